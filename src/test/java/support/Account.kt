package support

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper with its clock moving (delayed posts fire) until [done] holds. */
fun runUntil(seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met within $seconds s" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Lets the screen run [millis] of clock and real time. */
fun runFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    runUntil((millis / 1000 + 5).toInt()) { System.currentTimeMillis() >= end }
}

/** The texts of the visible text views under [root], in layout order. */
fun shownTexts(root: View): List<String> = if (root.visibility != View.VISIBLE) emptyList()
    else listOfNotNull((root as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownTexts(g.getChildAt(it)) } } ?: emptyList())

val Activity.shown: List<String> get() = shownTexts(window.decorView)

/** Clicks the item showing [text]: the nearest clickable view holding it or beside it. */
fun Activity.clickText(text: String) {
    runFor(300) // as a user looks before pressing: pending layout passes run
    fun first(v: View, hit: (View) -> Boolean): View? = if (v.visibility != View.VISIBLE) null else if (hit(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), hit) } }
    var around = first(window.decorView) { it is TextView && it.text.toString() == text }
    check(around != null) { "no view shows \"$text\"" }
    while (around != null) {
        first(around) { it.isClickable }?.let { it.performClick(); return }
        around = around.parent as? View
    }
    error("nothing clickable around \"$text\"")
}

/** A setting of the signed-in fan as the user platform holds it (read through the app's DSPApi). */
fun fanSetting(setting: es.zenvivex.laligatvott.common.enums.UserSetting): String? = factory.getOrCreateDspApi()
    .getDSPSettingByRegisteredUser(Users.stored!!.authorizationHeader, es.zenvivex.laligatvott.common.dsp.DspSettings.clientId, setting.toString())
    .blockingFirst().singleOrNull()?.appConfiguration

/** Reloads the products and purchases the stand-in answers into the app's subscription cache (a process-wide singleton). */
fun reloadSubscriptions() {
    val subscriptions = factory.create(es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel::class.java)
    subscriptions.isSubscribed().await()
    subscriptions.isFreeTrial.await()
}
