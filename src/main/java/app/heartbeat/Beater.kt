/*
 * Supplies the start and end times that PlaytimeTracker attaches to telemetry.
 */
package app.heartbeat

interface Beater {
    fun getStartTime(): Long
    fun getEndTime(): Long
}
