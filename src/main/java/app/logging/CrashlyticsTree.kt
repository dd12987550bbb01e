/*
 * Sends only warning and error logs from Timber to Firebase Crashlytics as recorded exceptions,
 * with the priority, message and tag stored as custom keys. When a log call has no throwable, the
 * message is wrapped in one. When it has no tag, one is made from the calling frame's class name:
 * findCallerTag picks that frame, and createTag turns its class name into a short tag.
 */
package app.logging

import android.os.Build
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import java.util.regex.Pattern

class CrashlyticsTree : Timber.Tree() {

    companion object {
        /**
         * Matches one or more trailing anonymous-class suffixes, so "Foo$1$2" loses "$1$2".
         */
        private val ANONYMOUS_CLASS_PATTERN = Pattern.compile("(\\$\\d+)+$")
    }

    // The calling frame sits at a fixed depth below this tree's own frames.
    private fun findCallerTag(): String? {
        val stackTrace = Throwable().stackTrace

        // With six frames or fewer there is no caller frame at that depth, so no tag is made.
        return if (stackTrace.size <= 6) {
            null
        } else {
            createTag(stackTrace[6])
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Every other priority is dropped without reaching Crashlytics.
        if (priority != Log.ERROR && priority != Log.WARN) {
            return
        }

        var throwable = t
        var finalTag = tag
        if (throwable == null) {
            // Crashlytics records throwables, so a plain message becomes an Exception whose stack
            // trace starts here.
            throwable = Exception(message)
        }

        if (finalTag == null) {
            finalTag = findCallerTag()
        }

        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("priority", priority)
            setCustomKey("message", message)
            recordException(throwable)

            // The tag key is set only when a tag was given or could be found.
            finalTag?.let {
                setCustomKey("tag", it)
            }
        }
    }


    protected fun createTag(element: StackTraceElement): String? {
        // Tag not specified, create it from the calling method's class name.
        var tag = element.className
        val m = ANONYMOUS_CLASS_PATTERN.matcher(tag)
        if (m.find()) {
            tag = m.replaceAll("")
        }
        // Keeps the simple class name, so "app.ui.Foo" becomes "Foo"; with no dot, lastIndexOf
        // gives -1 and the whole name stays.
        tag = tag.substring(tag.lastIndexOf('.') + 1)

        // Below API 24 the tag is cut to 23 characters.
        if (tag.length > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tag = tag.substring(0, 23)
        }

        return tag
    }

}
