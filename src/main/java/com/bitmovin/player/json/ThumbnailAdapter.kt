/*
 * Gson adapter that maps a Thumbnail to a flat JSON object and back, using the keys start, end,
 * url and text, plus x, y, w and h for position and size; the URI travels as its string form and
 * is rebuilt with Uri.parse.
 */
package com.bitmovin.player.json

import android.net.Uri
import com.bitmovin.player.config.Thumbnail
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ThumbnailAdapter : JsonDeserializer<Thumbnail>, JsonSerializer<Thumbnail> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Thumbnail {
        val jsonObject = json.asJsonObject

        // start, end, url and text are read with no fallback, so a missing key fails with an
        // exception, while the four integer fields go through getIntOrDefault.
        return Thumbnail(
            start = jsonObject["start"].asDouble,
            end = jsonObject["end"].asDouble,
            x = jsonObject.getIntOrDefault("x"),
            y = jsonObject.getIntOrDefault("y"),
            width = jsonObject.getIntOrDefault("w"),
            height = jsonObject.getIntOrDefault("h"),
            uri = Uri.parse(jsonObject["url"].asString),
            text = jsonObject["text"].asString,
        )
    }

    override fun serialize(src: Thumbnail, typeOfSrc: Type, context: JsonSerializationContext): JsonObject {
        return JsonObject().apply {
            addProperty("start", src.start)
            addProperty("end", src.end)
            addProperty("url", src.uri.toString())
            addProperty("text", src.text)
            putInt("x", src.x)
            putInt("y", src.y)
            putInt("w", src.width)
            putInt("h", src.height)
        }
    }
}
