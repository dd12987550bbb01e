/*
 * Holds one Gson, built with default settings, behind an eagerly created singleton, and passes
 * each conversion straight to it.
 */
package com.bitmovin.player.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/**
 * The one Gson the player writes and reads its JSON messages with.
 */
public final class JsonConverter {
    /**
     * Created when the class initializes, so getInstance never returns null.
     */
    private static final JsonConverter INSTANCE = new JsonConverter();

    /**
     * No builder options are set, so Gson's defaults apply.
     */
    private final Gson gson = new GsonBuilder().create();

    private JsonConverter() {
    }

    public static JsonConverter getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public JsonElement toJsonTree(Object object) {
        return gson.toJsonTree(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
