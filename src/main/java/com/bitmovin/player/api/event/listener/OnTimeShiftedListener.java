/*
 * Single-method callback for a TimeShiftedEvent, bound to that class through EventListener.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.TimeShiftedEvent;

public interface OnTimeShiftedListener extends EventListener<TimeShiftedEvent> {
    void onTimeShifted(TimeShiftedEvent event);
}
