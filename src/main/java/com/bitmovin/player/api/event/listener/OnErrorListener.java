/*
 * Single-method callback for an ErrorEvent, typed to it through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.ErrorEvent;

public interface OnErrorListener extends EventListener<ErrorEvent> {
    void onError(ErrorEvent event);
}
