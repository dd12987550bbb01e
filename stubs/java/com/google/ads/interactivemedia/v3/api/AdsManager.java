// Stand-in for the IMA SDK's ads manager (Google Interactive Media Ads SDK, not served): plays the loaded ads of one
// ad response on the display container's player and tells its listeners what happens.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {
    private final AdDisplayContainer container;
    private final List<Ad> ads;
    private final List<Float> cuePoints;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private int current = -1;

    public AdsManager(AdDisplayContainer container, List<Ad> ads, List<Float> cuePoints) {
        this.container = container;
        this.ads = new ArrayList<>(ads);
        this.cuePoints = new ArrayList<>(cuePoints);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /** Empty for an ad response without ad rules: its ads play when start is called. */
    public List<Float> getAdCuePoints() {
        return cuePoints;
    }

    /** Pauses the content and plays the first ad. */
    public void start() {
        if (current >= 0 || ads.isEmpty()) {
            return;
        }
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, null);
        playNext();
    }

    public void pause() {
        VideoAdPlayer player = container.getPlayer();
        if (current >= 0 && current < ads.size() && player != null) {
            player.pauseAd();
            fire(AdEvent.AdEventType.PAUSED, ads.get(current));
        }
    }

    public void resume() {
        VideoAdPlayer player = container.getPlayer();
        if (current >= 0 && current < ads.size() && player != null) {
            player.playAd();
            fire(AdEvent.AdEventType.RESUMED, ads.get(current));
        }
    }

    /** Skips the playing ad once its skip offset allows skipping at all, and goes on to the next. */
    public void skip() {
        if (current < 0 || current >= ads.size() || ads.get(current).getSkipTimeOffset() < 0) {
            return;
        }
        VideoAdPlayer player = container.getPlayer();
        if (player != null) {
            player.stopAd();
        }
        fire(AdEvent.AdEventType.SKIPPED, ads.get(current));
        playNext();
    }

    public void destroy() {
        VideoAdPlayer player = container.getPlayer();
        if (current >= 0 && current < ads.size() && player != null) {
            player.stopAd();
        }
        current = ads.size();
        eventListeners.clear();
        errorListeners.clear();
    }

    private void playNext() {
        current++;
        if (current >= ads.size()) {
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
            return;
        }
        Ad ad = ads.get(current);
        VideoAdPlayer player = container.getPlayer();
        if (player == null) {
            AdErrorEvent error = new AdErrorEvent(new AdError(AdsLoader.LOAD_ERROR, "No video ad player"));
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(error);
            }
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
            return;
        }
        player.loadAd(ad.getMediaUrl());
        player.playAd();
        fire(AdEvent.AdEventType.STARTED, ad);
    }

    private void fire(AdEvent.AdEventType type, Ad ad) {
        AdEvent event = new AdEvent(type, ad);
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }
}
