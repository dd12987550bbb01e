/*
 * Encrypts and decrypts strings, and Gson-serialized objects, with AES in CBC mode under a key
 * derived from the device. The key is the SHA-256 digest of the Android id joined with the build
 * hardware and device names. Ciphertext is carried as unwrapped Base64. A second key form that
 * also appends Build.DISPLAY is used only by the decryptOld path. init(context) must run before
 * instance or gson() is first read.
 */
package es.zenvivex.laligatvott.common.utils.security

import android.content.Context
import android.os.Build
import android.util.Base64
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.helpers.getAndroidId
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The context may be null at construction, but every encrypt or decrypt call dereferences it with
 * !!.
 */
class CryptoHelper(private val context: Context?) {
    private val gson = Gson()

    /**
     * PKCS7 padding rounds the output up to whole 16-byte blocks, so a 5-byte message gives 16
     * bytes and a 16-byte message gives 32.
     */
    private fun encryptBytes(spec: SecretKeySpec, ivBytes: ByteArray, bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(AES_MODE)
        val ivParameterSpec = IvParameterSpec(ivBytes)
        cipher.init(Cipher.ENCRYPT_MODE, spec, ivParameterSpec)
        val cipherText = cipher.doFinal(bytes)
        recordBytes("cipherText", cipherText)
        return cipherText
    }

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    private fun deriveKey(text: String): SecretKeySpec {
        val keyBytes = sha256(text)
        val skeySpec = SecretKeySpec(keyBytes, ALGORITHM)
        return skeySpec
    }

    /**
     * Yields text of the form androidId:hardware:device. Changing any field or separator makes
     * earlier ciphertext unreadable by decrypt.
     */
    private fun buildDeviceKey(): String {
        val keyStringBuilder = StringBuilder()
        keyStringBuilder.append(context!!.getAndroidId()).append(":").append(Build.HARDWARE)
            .append(":").append(Build.DEVICE)
        val key = keyStringBuilder.toString()
        recordText("key", key)
        return keyStringBuilder.toString()
    }

    /**
     * Appends ":" and Build.DISPLAY to the buildDeviceKey text; decryptOld is its only caller.
     */
    private fun buildOldDeviceKey(): String {
        val keyStringBuilder = StringBuilder()
        keyStringBuilder.append(context!!.getAndroidId()).append(":").append(Build.HARDWARE)
            .append(":")
            .append(Build.DEVICE).append(":").append(Build.DISPLAY)
        val key = keyStringBuilder.toString()
        recordText("keyOld", key)
        return keyStringBuilder.toString()
    }

    @Throws(EncryptionException::class)
    fun decrypt(base64EncodedCipherText: String?): String {
        return if (base64EncodedCipherText == null) {
            ""
        } else try {
            val key = buildDeviceKey()
            val spec = deriveKey(key)
            recordText("base64EncodedCipherText", base64EncodedCipherText)
            val decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP)
            recordBytes("decodedCipherText", decodedCipherText)
            val decryptedBytes = decryptBytes(spec, iv, decodedCipherText)
            recordBytes("decryptedBytes", decryptedBytes)
            val message = String(decryptedBytes, charset(UTF_8))
            recordText("message", message)
            return message
        } catch (e: UnsupportedEncodingException) {
            Timber.d(e)
            throw EncryptionException("Text cannot be encrypted ", e)
        } catch (e: GeneralSecurityException) {
            Timber.d(e)
            throw EncryptionException("Text cannot be encrypted ", e)
        }
    }

    @Throws(GeneralSecurityException::class)
    fun decryptBytes(
        spec: SecretKeySpec?,
        ivBytes: ByteArray?,
        decodedCipherText: ByteArray?
    ): ByteArray {
        val cipher = Cipher.getInstance(AES_MODE)
        val ivParameterSpec = IvParameterSpec(ivBytes)
        cipher.init(Cipher.DECRYPT_MODE, spec, ivParameterSpec)
        val decryptedBytes = cipher.doFinal(decodedCipherText)
        recordBytes("decryptedBytes", decryptedBytes)
        return decryptedBytes
    }

    @Throws(EncryptionException::class)
    fun <T> decryptAs(encryptedData: String?, clazz: Class<T>?): T {
        val originalData = decrypt(encryptedData)
        return gson.fromJson(originalData, clazz)
    }

    @Throws(EncryptionException::class)
    fun encrypt(message: String?): String {
        return if (message == null) {
            ""
        } else try {
            val key = buildDeviceKey()
            val spec = deriveKey(key)
            recordText("message", message)
            val encryptedBytes = encryptBytes(spec, iv, message.toByteArray(charset(UTF_8)))
            val encodedMessage = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
            recordText("Base64.NO_WRAP", encodedMessage)
            encodedMessage
        } catch (e: Throwable) {
            Timber.d(e)
            throw EncryptionException("Text cannot be encrypted ", e)
        }
    }

    @Throws(EncryptionException::class)
    fun <T> encryptObject(data: T): String {
        val originalData = gson.toJson(data)
        return encrypt(originalData)
    }

    @Throws(EncryptionException::class)
    fun decryptOld(base64EncodedCipherText: String?): String {
        return if (base64EncodedCipherText == null) {
            ""
        } else try {
            val key = buildOldDeviceKey()
            val spec = deriveKey(key)
            recordText("OldBase64EncodedCipherText", base64EncodedCipherText)
            val decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP)
            recordBytes("oldDecodedCipherText", decodedCipherText)
            val decryptedBytes = decryptBytes(spec, iv, decodedCipherText)
            recordBytes("oldDecryptedBytes", decryptedBytes)
            val message = String(decryptedBytes, charset(UTF_8))
            recordText("oldMessage", message)
            return message
        } catch (e: UnsupportedEncodingException) {
            Timber.d(e)
            throw EncryptionException("Text cannot be encrypted ", e)
        } catch (e: GeneralSecurityException) {
            Timber.d(e)
            throw EncryptionException("Text cannot be encrypted ", e)
        }
    }

    @Throws(EncryptionException::class)
    fun <T> decryptOldAs(encryptedData: String?, clazz: Class<T>?): T {
        val originalData = decryptOld(encryptedData)
        return gson.fromJson(originalData, clazz)
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun sha256(value: String): ByteArray {
        val md = MessageDigest.getInstance("SHA-256");
        val bytes = value.toByteArray(charset(UTF_8));
        md.update(bytes, 0, bytes.size);
        val result = md.digest()
        recordBytes("SHA-256 key ", result)
        return result
    }

    companion object {
        private val iv = byteArrayOf(
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        ) // DO NOT USE THIS IN REAL LIFE!!!
        private const val AES_MODE = "AES/CBC/PKCS7Padding"
        private const val ALGORITHM = "AES"
        private const val UTF_8 = "UTF-8"
        /**
         * The first access reads InstanceHolder and keeps that object, so a later init call does
         * not replace it. Reading it before init throws, because the lateinit holder is still
         * unset.
         */
        private val instanceLazy: Lazy<CryptoHelper> = lazy { InstanceHolder.INSTANCE }
        val instance: CryptoHelper
            get() = instanceLazy.value

        fun gson(): Gson = instance.gson

        fun init(context: Context?) {
            InstanceHolder.INSTANCE = CryptoHelper(context)
        }

        private fun recordText(name: String, data: String) {
        }

        private fun recordBytes(name: String, data: ByteArray) {
        }

        private object InstanceHolder {
            lateinit var INSTANCE: CryptoHelper
        }
    }

}
