/*
 * Stores a ProductRatePlan as Gson JSON text and parses it back with Gson.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.dto.subscription.ProductRatePlan

class ProductRatePlanConverter {
    /**
     * A null plan is stored as an empty string rather than the text null.
     */
    @TypeConverter
    fun planToString(plan: ProductRatePlan?): String =
        if (plan == null) {
            ""
        } else {
            val gson = Gson()
            val json = gson.toJson(plan)
            json
        }


    @TypeConverter
    fun stringToPlan(json: String?): ProductRatePlan =
        Gson().fromJson(json, ProductRatePlan::class.java)
}
