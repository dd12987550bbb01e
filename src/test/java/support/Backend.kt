package support

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.room.AppDatabase
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The backend stand-in, started once for the test run; the app's one setting points at it. */
object Backend {
    val server: BackendStandIn by lazy {
        BackendStandIn.start(0).also {
            System.setProperty("bootstrap.config.url", it.baseUrl())
            System.setProperty("bitmovin.player.licensing.url", it.baseUrl() + "player/licensing")
        }
    }

    /** Points the app at the stand-in and forgets the database a previous test's app opened. */
    fun reset(): BackendStandIn {
        val app = LaLigaApplication.instance
        // A device has an Android id, which the app's encryption key is built from.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val s = server
        s.setPurchased(false)
        s.setConfigMissingKey(null)
        s.failMedia("", 0, 0)
        s.holdLicenceAnswers(false)
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        app.ottViewModelFactory.clearAllApis()
        return s
    }
}

/** Runs the main looper until the LiveData has a value that [accept] takes, and returns it. */
fun <T> LiveData<T>.await(seconds: Int = 10, accept: (T) -> Boolean = { true }): T {
    var result: Any? = NONE
    val observer = Observer<T> { if (result === NONE && accept(it)) result = it }
    observeForever(observer)
    val end = System.currentTimeMillis() + seconds * 1000L
    while (result === NONE && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    removeObserver(observer)
    check(result !== NONE) { "no value within $seconds s" }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/** Runs the main looper, its clock moving on with the wall clock's, until [done] holds. */
fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met within $seconds s" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

private val NONE = Any()
