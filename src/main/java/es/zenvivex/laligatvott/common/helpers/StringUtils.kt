/*
 * Small string helpers used across the app: null-safe equality, HTML to Spanned conversion, URL
 * checking, word capitalizing, file-name cleaning and Base64 decoding. The functions share no
 * state. isValidUrl, capitalizeWords and toFileSafeName return false or an empty string for null
 * input.
 */
package es.zenvivex.laligatvott.common.helpers

import android.text.Spanned
import android.util.Base64
import androidx.core.text.HtmlCompat
import java.io.UnsupportedEncodingException
import java.text.Normalizer
import java.util.Locale
import timber.log.Timber

fun String.equalString(otherString : String?) : Boolean {
    if(otherString != null) {
        return this == otherString
    } else return false
}

fun String.fromHtml(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun isValidUrl(url: String?): Boolean {
    var isUrl = false
    url?.let {
        isUrl =
            "^(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]".toRegex().containsMatchIn(url)
        // more than one "//" separator means the url is not valid
        val urlParts = it.split("//".toRegex()).toTypedArray()
        if (urlParts.size > 2) {
            isUrl = false
        }
    }

    return isUrl
}

fun capitalizeWords(value: String?): String {
    val words = value?.split(" ".toRegex())?.toTypedArray() ?: return ""
    val capitalizeWord = StringBuilder("")
    for (capWord in words) {
        if (capWord.isNotEmpty()) {
            // Words are joined with no separator, so "hello world" becomes "HelloWorld". Empty
            // pieces from repeated spaces are skipped.
            capitalizeWord.append(capWord.substring(0, 1).uppercase(Locale.getDefault()) + capWord.substring(1))
        }
    }
    return capitalizeWord.toString()
}

fun toFileSafeName(text: String?): String {
    text?.let {
        // NFD splits accented letters into a base letter plus a combining mark, and the final
        // filter drops the marks. For example, "Café Ñu" ends as "Cafe_Nu".
        val normalizedString = Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(" ", "_")
            .replace("ñ", "n")
            .replace("Ñ".toRegex(), "N")

        return  normalizedString.replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")
    } ?: run {
        return ""
    }
}

fun decodeBase64(base64: String?): String {
    try {
        val data = Base64.decode(base64, Base64.DEFAULT)
        // The decoded bytes are read as UTF-8. An UnsupportedEncodingException is logged and
        // yields an empty string.
        return String(data, charset("UTF-8"))
    } catch (e: UnsupportedEncodingException) {
        Timber.d(e)
        return ""
    }
}
