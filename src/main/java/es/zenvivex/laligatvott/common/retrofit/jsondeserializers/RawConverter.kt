/*
 * Returns a JSON element as a string: a primitive gives its own text, so the JSON string "abc"
 * yields abc without quotes, while objects and arrays give their compact JSON text.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import timber.log.Timber

import java.lang.reflect.Type

import org.json.JSONException

/**
 * Deserializes any JSON element into its raw string form.
 * */
class RawConverter : JsonDeserializer<String> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): String {
        val string = if (json.isJsonPrimitive) {
            json.asString
        } else {
            json.toString()
        }

        try {
            Timber.d("deserialize: ")
        } catch (e: JSONException) {
            Timber.d(e)
        }

        return string
    }
}
