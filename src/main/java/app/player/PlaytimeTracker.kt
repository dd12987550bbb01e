/*
 * Counts playback time with a one-second Timer and, every 30 ticks, reports the total played so
 * far to FirebaseTelemetry and AnalyticsTracker along with the Beater's start and end times. start
 * launches the timer, cancelTimer pauses it while keeping the counters, and resetCounters or
 * stopAll also zero them. All state is guarded by the tracker's monitor, which each tick on the
 * timer thread also takes.
 */
package app.player

import app.heartbeat.Beater
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.PlayerType
import es.zenvivex.laligatvott.common.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.common.telemetry.FirebaseTelemetry
import logging.core.Logger
import java.util.Timer
import java.util.TimerTask

/**
 * Playtime tracker.
 */
class PlaytimeTracker(
    private val video: Video,
    private val beater: Beater,
    private val videoPlayer: PlayerType,
    val firstBeatVideoDone: () -> Unit
) {
    private var running = false
    /**
     * Number of 30-second boundaries reached; seconds counts ticks within the current interval,
     * from 0 to 29.
     */
    private var intervals = 0
    private var timer: Timer? = null
    private var seconds = 0

    private val intervalSeconds = 30

    @Synchronized
    fun cancelTimer() {
        timer?.cancel()
        running = false
    }

    @Synchronized
    fun resetCounters() {
        intervals = 0
        timer?.cancel()
        seconds = 0
        running = false
    }

    @Synchronized
    fun start() {
        try {
            if (!running) {
                running = true
                // Counters survive cancelTimer, so a restart paused at seconds 12 reports after 18
                // more ticks.
                val newTimer = Timer()
                timer = newTimer
                timer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        synchronized(this@PlaytimeTracker) {
                            // A tick from a cancelled or replaced timer exits here, because
                            // Timer.cancel does not stop a task already waiting for this lock.
                            if (!running || timer !== newTimer) return
                            // The first tick runs at once with intervals 0, so nothing is reported
                            // and intervals becomes 1; the tick 30 seconds later reports 30 and
                            // calls firstBeatVideoDone, the next reports 60, and so on.
                            if (seconds == 0) {
                                if (intervals == 1) {
                                    firstBeatVideoDone()
                                }
                                if (intervals != 0) {
                                    FirebaseTelemetry.trackVideoEvent(
                                        FirebaseTelemetry.VideoEventKey.PLAYTIME.toString(),
                                        "${intervals * intervalSeconds}",
                                        video,
                                        videoPlayer,
                                        beater.getStartTime(),
                                        beater.getEndTime()
                                    )
                                    AnalyticsTracker.trackVideoEvent(
                                        "${AnalyticsTracker.VideoAction.PLAYTIME_SECONDS}${intervals * intervalSeconds}",
                                        video,
                                        videoPlayer,
                                        beater.getStartTime(),
                                        beater.getEndTime(),
                                        ""
                                    )
                                }
                                intervals++
                            }
                            seconds++
                            seconds %= intervalSeconds
                        }
                    }
                }, 0, 1000)
            }
        } catch (e: IllegalStateException) {
            Logger.logException(e)
        }
    }

    fun stopAll() {
        cancelTimer()
        resetCounters()
    }
}
