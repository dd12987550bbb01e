/*
 * Room access to stored products: a bulk insert that replaces rows with the same primary key,
 * deletion of every row, and a read of all rows.
 */
package es.zenvivex.laligatvott.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.common.models.dto.subscription.Product

@Dao
interface ProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProducts(products: List<Product>)

    @Query("DELETE FROM Product")
    fun deleteAllProducts()

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM Product")
    fun getAllProducts(): List<Product>

}
