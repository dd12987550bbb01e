package la.liga.sports.tv.deporte.features.main

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class ConsentStorage(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("consents", Context.MODE_PRIVATE)

    /**
     * When no value has been stored yet, this defaults to true, so it never returns null.
     */
    fun getFirstSession(): Boolean? = preferences.getBoolean("firstSession", true)

    fun setFirstSession(firstSession: Boolean?) {
        preferences.edit {
            // A null argument throws here before anything is written.
            putBoolean("firstSession", firstSession!!)
        }
    }
}
