/*
 * Flattens a CueEnterEvent into four properties read from its getters; nothing else of the event
 * is written.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.api.event.data.CueEnterEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a CueEnterEvent as the cue it carries: {"start", "end", "text", "html"}.
 */
public class CueEnterEventAdapter implements JsonSerializer<CueEnterEvent> {
    @Override
    public JsonElement serialize(CueEnterEvent src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty("start", src.getStart());
        json.addProperty("end", src.getEnd());
        // A null text or html is added as a JSON null at this step rather than skipped, as happens
        // for image cues.
        json.addProperty("text", src.getText());
        json.addProperty("html", src.getHtml());
        return json;
    }
}
