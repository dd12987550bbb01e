/*
 * Thin UTF-8 conversion helpers and a ByteArray wrapper over System.arraycopy, used by the Base64
 * codec.
 */
package base64

import kotlin.text.Charsets.UTF_8

fun ByteArray.toUtf8String(): String = String(this, UTF_8)

fun String.utf8Bytes(): ByteArray = toByteArray(UTF_8)

fun arraycopy(
  src: ByteArray,
  sourcePos: Int,
  dest: ByteArray,
  targetPos: Int,
  count: Int
) {
  System.arraycopy(src, sourcePos, dest, targetPos, count)
}
