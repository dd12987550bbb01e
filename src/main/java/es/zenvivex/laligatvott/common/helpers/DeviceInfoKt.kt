package es.zenvivex.laligatvott.common.helpers

import es.zenvivex.laligatvott.common.BuildConfig
import es.zenvivex.laligatvott.common.Session
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Unix time in whole seconds expressed as 100 ns ticks counted from 0001-01-01
val timestampTicks: String
    get() = (System.currentTimeMillis() / 1000 * 10000000L + 621355968000000000L).toString()
val utcTimestamp: String
    get() {
        val tz: TimeZone = TimeZone.getTimeZone("UTC")
        // The milliseconds are followed by three zeros to make six digits, so 123 ms prints as
        // "123000". The default locale is used.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'") // Quoted "Z" to indicate UTC, no timezone offset
        df.setTimeZone(tz)
        return df.format(Date())
    }

fun buildUserAgent(environment: String, idUser: String): String {
    val session: Session = Session
    val sessionToken = session.getSessionToken()
    val sessionState: Int = session.getSessionState()
    // An empty id adds nothing. Otherwise the id goes on a new line.
    val newLinePlusIdUser = if (idUser.length == 0) "" else "\n idUser: $idUser"
    var flavor = environment
    var idUserUsed = newLinePlusIdUser
    // Release builds of the pro flavor omit both the environment and the user id.
    if (BuildConfig.BUILD_TYPE.equals("release", ignoreCase = true) && BuildConfig.FLAVOR.equals("pro", ignoreCase = true)) {
        flavor = ""
        idUserUsed = ""
    }
    // For example: "Kickoff Stream <token> (2) DEV\n idUser: 42".
    return "Kickoff Stream $sessionToken ($sessionState) ${flavor.uppercase(Locale.getDefault())}$idUserUsed"
}

fun getLocaleTag(): String {
        return "${Locale.getDefault().language.lowercase(Locale.getDefault())}-${Locale.getDefault().country.lowercase(Locale.getDefault())}".let {
            // Only Spanish (Spain) keeps its tag. Every other locale, including es-MX, reports
            // en-us.
            if (it.equals("es-es", true) ) it else "en-us"
        }
    }

val language: String
    get() = Locale.getDefault().language.lowercase(Locale.getDefault())

/**
 * Any language other than Spanish is reported as English.
 */
val supportedLanguage: String
    get() = language.let { if (it.equals("es", true)) it else "en" }
