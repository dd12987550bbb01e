package com.bitmovin.player.advertising;

import android.content.Context;

import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.time.TimeService;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;

/**
 * Makes the ad loader for each kind of ad source.
 */
final class AdLoaderFactory {
    private AdLoaderFactory() {
    }

    /** A progressive ad is a media file: nothing to load ahead. */
    static AdLoader createProgressiveAdLoader() {
        return new AdLoaderImpl();
    }

    static AdLoader createImaAdLoader(Context context, EventEmitter eventEmitter, ConfigService configService,
                                      TimeService timeService, AdDisplayContainer adDisplayContainer) {
        return new ImaAdLoader(context, eventEmitter, configService, timeService, adDisplayContainer);
    }
}
