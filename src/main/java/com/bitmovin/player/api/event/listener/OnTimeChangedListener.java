/*
 * Receives a TimeChangedEvent in its one method; EventListener's type argument names that class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.TimeChangedEvent;

public interface OnTimeChangedListener extends EventListener<TimeChangedEvent> {
    void onTimeChanged(TimeChangedEvent event);
}
