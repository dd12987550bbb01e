/*
 * Room access to the user's subscriptions: a replacing bulk insert, a full deletion, a one-off
 * read, and a Flowable stream of the whole table.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription

@Dao
interface UserSubscriptionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>)

    @Query("DELETE FROM UserSubscription")
    fun deleteAllUserSubscriptions()

    @Query("SELECT * FROM UserSubscription")
    fun getUserSubscriptions(): List<UserSubscription>

    /**
     * Room emits the full list when subscribed and again after each write to UserSubscription,
     * including an empty list after a deletion.
     */
    @Query("SELECT * FROM UserSubscription")
    fun observeUserSubscriptions(): io.reactivex.Flowable<List<UserSubscription>>

}
