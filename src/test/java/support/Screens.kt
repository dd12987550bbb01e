package support

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Helpers for the screen tests: build the activity an intent names, press views, read texts. */
@Suppress("UNCHECKED_CAST")
fun launch(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()

/** Runs the main looper until the activity starts another one, and returns its intent. */
fun Activity.awaitStarted(seconds: Int = 15): Intent {
    var next: Intent? = null
    waitUntil(seconds) { next = shadowOf(this).nextStartedActivity; next != null }
    return next!!
}

fun Activity.press(idName: String) = findViewById<View>(resources.getIdentifier(idName, "id", packageName)).performClick()

/** The texts of the visible views with this id name under [root], in layout order. */
fun texts(root: View, idName: String): List<String> {
    val id = root.resources.getIdentifier(idName, "id", root.context.packageName)
    fun walk(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList()
        else (if (v.id == id && v is TextView) listOf(v.text.toString()) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
    return walk(root)
}
