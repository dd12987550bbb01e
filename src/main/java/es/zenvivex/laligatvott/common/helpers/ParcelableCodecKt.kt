/*
 * Turns objects into Base64 text of Java object serialization and back. AppPreferences stores its
 * configuration this way. Both functions print the stack trace and return null on failure.
 */
package es.zenvivex.laligatvott.common.helpers

import android.os.Parcelable
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * writeObject needs a Serializable object, so a Parcelable that is not Serializable throws
 * NotSerializableException here, and the function returns null.
 */
fun encodeParcelable(parcelable: Parcelable?): String? {
    var streamValueObject: String? = null

    try {
        val outputStream = ByteArrayOutputStream()
        val os = ObjectOutputStream(outputStream)
        os.writeObject(parcelable)
        os.close()

        val valueObject = outputStream.toByteArray()
        streamValueObject = Base64.encodeToString(valueObject, Base64.DEFAULT)
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return streamValueObject
}

/**
 * The cast is unchecked, so a wrong type fails later, at the caller. Null or malformed input ends
 * in the catch and yields null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> decodeSerializable(parcelableString: String?): T? {
    var parcel: T? = null

    try {
        val byteValueObject = Base64.decode(parcelableString, Base64.DEFAULT)
        val inputStream = ByteArrayInputStream(byteValueObject)
        val iss = ObjectInputStream(inputStream)
        parcel = iss.readObject() as T
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return parcel
}
