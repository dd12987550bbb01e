/*
 * Carries one snapshot of the DSP settings between DspSettings and AppPreferences, in both
 * Serializable and Parcelable form. DspSettings assigns every field before saving and copies every
 * field back when loading.
 */
package es.zenvivex.laligatvott.common.dsp

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * All string fields are lateinit, so reading one that was never assigned, including inside
 * writeToParcel, throws UninitializedPropertyAccessException.
 */
class Configuration : Serializable, Parcelable {

    lateinit var dspCompleteScope: String
    lateinit var appCenterKey: String
    lateinit var urlBaseDsp: String
    lateinit var clientId: String
    lateinit var appId: String
    lateinit var minimalApiVersion: String
    lateinit var minimalAppVersion: String
    lateinit var legalConditionsClientId: String
    lateinit var dspOauthBaseUrl: String
    lateinit var baseDspUrlWithoutVersion: String
    lateinit var backendUrl: String
    lateinit var tenant: String
    lateinit var redirectUrl: String
    lateinit var kruxId: String
    lateinit var youboraKey: String
    lateinit var comscoreKey: String
    lateinit var comscoreSecretKey: String
    lateinit var chromeCastAppId: String
    lateinit var mailCustomerService: String
    lateinit var phoneCustomerService: String
    lateinit var whatsappCustomerService: String
    lateinit var advertsConfigurations: List<AdvertsConfiguration>
    lateinit var subscriptionsConfigURL: String
    lateinit var subscriptionBaseUrl: String

    override fun describeContents(): Int = 0
    /**
     * Writes the fields as strings, then the adverts list. The order differs from the declaration
     * order: subscriptionsConfigURL and subscriptionBaseUrl come before whatsappCustomerService.
     * Any code that reads this parcel must take the values in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dspCompleteScope)
        dest.writeString(appCenterKey)
        dest.writeString(urlBaseDsp)
        dest.writeString(clientId)
        dest.writeString(appId)
        dest.writeString(minimalApiVersion)
        dest.writeString(minimalAppVersion)
        dest.writeString(legalConditionsClientId)
        dest.writeString(dspOauthBaseUrl)
        dest.writeString(baseDspUrlWithoutVersion)
        dest.writeString(backendUrl)
        dest.writeString(tenant)
        dest.writeString(redirectUrl)
        dest.writeString(kruxId)
        dest.writeString(youboraKey)
        dest.writeString(comscoreKey)
        dest.writeString(comscoreSecretKey)
        dest.writeString(chromeCastAppId)
        dest.writeString(mailCustomerService)
        dest.writeString(phoneCustomerService)
        dest.writeString(subscriptionsConfigURL)
        dest.writeString(subscriptionBaseUrl)
        dest.writeString(whatsappCustomerService)
        // writeList stores each AdvertsConfiguration through Parcel's generic value writing, which
        // can handle it because the class is Serializable.
        dest.writeList(advertsConfigurations)
    }

}
