/*
 * Keeps strings as files in the app's cache directory, one file per key, and returns them only
 * while fresh. Both methods build the same path by URL-encoding the key and adding ".json", and
 * store the text as a single writeUTF record in an object stream. readCache compares the file's
 * modification time with ttlMillis.
 */
package es.zenvivex.laligatvott.common.cache

import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLEncoder
import java.util.Date

class JsonFileCache(private val context: Context) {
  /**
   * Entry lifetime in milliseconds; 120000 is two minutes.
   */
  private var ttlMillis = 120000

  val cacheDirPath: String
    get() {
      val inCacheDir = context.cacheDir
      return inCacheDir.path
    }

  fun readCache(key: String): String {

    try {
      val encodedKey = URLEncoder.encode(key, "UTF-8")
      val cacheFile = File(cacheDirPath + "/" + encodedKey + ".json")
      if(cacheFile.exists()){
        val last = Date(cacheFile.lastModified())
        val now = Date()
        val elapsedMils = now.time-last.time
        // Stale files are deleted, so the next read also misses.
        if(elapsedMils>ttlMillis){
          cacheFile.delete()
        }else{
          FileInputStream(cacheFile).use { fis ->
            val istream = ObjectInputStream(fis)
            val s = istream.readUTF()
            istream.close()
            return s
          }
        }
      }
    } catch (e:Exception) {
      e.printStackTrace()
    }
    // Missing, expired and failed reads all return an empty string.
    return ""
  }

  fun writeCache(key: String, content: String?) {
    try {

      val encodedKey = URLEncoder.encode(key, "UTF-8")
      val cacheFile = File(cacheDirPath + "/" + encodedKey + ".json")

      FileOutputStream(cacheFile).use { fos ->
        val out = ObjectOutputStream(fos)
        out.writeUTF(content)
        out.close()
      }
    } catch (e:Exception) {
      e.printStackTrace()
    }
  }

}
