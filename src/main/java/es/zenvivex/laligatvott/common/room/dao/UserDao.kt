/*
 * Room access to the user table: a replacing insert, a one-off read that yields null when the
 * table is empty, and a Flowable that emits again when the table changes.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.common.models.dspmodels.User

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(competition: User?)

    @Query("SELECT * FROM User")
    fun getUser(): User?

    @Query("SELECT * FROM User")
    fun observeUser(): io.reactivex.Flowable<User>

}
