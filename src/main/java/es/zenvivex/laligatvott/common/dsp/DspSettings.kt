/*
 * Holds the app's remote DSP settings as a process-wide singleton. Values are first filled from
 * the Configuration stored by AppPreferences. updateFromResponse then replaces them: it decodes a
 * Base64 JSON payload, reads its common, type-specific and customer_service sections, and writes
 * the result back through saveConfiguration. Every property can only be changed inside this
 * object, so callers read values and use isConfigComplete to see whether all required ones are
 * set. loadFromConfiguration and saveConfiguration copy the same fields in opposite directions, so
 * a new field must be added to both and to Configuration.
 */
package es.zenvivex.laligatvott.common.dsp

import com.google.gson.Gson

import es.zenvivex.laligatvott.common.utils.security.EncryptionException
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.helpers.decodeBase64
import es.zenvivex.laligatvott.common.k.LaLigaApplication

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

object DspSettings {
    /**
     * Returns the object itself, so callers can reach it through an instance accessor; it holds no
     * separate state.
     */
    val instance: DspSettings
        get() = this

    /**
     * Every property starts as an empty string or empty list and keeps that value until a stored
     * configuration is loaded or a response is parsed; isConfigComplete treats an empty string as
     * unset.
     */
    var appCenterKey: String = ""
        private set(value) {
            field = value
        }
    var urlBaseDsp: String = ""
        private set(value) {
            field = value
        }
    var clientId: String = ""
        private set(value) {
            field = value
        }
    var appId: String = ""
        private set(value) {
            field = value
        }
    var minimalApiVersion: String = ""
        private set(value) {
            field = value
        }
    var minimalAppVersion: String = ""
        private set(value) {
            field = value
        }
    var legalConditionsClientId: String = ""
        private set(value) {
            field = value
        }

    var dspOauthBaseUrl: String = ""
        private set(value) {
            field = value
        }
    var baseDspUrlWithoutVersion: String = ""
        private set(value) {
            field = value
        }
    var backendUrl: String = ""
        private set(value) {
            field = value
        }
    var tenant: String = ""
        private set(value) {
            field = value
        }
    var dspCompleteScope: String = ""
        private set(value) {
            field = value
        }
    var redirectUrl: String = ""
        private set(value) {
            field = value
        }
    var kruxId: String = ""
        private set(value) {
            field = value
        }
    var youboraKey: String = ""
        private set(value) {
            field = value
        }
    var comscoreKey: String = ""
        private set(value) {
            field = value
        }

    var comscoreSecretKey: String = ""
        private set(value) {
            field = value
        }

    var chromecastAppId: String = ""
        private set(value) {
            field = value
        }

    var mailCustomerService: String = ""
        private set(value) {
            field = value
        }

    var phoneCustomerService: String = ""
        private set(value) {
            field = value
        }

    var whatsappCustomerService: String = ""
        private set(value) {
            field = value
        }

    var subscriptionsConfigURL: String = ""
        private set(value) {
            field = value
        }

    var subscriptionBaseUrl: String = ""
        private set(value) {
            field = value
        }

    /**
     * Exposed as a read-only List and only ever replaced as a whole, either by the stored list or
     * by parseAdverts.
     */
    var adverts: List<AdvertsConfiguration> = mutableListOf()
        private set(value) {
            field = value
        }

    /**
     * Runs on first access to the object. An EncryptionException from reading stored preferences
     * is only logged, so the properties stay at their empty defaults and isConfigComplete returns
     * false.
     */
    init {
        try {
            loadFromConfiguration()
        } catch (e: EncryptionException) {
            Timber.e(e)
        }
    }

    /**
     * A null or zero-length array yields a new empty list without calling Gson. Otherwise the
     * array's JSON text is parsed into AdvertsConfiguration items, using the token's type so Gson
     * knows the element type. The local val shadows the parameter from then on.
     */
    private fun parseAdverts(adverts: JSONArray?): List<AdvertsConfiguration> {
        if (adverts == null || adverts.length() == 0) {
            return mutableListOf()
        }
        val advertsType = AdvertsListTypeToken().type
        val adverts = Gson().fromJson<List<AdvertsConfiguration>>(adverts.toString(), advertsType)
        return adverts
    }

    /**
     * Turns both a missing key and a getString failure into an empty string, logging only the
     * failure, so one bad entry never aborts parsing. A required field left empty this way is then
     * rejected by isConfigComplete.
     */
    private fun JSONObject.getStringOrEmpty(key: String): String {
        return if (has(key)) {
            try {
                getString(key)
            } catch (e: JSONException) {
                Timber.e(e)
                ""
            }

        } else {
            ""
        }
    }

