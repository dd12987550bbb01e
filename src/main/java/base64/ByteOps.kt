/*
 * Byte-level helpers for comparing array ranges, checking bounds, and reversing the byte order of
 * ints and shorts.
 */
package base64

internal fun rangeEquals(
  a: ByteArray,
  aOffset: Int,
  b: ByteArray,
  bOffset: Int,
  byteCount: Int
): Boolean {
  for (i in 0 until byteCount) {
    if (a[i + aOffset] != b[i + bOffset]) return false
  }
  return true
}

fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
  // OR-ing offset and byteCount gives a negative value when either is negative, and testing size -
  // offset avoids overflowing offset + byteCount.
  if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
    throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
  }
}

fun reverseInt(i: Int): Int {
  // Swaps the byte order, so 0x11223344 becomes 0x44332211.
  return (i and -0x1000000 ushr 24
      or (i and 0x00ff0000 ushr 8)
      or (i and 0x0000ff00 shl 8)
      or (i and 0x000000ff shl 24))
}

fun reverseShort(s: Short): Short {
  val i = s.toInt() and 0xffff
  return (i and 0xff00 ushr 8 or (i and 0x00ff shl 8)).toShort()
}
