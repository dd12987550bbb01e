package app.remoteconfig

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feature flags, read from the in-app remote config defaults. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    @Test
    fun loadFlagsCopiesTheDefaultsIntoTheFlags() {
        val manager = RemoteConfigManager.getInstance()
        manager.loadFlags()
        val f = manager.flags
        assertEquals(listOf(true, false, false, true, 5),
            listOf(f.exploreTabEnabled, f.nativeRatingEnabled, f.ratingAndroidEnabled, f.subscriptionsDeployed, f.videosForRating))
    }
}
