/*
 * Takes a CastWaitingForDeviceEvent in its one method; the EventListener type argument names that
 * event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.CastWaitingForDeviceEvent;

public interface OnCastWaitingForDeviceListener extends EventListener<CastWaitingForDeviceEvent> {
    void onCastWaitingForDevice(CastWaitingForDeviceEvent event);
}
