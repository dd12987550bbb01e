package base64

/** A table of characters, such as a Base64 alphabet, held as its UTF-8 bytes. */
class Base64Tables private constructor(private val bytes: ByteArray) {

  /** Returns a copy, so callers can't change the table. */
  fun toBytes(): ByteArray = bytes.copyOf()

  companion object {
    fun fromString(text: String): Base64Tables = Base64Tables(text.utf8Bytes())
  }
}
