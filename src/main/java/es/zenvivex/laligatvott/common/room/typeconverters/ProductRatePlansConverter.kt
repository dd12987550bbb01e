/*
 * Stores a list of ProductRatePlans as Gson JSON text and parses it back using PlanListTypeToken.
 * One Gson instance is shared across calls.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.dto.subscription.ProductRatePlans
import java.util.Collections

class ProductRatePlansConverter {

    private var gson = Gson()

    /**
     * Null and empty lists both become an empty string, so both read back as an empty list.
     */
    @TypeConverter
    fun plansToString(plans: List<ProductRatePlans>?): String =
        if (plans.isNullOrEmpty()) {
            ""
        } else {
            val jsonString = gson.toJson(plans)
            jsonString
        }


    @TypeConverter
    fun stringToPlans(jsonString: String?): List<ProductRatePlans> {
        jsonString?.let {
            return if (jsonString.isNotEmpty()) {
                // The token carries the element type, so Gson builds ProductRatePlans elements
                // instead of generic maps.
                val planListType = PlanListTypeToken().type
                gson.fromJson(jsonString, planListType)
            } else {
                Collections.emptyList()
            }
        }
        return Collections.emptyList()
    }
}
