package com.bitmovin.player.util;

import com.bitmovin.player.config.drm.ClearKeyConfigurationEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON Web Key of a ClearKey licence.
 */
public final class ClearKeyUtil {
    private ClearKeyUtil() {
    }

    /**
     * {"kty": "oct", "k": the entry's key, "kid": the given key id}.
     */
    public static JSONObject createDrmClearKeysJson(ClearKeyConfigurationEntry entry, String kid) throws JSONException {
        JSONObject key = new JSONObject();
        key.put("kty", "oct");
        key.put("k", entry.getKey());
        key.put("kid", kid);
        return key;
    }
}