    /**
     * Copies every field of the stored Configuration into this object. When nothing is stored, the
     * current values stay as they are; during updateFromResponse that means the newly parsed
     * values remain in memory.
     */
    @Throws(EncryptionException::class)
    private fun loadFromConfiguration() {
        val configuration: Configuration? =
            AppPreferences.getConfiguration()

        with (configuration) {
            if (this != null) {
                DspSettings.dspCompleteScope = this.dspCompleteScope
                DspSettings.appCenterKey = this.appCenterKey
                DspSettings.urlBaseDsp = this.urlBaseDsp
                DspSettings.clientId = this.clientId
                DspSettings.appId = this.appId
                DspSettings.minimalApiVersion = this.minimalApiVersion
                DspSettings.minimalAppVersion = this.minimalAppVersion
                DspSettings.legalConditionsClientId = this.legalConditionsClientId
                DspSettings.dspOauthBaseUrl = this.dspOauthBaseUrl
                DspSettings.baseDspUrlWithoutVersion = this.baseDspUrlWithoutVersion
                DspSettings.backendUrl = this.backendUrl
                DspSettings.tenant = this.tenant
                DspSettings.redirectUrl = this.redirectUrl
                DspSettings.kruxId = this.kruxId
                DspSettings.youboraKey = this.youboraKey
                DspSettings.comscoreKey = this.comscoreKey
                DspSettings.comscoreSecretKey = this.comscoreSecretKey
                DspSettings.chromecastAppId = this.chromeCastAppId
                DspSettings.mailCustomerService = this.mailCustomerService
                DspSettings.phoneCustomerService = this.phoneCustomerService
                DspSettings.whatsappCustomerService = this.whatsappCustomerService
                DspSettings.adverts = this.advertsConfigurations
                DspSettings.subscriptionsConfigURL = this.subscriptionsConfigURL
                DspSettings.subscriptionBaseUrl = this.subscriptionBaseUrl
            }
        }
    }

    /**
     * Builds a fresh Configuration from the current values, assigning every lateinit field so
     * writeToParcel finds none unset. It then initializes AppPreferences with the application
     * instance before saving.
     */
    @Throws(EncryptionException::class)
    private fun saveConfiguration() {
        val configuration = Configuration()
        with (configuration) {
            dspCompleteScope = DspSettings.dspCompleteScope
            appCenterKey = DspSettings.appCenterKey
            urlBaseDsp = DspSettings.urlBaseDsp
            clientId = DspSettings.clientId
            appId = DspSettings.appId
            minimalApiVersion = DspSettings.minimalApiVersion
            minimalAppVersion = DspSettings.minimalAppVersion
            legalConditionsClientId = DspSettings.legalConditionsClientId
            dspOauthBaseUrl = DspSettings.dspOauthBaseUrl
            baseDspUrlWithoutVersion = DspSettings.baseDspUrlWithoutVersion
            backendUrl = DspSettings.backendUrl
            tenant = DspSettings.tenant
            redirectUrl = DspSettings.redirectUrl
            kruxId = DspSettings.kruxId
            youboraKey = DspSettings.youboraKey
            comscoreKey = DspSettings.comscoreKey
            comscoreSecretKey = DspSettings.comscoreSecretKey
            chromeCastAppId = DspSettings.chromecastAppId
            mailCustomerService = DspSettings.mailCustomerService
            phoneCustomerService = DspSettings.phoneCustomerService
            whatsappCustomerService = DspSettings.whatsappCustomerService
            advertsConfigurations = DspSettings.adverts
            subscriptionsConfigURL = DspSettings.subscriptionsConfigURL
            subscriptionBaseUrl = DspSettings.subscriptionBaseUrl
        }
        val persistenceManager = AppPreferences
        persistenceManager.init(LaLigaApplication.getInstance())
        persistenceManager.saveConfiguration(configuration)
    }

    /**
     * Requires seventeen string fields to be non-empty. appId, comscoreSecretKey, the three
     * customer-service contacts and adverts are not checked. The last clause compares two equal
     * literals, so it is always true and comscoreKey is never required.
     */
    fun isConfigComplete() : Boolean =
        urlBaseDsp.isNotEmpty()
                && tenant.isNotEmpty()
                && redirectUrl.isNotEmpty()
                && appCenterKey.isNotEmpty()
                && backendUrl.isNotEmpty()
                && clientId.isNotEmpty()
                && legalConditionsClientId.isNotEmpty()
                && youboraKey.isNotEmpty()
                && kruxId.isNotEmpty()
                && chromecastAppId.isNotEmpty()
                && dspOauthBaseUrl.isNotEmpty()
                && baseDspUrlWithoutVersion.isNotEmpty()
                && dspCompleteScope.isNotEmpty()
                && minimalAppVersion.isNotEmpty()
                && minimalApiVersion.isNotEmpty()
                && subscriptionsConfigURL.isNotEmpty()
                && subscriptionBaseUrl.isNotEmpty()
                // the comScore key is not required on the android_tv distribution
                && ("android_tv" == "android_tv" || comscoreKey.isNotEmpty())

