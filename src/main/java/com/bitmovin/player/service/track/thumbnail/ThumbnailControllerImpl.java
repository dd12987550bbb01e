package com.bitmovin.player.service.track.thumbnail;

import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;

/**
 * The thumbnail part while casting: the receiver sends no thumbnails, so it only runs alongside
 * the other cast services.
 */
public class ThumbnailControllerImpl extends AbstractStartable implements ThumbnailController {
    private final CastEventEmitter castEventEmitter;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;

    public ThumbnailControllerImpl(CastEventEmitter castEventEmitter, EventEmitter eventEmitter, ConfigService configService) {
        this.castEventEmitter = castEventEmitter;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
    }
}
