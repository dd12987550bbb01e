package support

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import la.liga.sports.tv.deporte.features.main.ConsentStorage
import la.liga.sports.tv.deporte.features.main.TvMainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The browse screen as a returning guest reaches it: config gate open, consents accepted, home shown. */
fun openBrowse(): TvMainActivity {
    Backend.reset()
    startAsGuest()
    SubscriptionConfigurationProvider.subscriptionConfiguration = factory.create(ConfigViewModel::class.java).getSubscriptionConfig().await()
    ConsentStorage(LaLigaApplication.instance).setFirstSession(false)
    val main = Robolectric.buildActivity(TvMainActivity::class.java).setup().visible().get()
    pass() // the screen's own delayed steps: opening the headers, the splash check
    waitUntil { texts(main.window.decorView, "tv_channel_name").isNotEmpty() }
    return main
}

/** Lets the app's clock run on for a while (its delayed steps), with the network answering meanwhile. */
fun pass(millis: Long = 1000) = repeat((millis / 20).toInt()) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    Thread.sleep(5)
}

/** Presses a remote key; an arrow that no view takes moves the focus, as the view root does. */
fun Activity.key(code: Int) {
    val handled = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
    dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    val direction = mapOf(KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
        KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)[code]
    if (!handled && direction != null) window.decorView.findFocus()?.focusSearch(direction)?.requestFocus(direction)
    pass(300)
}

/** The title shown on the focused card. */
fun Activity.focusedTitle(): String? {
    fun titles(v: View): List<String> = if (v is TextView && v.id == resources.getIdentifier("tv_video_title", "id", packageName)) listOf(v.text.toString())
        else if (v is TextView && v.id == resources.getIdentifier("tv_title_channel", "id", packageName)) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { titles(g.getChildAt(it)) } } ?: emptyList()
    return window.decorView.findFocus()?.let { titles(it).firstOrNull() }
}

fun Activity.view(idName: String): View = findViewById(resources.getIdentifier(idName, "id", packageName))
