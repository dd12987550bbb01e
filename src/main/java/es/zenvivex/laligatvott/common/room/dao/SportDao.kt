/*
 * Room access to stored sports: a bulk insert that replaces rows with the same key, a full delete,
 * and a read of every row.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport

@Dao
interface SportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSports(sports: List<Sport>?)

    @Query("DELETE FROM Sport")
    fun deleteAllSports()

    /**
     * Room implements this property's getter, so the query runs again on each access.
     */
    @get:Query("SELECT * FROM Sport")
    val allSports: List<Sport>

}
