/*
 * Reads a LocalizedString from either a bare JSON string, passed to its single-string constructor,
 * or an object, which a new plain Gson parses reflectively.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

import java.lang.reflect.Type

class LocalizedStringConverter : JsonDeserializer<LocalizedString> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): LocalizedString {

        return if (json.isJsonPrimitive) {
            LocalizedString(json.asString)
        } else {
            // The plain Gson has no adapter registered for LocalizedString, so this call does not
            // recurse back into this converter.
            Gson().fromJson(json.toString(), LocalizedString::class.java)
        }
    }
}
