/*
 * Takes an AdLinearityChangedEvent in its one method; EventListener's type argument names that
 * event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.AdLinearityChangedEvent;

public interface OnAdLinearityChangedListener extends EventListener<AdLinearityChangedEvent> {
    void onAdLinearityChanged(AdLinearityChangedEvent event);
}
