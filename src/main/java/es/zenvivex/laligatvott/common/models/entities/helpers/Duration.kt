package es.zenvivex.laligatvott.common.models.entities.helpers

import java.io.Serializable
import java.util.Date

/**
 * The live window of a livestream. JSON keys are "start" and "end"; startDate and endDate are the
 * same two dates under the names some callers use, and date is the start.
 */
class Duration : Serializable {
    var start: Date? = null
    var end: Date? = null

    var startDate: Date?
        get() = start
        set(value) {
            start = value
        }

    var endDate: Date?
        get() = end
        set(value) {
            end = value
        }

    val date: Date?
        get() = start

    fun isValid(): Boolean = start != null && end != null

    fun hasEndDate(): Boolean = end != null
}
