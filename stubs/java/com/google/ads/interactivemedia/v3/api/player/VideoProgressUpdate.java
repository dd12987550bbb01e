// Stand-in for the IMA SDK's video progress update (Google Interactive Media Ads SDK, not served): the ad player's position
// and duration in seconds, as the ads manager reads them to tell the ad's quartiles, its end and when it may be skipped.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    private final float currentTime;
    private final float duration;

    /** A duration of -1 means the player does not know it. */
    public VideoProgressUpdate(float currentTime, float duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getDuration() {
        return duration;
    }
}
