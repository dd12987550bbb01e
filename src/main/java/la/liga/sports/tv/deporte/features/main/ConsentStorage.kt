/*
 * Persists a first-session flag in private "consents" preferences, and it reads as true until it
 * is set.
 */
package la.liga.sports.tv.deporte.features.main

import android.content.Context
import android.content.SharedPreferences

class ConsentStorage(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences("consents", Context.MODE_PRIVATE)

    fun getFirstSession(): Boolean? = preferences.getBoolean("firstSession", true)

    fun setFirstSession(firstSession: Boolean?) {
        // A null argument throws here because of !!, and apply writes in the background.
        preferences.edit().putBoolean("firstSession", firstSession!!).apply()
    }
}
