/*
 * Takes an AdManifestLoadEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdManifestLoadEvent;

public interface OnAdManifestLoadListener extends EventListener<AdManifestLoadEvent> {
    void onAdManifestLoad(AdManifestLoadEvent event);
}
