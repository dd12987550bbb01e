/*
 * Takes a ConfigurationUpdatedEvent in its one method; the EventListener type argument names that
 * event class.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.ConfigurationUpdatedEvent;

public interface OnConfigurationUpdatedListener extends EventListener<ConfigurationUpdatedEvent> {
    void onConfigurationUpdated(ConfigurationUpdatedEvent event);
}
