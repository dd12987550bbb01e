/*
 * Takes an AdManifestLoadedEvent in its one method; EventListener's type argument names that
 * event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdManifestLoadedEvent;

public interface OnAdManifestLoadedListener extends EventListener<AdManifestLoadedEvent> {
    void onAdManifestLoaded(AdManifestLoadedEvent event);
}
