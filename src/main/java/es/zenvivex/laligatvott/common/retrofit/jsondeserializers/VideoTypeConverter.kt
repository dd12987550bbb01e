/*
 * Maps a JSON string to the VideoCategory constant whose name matches it ignoring case, falling
 * back to VideoCategory.UNKNOWN when no constant matches.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import es.zenvivex.laligatvott.common.enums.VideoCategory

import java.lang.reflect.Type

class VideoTypeConverter : JsonDeserializer<VideoCategory> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): VideoCategory {

        var thisInstance = VideoCategory.UNKNOWN

        // The loop stops at the first constant in declaration order whose name matches, so an
        // input that differs from a name only in letter case still selects that constant.
        for (value in VideoCategory.values()) {
            if (value.name.equals(json.asString, ignoreCase = true)) {
                thisInstance = value
                break
            }
        }

        return thisInstance
    }

}
