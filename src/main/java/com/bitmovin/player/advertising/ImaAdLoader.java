/*
 * Each load call creates its own AdsLoader, kept in a list until its loaded or error callback
 * fires or release removes it. The success path attaches the ads manager and a break whose time
 * offset is computed from the content duration at that moment. Events go out only while the
 * emitter is running, and the listener is read once per failure so a concurrent release cannot
 * cause a call on null.
 */
package com.bitmovin.player.advertising;

import android.content.Context;

import com.bitmovin.player.api.event.data.AdManifestLoadEvent;
import com.bitmovin.player.api.event.data.AdManifestLoadedEvent;
import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.config.advertising.AdvertisingConfiguration;
import com.bitmovin.player.config.advertising.BeforeInitializationCallback;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.StartableKt;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.time.TimeService;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads an item's current IMA ad tag: the item turns LOADING, and LOADED with the IMA ads manager
 * and its ad break, or its failure goes to the listener (the waterfall loader, which tries the
 * item's next source). The app's before-initialization callback adjusts the IMA settings first.
 */
final class ImaAdLoader implements AdLoader {
    private final Context context;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final TimeService timeService;
    private final AdDisplayContainer adDisplayContainer;
    /**
     * Every loader made by load stays here until one of its callbacks or release removes and
     * releases it; copy-on-write lets release(adsLoader) remove entries while release() iterates.
     */
    private final List<AdsLoader> adsLoaders = new CopyOnWriteArrayList<>();
    /**
     * Null before setListener and after release; a failure then only marks the item ERROR.
     */
    private AdLoaderListener listener;

    ImaAdLoader(Context context, EventEmitter eventEmitter, ConfigService configService, TimeService timeService,
                AdDisplayContainer adDisplayContainer) {
        this.context = context;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.timeService = timeService;
        this.adDisplayContainer = adDisplayContainer;
    }

    @Override
    public void setListener(AdLoaderListener adLoaderListener) {
        listener = adLoaderListener;
    }

    @Override
    public void load(ScheduledAdItem adItem) {
        // A null item is ignored and nothing is requested.
        if (adItem == null) {
            return;
        }
        AdItem item = adItem.getAdItem();
        // Set before the request so the replaced duration is known even on failure, where it is
        // passed to the listener.
        adItem.setAdConfiguration(new DefaultAdConfiguration(item.getReplaceContentDuration()));
        adItem.setLoadState(AdLoadState.LOADING);
        ImaSdkFactory factory = AdUtils.getImaSdkFactory();
        // createSettings runs per load, so the app's callback adjusts fresh settings for every
        // loader.
        AdsLoader adsLoader = factory.createAdsLoader(context, createSettings(factory), adDisplayContainer);
        adsLoaders.add(adsLoader);
        adsLoader.addAdsLoadedListener(event -> {
            // Released first in both callbacks, so the loader leaves the list and release() will
            // not release it again.
            release(adsLoader);
            emitIfRunning(new AdManifestLoadedEvent());
            TimeService runningTime = StartableKt.takeIfRunning(timeService);
            // With the time service not running, getTimeOffset gets a duration of 0.
            double duration = runningTime == null ? 0 : runningTime.getDuration();
            adItem.setAdsManager(event.getAdsManager());
            // The break is named by the item's position and scheduled at the offset just computed.
            adItem.setAdBreak(new DefaultAdBreak(item.getPosition(), adItem.getTimeOffset(duration),
                    item.getReplaceContentDuration()));
            // LOADED is set last, after the ads manager and break are attached, so code reacting
            // to the state finds them in place.
            adItem.setLoadState(AdLoadState.LOADED);
        });
        adsLoader.addAdErrorListener(event -> {
            release(adsLoader);
            AdError error = event.getError();
            // Read once into a local so a release clearing the field between the check and the
            // call does not matter.
            AdLoaderListener adLoaderListener = listener;
            if (adLoaderListener == null) {
                // Without a listener the error code and message are dropped and only the state
                // records the failure.
                adItem.setLoadState(AdLoadState.ERROR);
                return;
            }
            adLoaderListener.onLoadError(adItem, error.getErrorCodeNumber(), error.getMessage(),
                    adItem.getAdConfiguration());
        });
        AdsRequest request = factory.createAdsRequest();
        // The waterfalling index must be a valid index into the item's sources; it picks which
        // source's tag is requested.
        request.setAdTagUrl(item.getSources()[adItem.getWaterfallingIndex()].getTag());
        // Emitted before the request, so the manifest-load event precedes the loaded event.
        emitIfRunning(new AdManifestLoadEvent());
        adsLoader.requestAds(request);
    }

    @Override
    public void release() {
        for (AdsLoader adsLoader : adsLoaders) {
            release(adsLoader);
        }
        // Cleared after the loaders are released, so no failure is reported once release returns.
        listener = null;
    }

    private void release(AdsLoader adsLoader) {
        adsLoaders.remove(adsLoader);
        adsLoader.release();
    }

    private ImaSdkSettings createSettings(ImaSdkFactory factory) {
        ImaSdkSettings settings = factory.createImaSdkSettings();
        AdvertisingConfiguration advertising = configService.getPlayerConfiguration().getAdvertisingConfiguration();
        // Without an advertising configuration or callback the IMA default settings are used.
        BeforeInitializationCallback callback = advertising == null ? null : advertising.getBeforeInitialization();
        if (callback != null) {
            callback.beforeInitialization(settings);
        }
        return settings;
    }

    private void emitIfRunning(com.bitmovin.player.api.event.data.BitmovinPlayerEvent event) {
        // When takeIfRunning gives null the event is dropped, not queued.
        EventEmitter emitter = StartableKt.takeIfRunning(eventEmitter);
        if (emitter != null) {
            emitter.emit(event);
        }
    }
}
