/*
 * Declares a Room DAO with no queries or write operations.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao

@Dao
interface PlaceholderDao {

}
