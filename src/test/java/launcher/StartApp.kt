package launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import la.liga.sports.tv.deporte.features.splash.TvSplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/**
 * The start command: runs the backend stand-in, starts the app from its launcher activity under
 * Robolectric (its host here) and prints what each screen shows as a user moves on. On the guest
 * landing it presses the button named by -Dpress (explore, pin or mail).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class StartApp {

    @Test
    fun start() {
        val server = BackendStandIn.start(System.getProperty("port", "0").toInt())
        System.setProperty("bootstrap.config.url", server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        println("Backend stand-in at ${server.baseUrl()}")

        val press = System.getProperty("press")
        var pressed = false
        var activity: Activity = Robolectric.buildActivity(TvSplashActivity::class.java).setup().visible().get()
        show(activity)
        while (true) {
            val onLanding = activity.javaClass.simpleName == "TvLandingGuest"
            val next = awaitNext(activity, if (onLanding && press != null && !pressed) 2_000 else 15_000)
            if (next == null) {
                if (!onLanding || press == null || pressed) break
                val id = mapOf("explore" to "btn_explore", "pin" to "btn_logn_pin", "mail" to "btn_login_mail")[press] ?: press
                println("> pressing $id")
                click(activity, id)
                pressed = true
                continue
            }
            val opened = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().visible().get()
            show(opened)
            if (opened.javaClass.simpleName == "TvConsentsActivity") {
                println("> pressing btn_accept")
                click(opened, "btn_accept")
                shadowOf(activity).receiveResult(next, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
                show(activity)
                continue
            }
            activity = opened
            if (pressed) break
        }
        server.stop()
    }

    /** Runs the main looper until the activity starts another one, or a dialog shows, or time is up. */
    private fun awaitNext(activity: Activity, millis: Long): Intent? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                println("== Dialog")
                print(it.window!!.decorView, 1)
                return null
            }
            Thread.sleep(20)
        }
        return null
    }

    private fun awaitIdle() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun click(activity: Activity, idName: String) {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        activity.findViewById<View>(id)?.performClick() ?: println("  (no view $idName)")
    }

    private fun show(activity: Activity) {
        awaitIdle()
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, 1)
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), if (id.isNotEmpty() || text.isNotEmpty()) depth + 1 else depth)
    }
}
