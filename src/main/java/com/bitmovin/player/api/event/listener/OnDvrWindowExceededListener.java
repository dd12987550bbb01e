/*
 * Takes a DvrWindowExceededEvent in its one method; EventListener's type argument names that
 * event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.DvrWindowExceededEvent;

public interface OnDvrWindowExceededListener extends EventListener<DvrWindowExceededEvent> {
    void onDvrWindowExceeded(DvrWindowExceededEvent event);
}
