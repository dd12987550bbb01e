package com.bitmovin.player.advertising;

import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.api.event.listener.OnErrorListener;
import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.model.advertising.Ad;
import com.bitmovin.player.model.advertising.AdBreak;
import com.bitmovin.player.model.advertising.AdConfiguration;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A configured ad item on its way through the schedule: where it plays in the content, which of
 * its sources is in use, how far loading got, and what loading gave (the IMA ads manager, the ad
 * break, the ad playing now).
 */
public final class ScheduledAdItem {
    private final AdItem adItem;
    private final List<AdRequestHandler> loadHandlers = new CopyOnWriteArrayList<>();
    private final List<OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new CopyOnWriteArrayList<>();
    private final List<AdEvent.AdEventListener> adEventListeners = new CopyOnWriteArrayList<>();
    private volatile AdLoadState loadState = AdLoadState.NOT_LOADED;
    private int waterfallingIndex;
    private boolean started;
    private boolean adBreakPlayed;
    private Ad ad;
    private AdBreak adBreak;
    private AdsManager adsManager;
    private SourceItem sourceItem;
    private AdConfiguration adConfiguration;

    public ScheduledAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    /**
     * Seconds into the content where the item's position puts it: "pre" is 0, "post" the end,
     * "25%" a quarter of the duration, and "90", "01:30" or "00:01:30.5" a time.
     */
    public double getTimeOffset(double duration) {
        String position = adItem.getPosition() == null ? "pre" : adItem.getPosition().trim();
        if (position.equalsIgnoreCase("pre")) {
            return 0;
        }
        if (position.equalsIgnoreCase("post")) {
            return duration;
        }
        if (position.endsWith("%")) {
            return duration * Double.parseDouble(position.substring(0, position.length() - 1)) / 100;
        }
        double seconds = 0;
        for (String part : position.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return seconds;
    }

    /**
     * The content time at which the item plays. A position measured from the end waits for a
     * known duration: until then the trigger lies beyond any time.
     */
    public double getTriggerTime(double duration) {
        String position = adItem.getPosition() == null ? "pre" : adItem.getPosition().trim();
        boolean fromDuration = position.equalsIgnoreCase("post") || position.endsWith("%");
        if (fromDuration && duration <= 0) {
            return Double.POSITIVE_INFINITY;
        }
        return getTimeOffset(duration);
    }

    /** Index of the source in use; it moves on as sources fail. */
    public int getWaterfallingIndex() {
        return waterfallingIndex;
    }

    public int getSourceCount() {
        return adItem.getSources().length;
    }

    /** Sources after the one in use. */
    public int getRemainingSourceCount() {
        return getSourceCount() - waterfallingIndex - 1;
    }

    public boolean canWaterfall() {
        return getRemainingSourceCount() > 0;
    }

    public AdLoadState getLoadState() {
        return loadState;
    }

    /**
     * Sets the state and tells the load handlers. Setting an item that was tried back to
     * NOT_LOADED moves it on to its next source, if it has one.
     */
    public void setLoadState(AdLoadState state) {
        if (state == AdLoadState.NOT_LOADED && loadState != AdLoadState.NOT_LOADED && canWaterfall()) {
            waterfallingIndex++;
        }
        loadState = state;
        for (AdRequestHandler handler : loadHandlers) {
            handler.handle(this, state);
        }
    }

    public AdLoadState getState() {
        return getLoadState();
    }

    public void setState(AdLoadState state) {
        setLoadState(state);
    }

    public void addLoadHandler(AdRequestHandler handler) {
        loadHandlers.add(handler);
    }

    public void removeLoadHandler(AdRequestHandler handler) {
        loadHandlers.remove(handler);
    }

    public void addListener(AdRequestHandler handler) {
        addLoadHandler(handler);
    }

    public void removeListener(AdRequestHandler handler) {
        removeLoadHandler(handler);
    }

    /** Loaded ahead of its time and not started yet. */
    public boolean isPreloaded() {
        return loadState == AdLoadState.LOADED && !started;
    }

    public void markAsStarted() {
        started = true;
    }

    /** Its ads manager has no cue points of its own, so it plays as soon as it is its turn. */
    public boolean isStartImmediately() {
        if (adsManager == null) {
            return false;
        }
        List<Float> cuePoints = adsManager.getAdCuePoints();
        return cuePoints == null || cuePoints.isEmpty();
    }

    public boolean isAdBreakPlayed() {
        return adBreakPlayed;
    }

    /** Plays the ad break that is due now. */
    public void playAdBreak() {
        adBreakPlayed = true;
        if (adsManager != null) {
            adsManager.start();
        }
    }

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public AdBreak getAdBreak() {
        return adBreak;
    }

    public void setAdBreak(AdBreak adBreak) {
        this.adBreak = adBreak;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    /** The IMA listeners added so far also listen to a manager set later. */
    public void setAdsManager(AdsManager adsManager) {
        this.adsManager = adsManager;
        if (adsManager != null) {
            for (AdErrorEvent.AdErrorListener listener : adErrorListeners) {
                adsManager.addAdErrorListener(listener);
            }
            for (AdEvent.AdEventListener listener : adEventListeners) {
                adsManager.addAdEventListener(listener);
            }
        }
    }

    public SourceItem getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(SourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }

    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }

    public void setAdConfiguration(AdConfiguration adConfiguration) {
        this.adConfiguration = adConfiguration;
    }

    public void addOnErrorListener(OnErrorListener listener) {
        errorListeners.add(listener);
    }

    /** Tells the error listeners that playing the item failed. */
    public void onError(ErrorEvent event) {
        for (OnErrorListener listener : errorListeners) {
            listener.onError(event);
        }
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
        if (adsManager != null) {
            adsManager.addAdErrorListener(listener);
        }
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        adEventListeners.add(listener);
        if (adsManager != null) {
            adsManager.addAdEventListener(listener);
        }
    }
}
