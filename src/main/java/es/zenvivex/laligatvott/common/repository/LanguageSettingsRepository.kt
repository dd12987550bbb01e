/*
 * Stores a country-based language choice derived from remote DSP settings. Construction calls
 * initDatabase, which binds the language-settings DAO from the shared AppDatabase.
 * saveSelectedLanguage needs that DAO, so it works only after construction has finished.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.models.dspmodels.DSPSettingDto
import es.zenvivex.laligatvott.common.models.dspmodels.LanguageSettingsSelected
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.LanguageSettingsSelectedDao
import java.util.Locale

open class LanguageSettingsRepository(context: Context, private val dspApi: DSPApi) {

    private lateinit var languageSettingsSelectedDao: LanguageSettingsSelectedDao

    init {

        MutableLiveData<List<DSPSettingDto>>()
        initDatabase(context)

    }

    protected open fun initDatabase(context: Context) {
        // The !! calls throw during construction if the database or DAO comes back null.
        val appDatabase = AppDatabase.getOrCreate(context)!!
        languageSettingsSelectedDao = appDatabase.languageSettingsSelectedDao()!!

        var appCacheDatabase = AppDatabase.getOrCreate(context)!!
        appCacheDatabase.userDao()!!
    }

    fun saveSelectedLanguage(dspSettingDtoList: List<DSPSettingDto>) {
        // Only the first element is read, so an empty list throws IndexOutOfBoundsException.
        val iso2Country = dspSettingDtoList[0].appConfiguration
        var languageSettingsSelected: LanguageSettingsSelected? = null
        // Walks every ISO country code and keeps the first one equal to appConfiguration, ignoring
        // case. For example, "es" matches the code "ES".
        for (countryCode in Locale.getISOCountries()) {
            val obj = Locale("", countryCode)
            if (obj.country.equals(iso2Country, ignoreCase = true)) {
                languageSettingsSelected = LanguageSettingsSelected(
                        obj.language,
                        obj.country,
                        obj.isO3Country)
                break
            }
        }

        // When no country code matches, nothing is written.
        if (languageSettingsSelected != null) {
            languageSettingsSelectedDao.insertLanguageSettingsSelected(languageSettingsSelected)
        }

    }
}
