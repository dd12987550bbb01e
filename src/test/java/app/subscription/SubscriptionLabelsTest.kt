package app.subscription

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The subscription screen's period and status labels, read from the linked resources. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionLabelsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun periodLabelsComeFromTheStringsAndUnknownPeriodsShowADash() {
        assertEquals("Quarterly", PeriodLabelResolver(context, "3").getPeriodName())
        assertEquals("12 months", PeriodLabelResolver(context, "12").getPeriodDescription())
        assertEquals("- ", PeriodLabelResolver(context, "2").getPeriodName())
        assertEquals("-", PeriodLabelResolver(context, null).getPeriodDescription())
    }

    @Test
    fun anyStatusStartingWithActiveInAnyCaseIsActive() {
        assertEquals("Active", StatusLabelResolver(context, "ACTIVE_RENEWING").getStatusLabel())
        assertEquals("Canceled", StatusLabelResolver(context, "Cancelled").getStatusLabel())
    }
}
