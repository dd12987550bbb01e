/*
 * Holds one impression's data under the Gson field names shown, while the stored-impression flag
 * is transient and left out of serialized output.
 */
package com.bitmovin.player.analytics

import com.google.gson.annotations.SerializedName

internal class ImpressionRecord(
    @SerializedName("version") val version: String,
    @SerializedName("domain") val domain: String,
    @SerializedName("key") val key: String,
    @SerializedName("timestamp") val utcTimestamp: Long?,
    @SerializedName("platform") val platform: String,
    @Transient val isStoredImpression: Boolean) {

    /**
     * Serialized with the same constant for every record.
     */
    @SerializedName("type") private val type = "android"
}
