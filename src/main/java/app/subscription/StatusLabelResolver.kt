/*
 * Maps a subscription status string to the active or canceled label.
 */
package app.subscription

import android.content.Context
import es.zenvivex.laligatvott.common.R

/**
 * Resolves subscription status to a human-readable label.
 */
internal class StatusLabelResolver(
    private val context: Context,
    private val status: String
) {

    /**
     * Any status not starting with Active, ignoring case, including an empty one, counts as
     * canceled.
     */
    fun getStatusLabel(): String = if (status.startsWith("Active", ignoreCase = true)) {
        context.resources.getString(R.string.active)
    } else {
        context.resources.getString(R.string.canceled)
    }
}
