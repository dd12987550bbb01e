package es.zenvivex.laligatvott.common.cache

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.lang.reflect.Type
import java.net.URLEncoder

/** Keeps values as JSON files in the app's cache folder, one file per key, until overwritten. */
class ObjectCache(context: Context) {
    private val dir = File(context.cacheDir, "objects")
    private val gson = Gson()

    private fun file(key: String) = File(dir, URLEncoder.encode(key, "UTF-8") + ".json")

    fun put(value: Any?, type: Type, key: String) {
        runCatching { dir.mkdirs(); file(key).writeText(gson.toJson(value, type)) }
    }

    fun contains(key: String): Boolean = file(key).exists()

    fun get(type: Type, key: String): Any? =
        runCatching { gson.fromJson<Any?>(file(key).readText(), type) }.getOrNull()
}
