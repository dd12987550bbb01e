/*
 * Callback told of a failed ad load, with the error code, the message and the ad configuration to
 * log.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.model.advertising.AdConfiguration;

public interface AdLoaderListener {
    void onLoadError(ScheduledAdItem adItem, int errorCode, String errorMessage, AdConfiguration logAdConfiguration);
}
