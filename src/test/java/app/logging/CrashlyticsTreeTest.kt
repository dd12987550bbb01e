package app.logging

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** The crash-report tree the application plants: warnings and errors are recorded, debug lines are not. */
@RunWith(RobolectricTestRunner::class)
class CrashlyticsTreeTest {

    private fun recorded() = ShadowLog.getLogsForTag("FirebaseCrashlytics").filter { it.msg == "recordException" }.map { it.throwable.message }

    @Test
    fun warningsAndErrorsReachCrashReportsAndDebugLinesDoNot() {
        ShadowLog.clear()
        Timber.d("just tracing")
        Timber.w("disk nearly full")
        Timber.e(IllegalStateException("broken state"), "while saving")
        assertEquals(listOf("disk nearly full", "broken state"), recorded().distinct())
    }
}
