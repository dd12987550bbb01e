/*
 * Fetches the device advertising ID from Google Play services, and returns null when no info
 * object comes back.
 */
package es.zenvivex.laligatvott.common.core.helpers

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

class AdsIdProvider {

    /**
     * Lists the checked exceptions from Play services so that Java callers must handle them.
     */
    @Throws(
        GooglePlayServicesNotAvailableException::class,
        IOException::class,
        GooglePlayServicesRepairableException::class
    )
    fun getAdvertisingId(context: Context?): String? {
        // The !! throws NullPointerException for a null context.
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context!!)
        if (adInfo != null) {
            return adInfo.id
        }

        return null
    }
}
