/*
 * Shows the update-required screen and logs a screen view when it opens. Tapping the update button
 * logs an interaction event and then opens this app's store listing through a market URI.
 */
package la.liga.sports.tv.deporte.features.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import la.liga.sports.tv.deporte.R

class TvUpdateActivity : AppCompatActivity() {

    private fun openMarketListing() {
        // The id in the market URI is this app's package name, so the store opens this app's own
        // listing.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=la.liga.sports.tv.deporte")
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_update_dialog)

        val btn = findViewById<FrameLayout>(R.id.btn_update)
        // The screen view and the click event below both use the default hierarchy built from
        // ACTUALIZAR_APP, so both are grouped under the same screen.
        Analytics2.trackScreen(HierarchyBuilder(ScreenName.ACTUALIZAR_APP).buildDefaultHierarchy())
        btn.setOnClickListener {
            // The event is logged before the store opens, so it is recorded even though the user
            // leaves the app.
            Analytics2.trackEvent(InteractionEvent.ACTUALIZAR_APP.toString(), null, HierarchyBuilder(ScreenName.ACTUALIZAR_APP).buildDefaultHierarchy())
            openMarketListing()
        }
    }
}
