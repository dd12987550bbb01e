/*
 * Prepares a scheduled ad item synchronously: it attaches a default configuration built from the
 * ad item's replace-content duration and an error listener that reports to this loader's listener,
 * moving the item from LOADING to LOADED within one call.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.api.event.listener.OnErrorListener;
import com.bitmovin.player.config.advertising.AdItem;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoaderImpl implements AdLoader
{
    /**
     * May be null; the error callback reads it only when an error fires, so a listener set after
     * load still receives errors from items loaded earlier.
     */
    private AdLoaderListener listener;

    @Override
    public synchronized void load(final ScheduledAdItem scheduledAdItem)
    {
        // A null item is ignored, with no state change and no callback.
        if (scheduledAdItem == null) {
            return;
        }

        scheduledAdItem.setState(AdLoadState.LOADING);
        final AdItem adItem = scheduledAdItem.getAdItem();
        Intrinsics.checkNotNullExpressionValue(adItem, "scheduledAdItem.adItem");
        final DefaultAdConfiguration defaultAdConfiguration = new DefaultAdConfiguration(adItem.getReplaceContentDuration());
        scheduledAdItem.setAdConfiguration(defaultAdConfiguration);
        scheduledAdItem.addOnErrorListener(new OnErrorListener() {
            @Override
            public final void onError(final ErrorEvent errorEvent) {
                final AdLoaderListener listener = AdLoaderImpl.this.listener;
                if (listener != null) {
                    final ErrorEvent errorEvent2 = errorEvent;
                    Intrinsics.checkNotNullExpressionValue(errorEvent2, "event");
                    listener.onLoadError(scheduledAdItem, errorEvent2.getCode(), errorEvent2.getMessage(), scheduledAdItem.getAdConfiguration());
                }
            }
        });
        // Set as soon as the configuration and error listener are attached; nothing is fetched or
        // awaited between LOADING and LOADED.
        scheduledAdItem.setState(AdLoadState.LOADED);
    }

    @Override
    public void setListener(final AdLoaderListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void release()
    {
    }
}
