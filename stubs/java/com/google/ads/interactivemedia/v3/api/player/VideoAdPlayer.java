// Stand-in for the IMA SDK's video ad player interface (Google Interactive Media Ads SDK, not served): what the ads manager asks of the app's player.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    void loadAd(String mediaUrl);

    void playAd();

    void pauseAd();

    void stopAd();

    void release();

    /** Where the playing ad is: the ads manager follows it for the ad's quartiles, end and skip offset. */
    VideoProgressUpdate getAdProgress();
}
