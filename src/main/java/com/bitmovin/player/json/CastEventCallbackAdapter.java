/*
 * Looks the event name up in CastEventRegistry.eventHandlers, reads the event body as the class
 * that entry names, and wraps the name and event in an EventCallback.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.cast.data.callback.CastEventRegistry;
import com.bitmovin.player.cast.data.callback.CastEventType;
import com.bitmovin.player.cast.data.callback.EventCallback;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Reads an event the cast receiver dispatches, {"eventName", "event"}: the event is read as the
 * event class the registry names for the event name.
 */
public class CastEventCallbackAdapter implements JsonDeserializer<EventCallback<?>> {
    @Override
    public EventCallback<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws on non-object input, since there is no earlier check here.
        JsonObject object = json.getAsJsonObject();
        String eventName = object.has("eventName") ? object.get("eventName").getAsString() : null;
        CastEventType eventType = eventName != null ? CastEventRegistry.eventHandlers.get(eventName) : null;
        // A missing name and a name absent from the registry both end here, so unknown events fail
        // instead of passing through.
        if (eventType == null) {
            throw new JsonSyntaxException("Unknown cast event: " + eventName);
        }
        JsonElement event = object.get("event");
        // A missing or null event body yields an EventCallback with a null event.
        BitmovinPlayerEvent value = event == null || event.isJsonNull()
                ? null : context.<BitmovinPlayerEvent>deserialize(event, eventType.getEventClass());
        return new EventCallback<>(eventName, value);
    }
}
