/*
 * Describes one stored payment method: whether it is the default, plus its card type and card
 * number as strings.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Absent keys leave defaultPaymentMethod false and the strings null; the private fields still
 * count in equals, hashCode and toString.
 */
data class PaymentMethods(
    @SerializedName("id")
    @Expose
    private var id: String? = null,
    @SerializedName("defaultPaymentMethod")
    @Expose
    private var defaultPaymentMethod: Boolean = false,
    @SerializedName("cardType")
    @Expose
    private var cardType: String? = null,
    @SerializedName("cardNumber")
    @Expose
    private var cardNumber: String? = null
) : Serializable
