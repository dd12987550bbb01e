/*
 * Receives an ImpressionEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.ImpressionEvent;

public interface OnImpressionListener extends EventListener<ImpressionEvent> {
    void onImpression(ImpressionEvent event);
}
