/*
 * Represents one analytics session. Its id is fixed at construction from the stored user's guest
 * id and the local time. Its start time is reset by restart, which also saves the session, and
 * isExpired compares the current time with that start plus 30 minutes.
 */
package es.zenvivex.laligatvott.common.telemetry

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.UserDao
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

open class Session(context: Context) {
    private var sessionStart = Date().time
    /**
     * Computed once at construction. Guest id g1 gives g1_ followed by the 14-digit yyyyMMddHHmmss
     * time in the default locale, and with no stored user the id is empty.
     */
    val sessionId: String = createSessionId(context)

    @VisibleForTesting
    fun createSessionId(context: Context): String {
        val user = getUserDao(context).getUser()
        user?.let {
            val currentTime = Date()

            @SuppressLint("SimpleDateFormat") val dateFormat =
                SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val stringDate = dateFormat.format(currentTime)
            return user.guestId + "_" + stringDate
        }

        return ""
    }

    @VisibleForTesting
    fun getSessionStore(): AppPreferences {
        return AppPreferences
    }

    /**
     * Open, so a subclass can return another dao; throws if the database or its dao is null.
     */
    @VisibleForTesting
    open fun getUserDao(context: Context): UserDao {
        val db = AppDatabase.getOrCreate(context)!!
        return db.daoK!!
    }

    fun isExpired(): Boolean {

        Timber.d("SessionId: " + sessionId)
        val currentTime = Date().time
        // 30 * 60 * 1000 = 1800000 ms. A session exactly at the limit still counts as valid,
        // because the test is strictly greater.
        val expirationTime = sessionStart + (30 * 60 * 1000)
        return currentTime > expirationTime
    }

    fun restart() {
        sessionStart = Date().time
        getSessionStore().saveSession(this)
    }
}
