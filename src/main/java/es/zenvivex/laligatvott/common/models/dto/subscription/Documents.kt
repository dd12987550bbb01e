/*
 * Holds one billing document read from JSON, with an id, type, number, date, amount and status,
 * all private and mutable.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field has a default, so Gson builds it through the no-arg constructor and absent keys keep
 * null or 0; amount is an Int, so a fractional JSON amount fails to parse.
 */
data class Documents(
    @SerializedName("id")
    @Expose
    private var id: String? = null,
    @SerializedName("documentType")
    @Expose
    private var documentType: String? = null,
    @SerializedName("documentNumber")
    @Expose
    private var documentNumber: String? = null,
    @SerializedName("documentDate")
    @Expose
    private var documentDate: String? = null,
    @SerializedName("amount")
    @Expose
    private var amount: Int = 0,
    @SerializedName("status")
    @Expose
    private var status: String? = null
) : Serializable
