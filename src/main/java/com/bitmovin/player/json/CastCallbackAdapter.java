/*
 * Turns a receiver message into a CallbackResult by picking the class of its result from the
 * numeric id and letting the Gson context read the result as that class. Input that is not an
 * object, or that has no id, fails with JsonSyntaxException.
 */
package com.bitmovin.player.json;

import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.cast.data.callback.CallbackResult;
import com.bitmovin.player.cast.data.callback.EventCallback;
import com.bitmovin.player.cast.data.callback.MethodCallback;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Reads a message of the cast receiver, {"id", "result"}: id 0 carries the player state, 1 an event
 * and 2 the result of a method call.
 */
public class CastCallbackAdapter implements JsonDeserializer<CallbackResult<?>> {
    @Override
    public CallbackResult<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("id")) {
            throw new JsonSyntaxException("Not a cast receiver message: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        // getAsInt throws if id is not numeric; for example, id 2 means the result is read as a
        // MethodCallback.
        int id = object.get("id").getAsInt();
        JsonElement result = object.get("result");
        Class<?> resultClass;
        switch (id) {
            case 0:
                resultClass = PlayerState.class;
                break;
            case 1:
                resultClass = EventCallback.class;
                break;
            case 2:
                resultClass = MethodCallback.class;
                break;
            default:
                // Unknown ids keep their result as parsed JSON.
                return new CallbackResult<>(id, result);
        }
        // For the three known ids, a missing or JSON-null result yields a null value without
        // calling the context.
        Object value = result == null || result.isJsonNull() ? null : context.deserialize(result, resultClass);
        return new CallbackResult<>(id, value);
    }
}
