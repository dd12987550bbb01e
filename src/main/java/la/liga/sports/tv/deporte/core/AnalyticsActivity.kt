/*
 * Base activity that reports a screen view to Analytics2 on every onCreate, recreations included,
 * using the analytics hierarchy that each subclass must provide.
 */
package la.liga.sports.tv.deporte.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy

abstract class AnalyticsActivity : AppCompatActivity() {

    protected abstract val analyticsHierarchy: AnalyticsHierarchy

    //region LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics2.trackScreen(analyticsHierarchy)
    }
    //endregion
}
