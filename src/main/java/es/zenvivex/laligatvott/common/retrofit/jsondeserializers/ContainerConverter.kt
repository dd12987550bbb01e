/*
 * Turns a JSON array into a list of Container objects and back, accepting entries that are either
 * bare strings or full objects. Deserializing walks the array and builds each string entry through
 * Container's single-string constructor. Each object entry goes through a private Gson that has
 * this package's LocalizedString and Duration converters registered. Serializing writes each
 * element with a plain Gson.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.helpers.Duration
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

import java.lang.reflect.Type

class ContainerConverter : JsonDeserializer<List<Container>>, JsonSerializer<List<Container>> {

    /**
     * Lenient parsing plus the two registered adapters mean nested LocalizedString and Duration
     * fields inside a Container object are read by LocalizedStringConverter and DateConverter; the
     * context passed to deserialize is not used.
     */
    private var gson: Gson = GsonBuilder()
        .setLenient()
        .registerTypeAdapter(
            LocalizedString::class.java,
            LocalizedStringConverter()
        )
        .registerTypeAdapter(
            Duration::class.java,
            DateConverter()
        )
        .create()


    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): List<Container> {

        // An empty array yields an empty list, and a non-array input makes asJsonArray throw.
        val containers: MutableList<Container> = emptyList<Container>().toMutableList()

        json.asJsonArray.let {
            for (i in 0 until it.size()) {

                val element = it[i]

                if (element.isJsonPrimitive) {
                    containers.add(Container(element.asString))
                } else {
                    containers.add(gson.fromJson(element.asJsonObject, Container::class.java))
                }
            }
        }

        return containers
    }

    override fun serialize(
        src: List<Container>,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        return JsonArray().apply {
            src.forEach {
                add(Gson().toJsonTree(it))
            }
        }
    }
}
