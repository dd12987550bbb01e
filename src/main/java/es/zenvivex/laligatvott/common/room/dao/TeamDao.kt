/*
 * Room access to stored teams: a bulk insert where a row with the same primary key is replaced, a
 * full deletion, and a read of every row.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.common.models.entities.helpers.Team

@Dao
interface TeamDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTeams(teams: List<Team>)

    @Query("DELETE FROM Team")
    fun deleteAllTeams()

    @Query("SELECT * FROM Team")
    fun getAllTeams(): List<Team>

}
