@file:JvmName("JsonObjectExtensionsKt")

package com.bitmovin.player.json

import com.google.gson.JsonObject

/**
 * The int under the key, or the default when the key is missing or null.
 */
fun JsonObject.getIntOrDefault(key: String, default: Int = 0): Int {
    val element = get(key)
    return if (element == null || element.isJsonNull) default else element.asInt
}

/**
 * Puts an int under the key.
 */
fun JsonObject.putInt(key: String, value: Int) {
    addProperty(key, value)
}
