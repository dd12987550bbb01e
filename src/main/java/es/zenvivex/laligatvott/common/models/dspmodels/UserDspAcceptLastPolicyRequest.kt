/*
 * Gson request body accepting a policy by major and minor version, stamped with the current time
 * as AcceptanceDate.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class UserDspAcceptLastPolicyRequest(
    @field:SerializedName("MajorVersionAccepted") @field:Expose private val majorVersionAccepted: String,
    @field:SerializedName("MinorVersionAccepted") @field:Expose private val minorVersionAccepted: String
) {
    @SerializedName("AcceptanceDate")
    @Expose
    private val acceptanceDate: String

    companion object {

        val formattedCurrentTimestamp: String
            get() {
                val currentTimeMillis = System.currentTimeMillis()
                val date = Date(currentTimeMillis)

                // The Z pattern writes the zone offset, which is +0000 here because the formatter
                // is set to UTC.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

                return simpleDateFormat.format(date)
            }
    }

    /**
     * Runs on each construction, so every request carries the time it was built.
     */
    init {
        acceptanceDate = formattedCurrentTimestamp
    }
}
