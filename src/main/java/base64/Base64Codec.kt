package base64

private val STANDARD_ALPHABET =
  Base64Tables.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toBytes()
private val urlSafeAlphabet =
  Base64Tables.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").toBytes()

/** Returns these bytes encoded as a Base64 string, using [map] as the alphabet. */
fun ByteArray.encode(map: ByteArray = STANDARD_ALPHABET): String {
  // Every started group of 3 bytes takes 4 chars. For example, 5 bytes give (5 + 2) / 3 * 4 = 8.
  val out = ByteArray((size + 2) / 3 * 4)

  // Convert each group of three bytes into four bytes.
  var outIndex = 0
  var inIndex = 0
  // The largest multiple of 3 not over size. For 5 bytes end is 3, so 2 bytes are left for the
  // padded tail.
  val end = size - size % 3
  while (inIndex < end) {
    val byte0 = this[inIndex++].toInt() and 0xff
    val byte1 = this[inIndex++].toInt() and 0xff
    val byte2 = this[inIndex++].toInt() and 0xff

    out[outIndex++] = map[byte0 shr 2]
    // The low 2 bits of byte0 become the high bits of the second 6-bit index, and the top 4 bits
    // of byte1 fill the rest.
    out[outIndex++] = map[byte0 and 0x03 shl 4 or (byte1 shr 4)]
    out[outIndex++] = map[byte1 and 0x0f shl 2 or (byte2 shr 6)]
    out[outIndex++] = map[byte2 and 0x3f]
  }

  // Pad and encode the last group of one or two bytes.
  val remaining = size - end
  when (remaining) {
    1 -> {
      val byte0 = this[inIndex++].toInt() and 0xff
      out[outIndex++] = map[byte0 shr 2]
      out[outIndex++] = map[byte0 and 0x03 shl 4]
      out[outIndex++] = '='.toByte()
      out[outIndex++] = '='.toByte()
    }

    2 -> {
      val byte0 = this[inIndex++].toInt() and 0xff
      val byte1 = this[inIndex++].toInt() and 0xff
      out[outIndex++] = map[byte0 shr 2]
      out[outIndex++] = map[byte0 and 0x03 shl 4 or (byte1 shr 4)]
      out[outIndex++] = map[byte1 and 0x0f shl 2]
      out[outIndex++] = '='.toByte()
    }
  }

  return out.toUtf8String()
}

fun String.decode(): ByteArray? {
  // Ignore trailing '=' padding and whitespace from the input.
  var limit = length
  while (limit > 0) {
    val c = this[limit - 1]
    if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') break
    limit--
  }

  // If the input includes whitespace, this output array will be longer than necessary.
  val out = ByteArray((limit * 6L / 8L).toInt())
  var outCount = 0
  var inCount = 0

  var word = 0
  for (pos in 0 until limit) {
    val c = this[pos]

    val bits: Int
    when (c) {
      in 'A'..'Z' -> bits = c - 'A'
      in 'a'..'z' -> bits = c - 'a' + 26
      in '0'..'9' -> bits = c - '0' + 52
      '+', '-' -> bits = 62
      '/', '_' -> bits = 63
      '\n', '\r', ' ', '\t' -> continue
      else -> return null
    }

    // Append this char to the current word.
    word = word shl 6 or bits
    inCount++

    // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
    if (inCount % 4 == 0) {
      // word grows past 24 bits, but the shifts plus toByte read only its low 24 bits.
      out[outCount++] = (word shr 16).toByte()
      out[outCount++] = (word shr 8).toByte()
      out[outCount++] = word.toByte()
    }
  }

  // A '=' before the trailing padding returns null. Empty or all-whitespace input gives an empty
  // array.
  val lastWordChars = inCount % 4
  when (lastWordChars) {
    1 -> {
      // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
      return null
    }

    2 -> {
      // We read 2 chars followed by "==". Emit 1 byte with 8 of those 12 bits.
      word = word shl 12
      out[outCount++] = (word shr 16).toByte()
    }

    3 -> {
      // We read 3 chars, followed by "=". Emit 2 bytes for 16 of those 18 bits.
      word = word shl 6
      out[outCount++] = (word shr 16).toByte()
      out[outCount++] = (word shr 8).toByte()
    }
  }

  // If we sized our out array perfectly, we're done.
  if (outCount == out.size) return out

  // Copy the decoded bytes to a new, right-sized array.
  val prefix = ByteArray(outCount)
  arraycopy(out, 0, prefix, 0, outCount)
  return prefix
}
