package com.bitmovin.player.cast.data.callback;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.json.CastEventCallbackAdapter;
import com.google.gson.annotations.JsonAdapter;

/**
 * Helper class for deserialising event dispatches sent by cast receivers
 * @param <T> the type of the event dispatch
 */
@JsonAdapter(CastEventCallbackAdapter.class)
public class EventCallback<T extends BitmovinPlayerEvent> {
    /**
     * T is bounded by BitmovinPlayerEvent, so only player event types can be carried. The
     * constructor stores the name and event unchecked, and either may be null.
     */
    private String eventName = null;
    private T event = null;

    /**
     * Constructor
     * @param eventName the name of the event
     */
    public EventCallback(String eventName, T event) {
        this.eventName = eventName;
        this.event = event;
    }

    /**
     * Gets the dispatched event
     * @return the event
     */
    public T getEvent() {
        return event;
    }

    /**
     * Gets the name of the callback
     * @return the name of the callback
     */
    public String getEventName() {
        return eventName;
    }
}
