/*
 * Reads the VR content type from the current player configuration's source item on each call. It
 * returns NONE when the configuration, the source item, its VR configuration or the content type
 * is null.
 */
package com.bitmovin.player.service.projection;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.vr.VRContentType;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;

/**
 * The projection the source item's VR configuration names (NONE without a source).
 */
public class ProjectionSourceImpl extends AbstractStartable implements ProjectionSource {
    private final EventEmitter eventEmitter;
    private final ConfigService configService;

    public ProjectionSourceImpl(EventEmitter eventEmitter, ConfigService configService) {
        this.eventEmitter = eventEmitter;
        this.configService = configService;
    }

    @Override
    public VRContentType getContentType() {
        // Nothing is cached, so a changed source item shows on the next call.
        SourceItem item = configService.getPlayerConfiguration() != null ? configService.getPlayerConfiguration().getSourceItem() : null;
        if (item == null || item.getVrConfiguration() == null || item.getVrConfiguration().getVrContentType() == null) {
            return VRContentType.NONE;
        }
        return item.getVrConfiguration().getVrContentType();
    }
}