    /**
     * Synchronized on the DspSettings object, so two concurrent calls cannot interleave their
     * field writes, rollback or save.
     */
    @Throws(Exception::class)
    @Synchronized
    fun updateFromResponse(serializeType: String, jsonObject: JSONObject) {
        // A missing "data" key, or decoded text that is not a JSON object, throws here, before any
        // property has changed.
        val data = decodeBase64(jsonObject.getString("data"))
        val dataJsonObject = JSONObject(data)
        // The common, serializeType and customer_service sections are all mandatory: getJSONObject
        // throws if one is missing or is not an object. serializeType names the section that holds
        // the type-specific keys.
        val commonConfig = dataJsonObject.getJSONObject("common")
        val typeConfig = dataJsonObject.getJSONObject(serializeType)
        val customerServiceConfig = dataJsonObject.getJSONObject("customer_service")
        // adverts is optional: an absent key becomes an empty array, which parseAdverts turns into
        // an empty list. A key that exists but is not an array makes getJSONArray throw.
        val advertsJson = when {
            typeConfig.has("adverts") -> typeConfig.getJSONArray("adverts")
            else -> JSONArray()
        }
        // From here on, values are overwritten one by one. If the completeness check below fails,
        // the stored configuration is reloaded into memory and nothing is persisted.
        urlBaseDsp = commonConfig.getStringOrEmpty("BaseDspURL")
        tenant = commonConfig.getStringOrEmpty("Tenant")
        redirectUrl = commonConfig.getStringOrEmpty("RedirectURL")
        appCenterKey = typeConfig.getStringOrEmpty("AppCenterKey")
        backendUrl = typeConfig.getStringOrEmpty("NewBackendURL")
        clientId = typeConfig.getStringOrEmpty("ClientId")
        appId = typeConfig.getStringOrEmpty("appId")
        legalConditionsClientId = typeConfig.getStringOrEmpty("LegalConditionsClientId")
        youboraKey = typeConfig.getStringOrEmpty("Youbora")
        comscoreKey = typeConfig.getStringOrEmpty("comScoreC2")
        comscoreSecretKey = typeConfig.getStringOrEmpty("comScoreSecretCode")
        kruxId = typeConfig.getStringOrEmpty("KruxID")
        chromecastAppId = typeConfig.getStringOrEmpty("ChromecastAppID")
        dspOauthBaseUrl = typeConfig.getStringOrEmpty("DSPOAuthBaseURL")
        baseDspUrlWithoutVersion = commonConfig.getStringOrEmpty("BaseDspURLWithoutVersion")
        // Derived rather than read: clientId "abc" gives "openid abc offline_access". An empty
        // clientId still yields a non-empty scope, but the clientId check in isConfigComplete then
        // fails.
        dspCompleteScope = "openid $clientId offline_access"
        minimalAppVersion = typeConfig.getStringOrEmpty("minimalAppVersion")
        minimalApiVersion = commonConfig.getStringOrEmpty("minimalAPIVersion")
        subscriptionsConfigURL = typeConfig.getStringOrEmpty("SubscriptionsConfigURL")
        subscriptionBaseUrl = typeConfig.getStringOrEmpty("SubscriptionsBaseURL")
        adverts = parseAdverts(advertsJson)
        phoneCustomerService = customerServiceConfig.getStringOrEmpty("phone")
        whatsappCustomerService = customerServiceConfig.getStringOrEmpty("whatsapp")
        mailCustomerService = customerServiceConfig.getStringOrEmpty("mail")
        // On an incomplete result the stored values are restored and an Exception with no message
        // is thrown, so callers only learn that the update was rejected.
        if (!isConfigComplete()) {
            loadFromConfiguration()
            throw Exception()
        }
        // Missing adverts or contact details are logged but do not reject the configuration.
        if (adverts.isEmpty()) {
            Timber.e("ADVERTS_CONFIGURATION is Empty")
        }
        if (phoneCustomerService.isEmpty()) {
            Timber.e("PHONE_CUSTOMER_SERVICE is NULL")
        }
        if (whatsappCustomerService.isEmpty()) {
            Timber.e("WHATSAPP_CUSTOMER_SERVICE is NULL")
        }
        if (mailCustomerService.isEmpty()) {
            Timber.e("MAIL_CUSTOMER_SERVICE is NULL")
        }
        // Runs only after the completeness check has passed. An EncryptionException from saving
        // reaches the caller, while the new values stay in memory.
        saveConfiguration()
    }
}
