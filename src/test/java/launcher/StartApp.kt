package launcher

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import la.liga.sports.tv.deporte.features.splash.TvSplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/**
 * The start command: runs the backend stand-in, starts the app from its launcher activity under
 * Robolectric (its host here) and prints what each screen shows as a user moves on.
 *
 * -Dpress=a,b,... is what the user does, one step at a time once the screen has settled:
 *   <id>            clicks the view with that id (explore, pin and mail name the guest landing's buttons)
 *   key:<NAME>      presses the remote's key KEYCODE_<NAME> (DPAD_DOWN, DPAD_CENTER, BACK, ...)
 *   text:<id>=<s>   types s into the field with that id
 *   licence:hold    the stand-in holds its answer to the player's licence check until licence:release
 *   wait            lets the screen go on for a few more seconds
 * -Dlink=<uri> starts the launcher with that deep link; -Dstandin.minAppVersion=<v> makes the
 * stand-in's configuration ask for at least that app version. The consents screen, shown to a
 * new guest, is accepted on its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class StartApp {

    private class Screen(val controller: ActivityController<Activity>, val intent: Intent) {
        val activity: Activity get() = controller.get()
    }

    private val stack = ArrayList<Screen>()
    private lateinit var server: BackendStandIn
    private var dialog: Dialog? = null

    @Test
    fun start() {
        server = BackendStandIn.start(System.getProperty("port", "0").toInt())
        System.getProperty("standin.minAppVersion")?.let { server.setMinimalAppVersion(it) }
        System.setProperty("bootstrap.config.url", server.baseUrl())
        System.setProperty("bitmovin.player.licensing.url", server.baseUrl() + "player/licensing")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        app.registerActivityLifecycleCallbacks(PlayerEvents)
        println("Backend stand-in at ${server.baseUrl()}")

        val steps = System.getProperty("press", "").split(',').filter { it.isNotBlank() }.toMutableList()
        val start = Intent(app, TvSplashActivity::class.java)
        System.getProperty("link")?.let { start.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        open(start)
        while (stack.isNotEmpty()) {
            val top = stack.last()
            val next = awaitNext(top.activity, if (steps.isEmpty()) 15_000 else 3_000)
            when {
                next?.component == null && next != null -> println("== (outside the app: ${next.action} ${next.data})")
                next != null -> {
                    top.controller.pause().stop()
                    if (top.activity.isFinishing) stack.remove(top)
                    open(next)
                    if (stack.last().activity.javaClass.simpleName == "TvConsentsActivity") act("btn_accept")
                }
                top.activity.isFinishing -> close(top)
                steps.isNotEmpty() -> act(steps.removeAt(0))
                else -> break
            }
        }
        if (stack.isEmpty()) println("== (the app has closed)")
        server.stop()
    }

    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Screen(Robolectric.buildActivity(type, intent).setup().visible(), intent)
        stack.add(screen)
        show(screen.activity)
    }

    /** The top activity has finished: its caller gets the result and comes back to the front. */
    private fun close(done: Screen) {
        stack.remove(done)
        println("== ${done.activity.javaClass.simpleName} finished, result ${shadowOf(done.activity).resultCode}")
        done.controller.pause().stop().destroy()
        val back = stack.lastOrNull() ?: return
        shadowOf(back.activity).receiveResult(done.intent, shadowOf(done.activity).resultCode, shadowOf(done.activity).resultIntent)
        back.controller.restart().start().resume()
        show(back.activity)
    }

    private fun act(step: String) {
        val activity = stack.last().activity
        println("> $step")
        when {
            step == "wait" -> Unit
            step.startsWith("key:") -> {
                val code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4))
                val target = dialog?.takeIf { it.isShowing }
                val window = target?.window ?: activity.window
                val handled = target?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                    ?: activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                target?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code)) ?: activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                // What the view root does with an arrow key that no view took: moves the focus.
                val direction = mapOf(KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
                    KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)[code]
                if (!handled && direction != null) window.decorView.findFocus()?.focusSearch(direction)?.requestFocus(direction)
            }
            step.startsWith("click:") -> { // clicks the item showing that text: the nearest clickable view holding it or beside it
                val root = dialog?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
                fun first(v: View, hit: (View) -> Boolean): View? = if (v.visibility != View.VISIBLE) null else if (hit(v)) v
                    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), hit) } }
                var around = first(root) { it is TextView && it.text.toString() == step.substring(6) }
                var target: View? = null
                while (around != null && target == null) {
                    target = first(around) { it.isClickable }
                    around = around.parent as? View
                }
                target?.performClick() ?: println("  (no view shows \"${step.substring(6)}\")")
            }
            step.startsWith("wait:") -> { // lets the screen's clock run that many seconds (delayed posts, polling), until it moves on
                val end = System.currentTimeMillis() + step.substring(5).toLong() * 1000
                while (System.currentTimeMillis() < end && !activity.isFinishing && shadowOf(activity).peekNextStartedActivity() == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
                    Thread.sleep(20)
                }
            }
            step.startsWith("confirm:") -> { // the second device confirms the code on screen for that user
                val code = (find(activity, "login_code_tv") as? TextView)?.text?.toString().orEmpty()
                val email = step.substring(8)
                val call = java.net.URL(System.getProperty("bootstrap.config.url") + "standin/tv/confirm?code=" + code +
                    "&email=" + java.net.URLEncoder.encode(email, "UTF-8")).openConnection() as java.net.HttpURLConnection
                call.requestMethod = "POST"
                println("  (second device: code $code for $email, HTTP ${call.responseCode})")
            }
            step.startsWith("licence:") -> server.holdLicenceAnswers(step == "licence:hold") // the stand-in holds its answer to the player's licence check (a refusal all the same), or sends it
            step.startsWith("text:") -> {
                val (id, text) = step.substring(5).split('=', limit = 2)
                (find(activity, id) as? EditText)?.setText(text) ?: println("  (no field $id)")
            }
            else -> {
                val id = mapOf("explore" to "btn_explore", "pin" to "btn_logn_pin", "mail" to "btn_login_mail")[step] ?: step
                find(activity, id)?.performClick() ?: println("  (no view $id)")
            }
        }
        awaitIdle()
        if (activity.isFinishing) return
        dialog?.takeIf { it.isShowing }?.let { print(it.window!!.decorView, 1) } ?: show(activity)
    }

    /** The view with this id name, in the showing dialog first, else in the activity. */
    private fun find(activity: Activity, idName: String): View? {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return dialog?.takeIf { it.isShowing }?.findViewById(id) ?: activity.findViewById(id)
    }

    /** Runs the main looper until the activity starts another one, finishes, or a dialog shows, or time is up. */
    private fun awaitNext(activity: Activity, millis: Long): Intent? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            shadowOf(activity).nextStartedActivity?.let { return it }
            if (activity.isFinishing) return null
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== dialog }?.let {
                dialog = it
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
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun show(activity: Activity) {
        awaitIdle()
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, 1)
        activity.window.decorView.findFocus()?.let { println("  focus: " + describe(it)) }
    }

    /** A view by its id, or by its first text inside. */
    private fun describe(view: View): String {
        if (view.id > 0) runCatching { return "#" + view.resources.getResourceEntryName(view.id) }
        fun texts(v: View): List<Pair<String, String>> = (v as? TextView)?.text?.takeIf { it.isNotBlank() }
            ?.let { listOf(runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") to it.toString()) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
        val all = texts(view)
        val text = (all.firstOrNull { "title" in it.first } ?: all.firstOrNull())?.second
        return view.javaClass.simpleName + (text?.let { " \"$it\"" } ?: "")
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        val focus = if (view.isFocused) " (focused)" else ""
        if (id.isNotEmpty() || text.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + id + text + focus)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), if (id.isNotEmpty() || text.isNotEmpty()) depth + 1 else depth)
    }
}
