// Stand-in for the IMA SDK's ads manager (Google Interactive Media Ads SDK, not served): plays the loaded ads of one
// ad response on the display container's player and tells its listeners what happens. While an ad plays, a main-thread
// ticker follows the player's position against the ad's VAST duration: quartiles, then the end and the next ad.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {
    private final AdDisplayContainer container;
    private final List<Ad> ads;
    private final List<Float> cuePoints;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private static final long TICK_MS = 100;
    private static final AdEvent.AdEventType[] QUARTILES = {AdEvent.AdEventType.FIRST_QUARTILE,
            AdEvent.AdEventType.MIDPOINT, AdEvent.AdEventType.THIRD_QUARTILE};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick;
    private int current = -1;
    /** The quartiles of the playing ad told so far (0 to 3). */
    private int quartiles;
    /** True while the ticker should follow the playing ad (not paused, skipped, ended or destroyed). */
    private boolean ticking;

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
            stopTicker();
            player.pauseAd();
            fire(AdEvent.AdEventType.PAUSED, ads.get(current));
        }
    }

    public void resume() {
        VideoAdPlayer player = container.getPlayer();
        if (current >= 0 && current < ads.size() && player != null) {
            player.playAd();
            stopTicker();
            ticking = true;
            fire(AdEvent.AdEventType.RESUMED, ads.get(current));
            scheduleTick();
        }
    }

    /** Skips the playing ad once the player's position has reached its skip offset, and goes on to the next. */
    public void skip() {
        VideoAdPlayer player = container.getPlayer();
        if (current < 0 || current >= ads.size() || player == null) {
            return;
        }
        double offset = ads.get(current).getSkipTimeOffset();
        if (offset < 0 || player.getAdProgress().getCurrentTime() < offset) {
            return;
        }
        stopTicker();
        player.stopAd();
        fire(AdEvent.AdEventType.SKIPPED, ads.get(current));
        playNext();
    }

    public void destroy() {
        stopTicker();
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
            // The content resumes first; the caller may destroy this manager once all ads are done.
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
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
        quartiles = 0;
        player.loadAd(ad.getMediaUrl());
        player.playAd();
        ticking = true;
        fire(AdEvent.AdEventType.STARTED, ad);
        scheduleTick();
    }

    private void scheduleTick() {
        if (ticking) {
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, TICK_MS);
        }
    }

    private void stopTicker() {
        ticking = false;
        handler.removeCallbacks(ticker);
    }

    /** Tells the quartiles the position has passed; at the ad's duration stops it, tells COMPLETED and plays the next. */
    private void tick() {
        VideoAdPlayer player = container.getPlayer();
        if (!ticking || current < 0 || current >= ads.size() || player == null) {
            return;
        }
        Ad ad = ads.get(current);
        double position = player.getAdProgress().getCurrentTime();
        while (quartiles < QUARTILES.length && position >= ad.getDuration() * (quartiles + 1) / 4) {
            fire(QUARTILES[quartiles++], ad);
            if (!ticking) {
                return;
            }
        }
        if (position < ad.getDuration()) {
            scheduleTick();
            return;
        }
        int index = current;
        stopTicker();
        player.stopAd();
        fire(AdEvent.AdEventType.COMPLETED, ad);
        if (current == index) {
            playNext();
        }
    }

    private void fire(AdEvent.AdEventType type, Ad ad) {
        AdEvent event = new AdEvent(type, ad);
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }
}
