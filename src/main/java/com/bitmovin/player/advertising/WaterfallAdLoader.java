/*
 * Ad loader that hands each scheduled item to a delegate chosen by the type of the item's current
 * source, and retries with the item's other sources when a load fails. The constructor installs
 * one internal listener on every delegate, so delegate failures come back here first. An item that
 * can still waterfall is reset and loaded again. Only a final failure marks it ERROR and reaches
 * the listener set from outside.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.config.advertising.AdSource;
import com.bitmovin.player.config.advertising.AdSourceType;
import com.bitmovin.player.model.advertising.AdConfiguration;

import java.util.Iterator;
import java.util.Map;

public final class WaterfallAdLoader implements AdLoader {
    /**
     * Keyed by source type; this class only reads it.
     */
    private final Map<AdSourceType, AdLoader> loaders;
    private AdLoaderListener listener;
    /**
     * Shared by all delegates; runs on each delegate failure before the outer listener hears of
     * it.
     */
    private final AdLoaderListener waterfallListener = new AdLoaderListener() {
        @Override
        public void onLoadError(ScheduledAdItem scheduledAdItem, int errorCode, String errorMessage, AdConfiguration adConfiguration) {
            // Which source comes next depends on the item's waterfalling index; load below picks
            // the delegate for the source at that index, so the retry may go to a different
            // delegate.
            if (scheduledAdItem != null && scheduledAdItem.canWaterfall()) {
                AdSource adSource = scheduledAdItem.getAdItem().getSources()[scheduledAdItem.getWaterfallingIndex()];
                AdUtils.getLogger().warn("failed to load ad, try waterfalling: " + adSource.getTag());
                // Reset to NOT_LOADED before the retry so the next delegate starts from an
                // unloaded item.
                scheduledAdItem.setLoadState(AdLoadState.NOT_LOADED);
                load(scheduledAdItem);
                return;
            }
            if (scheduledAdItem != null) {
                scheduledAdItem.setLoadState(AdLoadState.ERROR);
            }
            // Read once. With no outer listener set, or after release, the failure ends here after
            // the state update. A null item is still forwarded when a listener exists.
            AdLoaderListener adLoaderListener = listener;
            if (adLoaderListener == null) {
                return;
            }
            adLoaderListener.onLoadError(scheduledAdItem, errorCode, errorMessage, adConfiguration);
        }
    };

    public WaterfallAdLoader(Map<AdSourceType, ? extends AdLoader> loaders) {
        // The cast only widens the generic type; this class never puts anything into the map.
        this.loaders = (Map<AdSourceType, AdLoader>) loaders;
        Iterator<? extends AdLoader> it = loaders.values().iterator();
        while (it.hasNext()) {
            it.next().setListener(waterfallListener);
        }
    }

    @Override
    public void release() {
        Iterator<AdLoader> it = loaders.values().iterator();
        while (it.hasNext()) {
            it.next().release();
        }
        // Delegates keep the internal listener; only the outer listener is dropped, so later
        // failures are not reported outward.
        listener = null;
    }

    @Override
    public void setListener(AdLoaderListener adLoaderListener) {
        listener = adLoaderListener;
    }

    @Override
    public void load(ScheduledAdItem scheduledAdItem) {
        if (scheduledAdItem == null) {
            return;
        }
        // The delegate is chosen by the source type at the item's current waterfalling index.
        AdLoader adLoader = loaders.get(AdUtils.getAdSourceType(scheduledAdItem));
        if (adLoader != null) {
            adLoader.load(scheduledAdItem);
        } else {
            // With no delegate for that type, only a warning is logged: the item's state stays
            // unchanged and no listener is called.
            AdUtils.getLogger().warn("no ad loader registered for ad type " + AdUtils.getAdSourceType(scheduledAdItem));
        }
    }
}
