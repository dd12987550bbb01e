// Stand-in for Google Cast's MediaStatus (Google Play services cast, not served): what the receiver reports about its playback.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int IDLE_REASON_FINISHED = 1;

    private final MediaInfo mediaInfo;
    private final int playerState;
    private final int idleReason;
    private final long streamPosition;
    private final double streamVolume;
    private final long[] activeTrackIds;
    private final MediaLiveSeekableRange liveSeekableRange;

    public MediaStatus(MediaInfo mediaInfo, int playerState, int idleReason, long streamPosition, double streamVolume,
                       long[] activeTrackIds, MediaLiveSeekableRange liveSeekableRange) {
        this.mediaInfo = mediaInfo;
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.streamPosition = streamPosition;
        this.streamVolume = streamVolume;
        this.activeTrackIds = activeTrackIds;
        this.liveSeekableRange = liveSeekableRange;
    }

    /** The loaded media. */
    public MediaInfo X0() {
        return mediaInfo;
    }

    /** Position in ms. */
    public long y1() {
        return streamPosition;
    }

    /** Player state: 1 idle, 2 playing, 3 paused, 4 buffering. */
    public int d1() {
        return playerState;
    }

    /** Why the player is idle: 1 finished, 2 cancelled, 3 interrupted, 4 error. */
    public int m0() {
        return idleReason;
    }

    /** Volume from 0 to 1. */
    public double z1() {
        return streamVolume;
    }

    /** Seekable range of a live stream, or null. */
    public MediaLiveSeekableRange V0() {
        return liveSeekableRange;
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds;
    }

    /** Same as getActiveTrackIds(). */
    public long[] Y() {
        return activeTrackIds;
    }
}
