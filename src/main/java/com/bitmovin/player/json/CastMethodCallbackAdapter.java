package com.bitmovin.player.json;

import com.bitmovin.player.cast.data.callback.CastEventRegistry;
import com.bitmovin.player.cast.data.callback.MethodCall;
import com.bitmovin.player.cast.data.callback.MethodCallback;
import com.bitmovin.player.cast.data.callback.ResultListenerEntry;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Reads the answer of the cast receiver to a method call, {"methodCall": {"methodName",
 * "methodCallId"}, "result"}: the result is read as the result class the registry names for the method.
 */
public class CastMethodCallbackAdapter implements JsonDeserializer<MethodCallback<?>> {
    @Override
    public MethodCallback<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        MethodCall methodCall = context.deserialize(object.get("methodCall"), MethodCall.class);
        String methodName = methodCall != null ? methodCall.getMethodName() : null;
        ResultListenerEntry entry = methodName != null ? CastEventRegistry.methodHandlers.get(methodName) : null;
        JsonElement result = object.get("result");
        // A method the registry does not know keeps its result as parsed JSON.
        Object value = result == null || result.isJsonNull() || entry == null ? result : context.deserialize(result, entry.getResultType());
        return new MethodCallback<>(methodCall, value);
    }
}
