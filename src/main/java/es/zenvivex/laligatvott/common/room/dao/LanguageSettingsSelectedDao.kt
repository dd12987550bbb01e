/*
 * Room access to the stored language settings: an insert replaces any row with the same primary
 * key, and the read returns null when the table is empty.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.common.models.dspmodels.LanguageSettingsSelected

@Dao
interface LanguageSettingsSelectedDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLanguageSettingsSelected(languageSelected: LanguageSettingsSelected)

    @Query("SELECT * FROM LanguageSettingsSelected")
    fun getLanguageSettingsSelected(): LanguageSettingsSelected?

}
