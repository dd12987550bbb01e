/*
 * Reads the first key ID from a ClearKey key request and builds the JSON license request that
 * pairs that ID with every configured key. The two public functions only delegate to private
 * helpers. A JSON error while parsing reaches the caller as a checked JSONException. A JSON error
 * while building is rethrown without being declared.
 */
package com.bitmovin.player.drm;

import com.bitmovin.player.config.drm.ClearKeyConfiguration;
import com.bitmovin.player.config.drm.ClearKeyConfigurationEntry;
import com.bitmovin.player.util.ClearKeyUtil;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClearKeyRequestsKt {
    public static final String getKeyId(ExoMediaDrm.KeyRequest request) throws JSONException {
        return parseKeyIds(request);
    }

    public static final JSONObject createClearKeyRequest(ClearKeyConfiguration config, String kid) {
        return buildClearKeyRequest(config, kid);
    }

    private static final String parseKeyIds(ExoMediaDrm.KeyRequest request) throws JSONException {
        // The request bytes are decoded as UTF-8 and parsed as one JSON object, so a payload that
        // is not a JSON object throws JSONException.
        JSONObject responseJson = new JSONObject(new String(request.getData(), Charsets.UTF_8));
        // Only index 0 of "kids" is returned, and an empty array makes getString(0) throw. A
        // missing "kids" field yields the empty string instead.
        if (responseJson.has("kids")) {
            return responseJson
                    .getJSONArray("kids")
                    .getString(0);
        } else {
            return "";
        }
    }

    private static final JSONObject buildClearKeyRequest(ClearKeyConfiguration config, String kid) {
        try {
            JSONArray keyArray = new JSONArray();
            // Each configuration entry adds one element built with the same kid, in the order
            // getEntries() returns them.
            for (ClearKeyConfigurationEntry entry : config.getEntries()) {
                keyArray.put(ClearKeyUtil.createDrmClearKeysJson(entry, kid));
            }

            JSONObject request = new JSONObject();
            request.put("type", "temporary");
            request.put("keys", keyArray);
            return request;
        } catch (JSONException e) {
            // sneakyThrow only claims to return so that this throw compiles; it actually throws
            // the original JSONException.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
