/*
 * Converts a RemoteControlConfiguration to and from a JSON object under three fixed keys.
 * serialize writes all three keys. deserialize starts from a fresh configuration and sets only the
 * keys it finds, so a missing key keeps the configuration's own default.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.config.RemoteControlConfiguration;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes and reads a remote-control configuration as {"receiverStylesheetUrl", "customReceiverConfig",
 * "isCastEnabled"}.
 */
public class RemoteControlConfigurationAdapter implements JsonSerializer<RemoteControlConfiguration>, JsonDeserializer<RemoteControlConfiguration> {
    @Override
    public JsonElement serialize(RemoteControlConfiguration src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // A null URL becomes a JSON null, which deserialize then skips.
        json.addProperty("receiverStylesheetUrl", src.getReceiverStylesheetUrl());
        JsonObject custom = new JsonObject();
        // Each map entry becomes a string property, and an empty map writes {}.
        for (Map.Entry<String, String> entry : src.getCustomReceiverConfiguration().entrySet()) {
            custom.addProperty(entry.getKey(), entry.getValue());
        }
        json.add("customReceiverConfig", custom);
        json.addProperty("isCastEnabled", src.isCastEnabled());
        return json;
    }

    @Override
    public RemoteControlConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Throws IllegalStateException when the element is not a JSON object.
        JsonObject object = json.getAsJsonObject();
        RemoteControlConfiguration configuration = new RemoteControlConfiguration();
        if (object.has("receiverStylesheetUrl") && !object.get("receiverStylesheetUrl").isJsonNull()) {
            configuration.setReceiverStylesheetUrl(object.get("receiverStylesheetUrl").getAsString());
        }
        // Only an object value is read; any other value leaves the custom map unset.
        if (object.has("customReceiverConfig") && object.get("customReceiverConfig").isJsonObject()) {
            Map<String, String> custom = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("customReceiverConfig").entrySet()) {
                // Values pass through getAsString, so a number 5 is stored as "5".
                custom.put(entry.getKey(), entry.getValue().getAsString());
            }
            configuration.setCustomReceiverConfiguration(custom);
        }
        if (object.has("isCastEnabled")) {
            // A string value is parsed, so "true" gives true and any other string gives false.
            configuration.setCastEnabled(object.get("isCastEnabled").getAsBoolean());
        }
        return configuration;
    }
}
