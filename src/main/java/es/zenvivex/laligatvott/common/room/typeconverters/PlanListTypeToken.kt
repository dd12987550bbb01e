/*
 * Captures the generic type List<ProductRatePlans>, so Gson can build typed lists despite type
 * erasure.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import com.google.gson.reflect.TypeToken
import es.zenvivex.laligatvott.common.models.dto.subscription.ProductRatePlans

class PlanListTypeToken : TypeToken<List<ProductRatePlans>>()
