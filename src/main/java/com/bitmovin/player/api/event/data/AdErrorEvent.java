package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.advertising.AdItem;
import com.bitmovin.player.model.advertising.AdConfiguration;

/**
 * Fired when an ad could not be loaded or played; carries the item, the error code and message, and
 * the break's configuration.
 */
public class AdErrorEvent extends BitmovinPlayerEvent {
    private final AdItem adItem;
    private final int code;
    private final String message;
    private final AdConfiguration adConfiguration;

    public AdErrorEvent(AdItem adItem, int code, String message, AdConfiguration adConfiguration) {
        this.adItem = adItem;
        this.code = code;
        this.message = message;
        this.adConfiguration = adConfiguration;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }
}
