/*
 * create picks a view model by its class and passes in the clients it needs. Each client is built
 * lazily by getOrCreate* and then kept in its own field. The session clients take the stored
 * user's tokens at the moment they are built. So after a login or a token change, clearAllApis (or
 * one of its aliases) must run first, or the old tokens stay in use. Every client posts its
 * callbacks to the main looper and reads JSON with the same Gson setup.
 */
package es.zenvivex.laligatvott.common.core.di

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.AppIdInterceptor
import app.shared.account.recovery.PasswordRecoveryViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import es.zenvivex.laligatvott.common.auth.TokenAuthenticator
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.interceptors.AuthorizationInterceptor
import es.zenvivex.laligatvott.common.interceptors.CTokenInterceptor
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.helpers.Duration
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.AzureConfigApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPOauthApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.DateConverter
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.LocalizedStringConverter
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import es.zenvivex.laligatvott.common.viewmodel.ContainerViewModel
import es.zenvivex.laligatvott.common.viewmodel.LegalConditionsViewModel
import es.zenvivex.laligatvott.common.viewmodel.SportsViewModel
import es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel
import es.zenvivex.laligatvott.common.viewmodel.TeamsViewModel
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the common view models (else createCustomViewModel) and is the one place that builds
 * the HTTP clients, from the base URLs in DspSettings and the stored user's tokens. The clients
 * are cached until the session changes (clearAllApis, refreshUserSession, update, reset).
 */
open class AppViewModelFactory(val application: Application) : ViewModelProvider.Factory {

    /**
     * These fields hold the cached clients. Null means the next getter builds the client again
     * from the current settings and stored user.
     */
    private var azureApi: AzureApi? = null
    private var dspApi: DSPApi? = null
    private var subscriptionApi: SubscriptionApi? = null
    private var dspOauthApi: DSPOauthApi? = null
    private var azureConfigApi: AzureConfigApi? = null

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A branch matches when the requested class is the listed class or one of its supertypes.
        // This means branch order decides which model is built when a general class is requested.
        val model: ViewModel? = when {
            modelClass.isAssignableFrom(UserViewModel::class.java) -> UserViewModel(application,
                getOrCreateAzureApi(), getOrCreateSubscriptionApi(), getOrCreateDspOauthApi(),
                getOrCreateDspApi(), createGsonInstance())
            modelClass.isAssignableFrom(ConfigViewModel::class.java) ->
                ConfigViewModel(this, application, getOrCreateAzureConfigApi())
            modelClass.isAssignableFrom(LegalConditionsViewModel::class.java) ->
                LegalConditionsViewModel(application, getOrCreateDspApi())
            modelClass.isAssignableFrom(SubscriptionViewModel::class.java) ->
                SubscriptionViewModel(application, getOrCreateSubscriptionApi())
            modelClass.isAssignableFrom(SportsViewModel::class.java) -> SportsViewModel(application,
                getOrCreateAzureApi(), getOrCreateSubscriptionApi(), getOrCreateDspApi(), createGsonInstance())
            modelClass.isAssignableFrom(TeamsViewModel::class.java) -> TeamsViewModel(application,
                getOrCreateAzureApi(), getOrCreateSubscriptionApi(), getOrCreateDspApi(), createGsonInstance())
            modelClass.isAssignableFrom(VideosViewModel::class.java) -> VideosViewModel(application,
                getOrCreateAzureApi(), getOrCreateSubscriptionApi(), getOrCreateDspApi(), createGsonInstance())
            modelClass.isAssignableFrom(PasswordRecoveryViewModel::class.java) -> PasswordRecoveryViewModel(application, getOrCreateDspApi())
            modelClass.isAssignableFrom(ContainerViewModel::class.java) ->
                ContainerViewModel(application, getOrCreateAzureApi())
            else -> createCustomViewModel(modelClass)
        }
        // If no branch matches and createCustomViewModel returns null, an IllegalArgumentException
        // naming the class is thrown.
        return model as T? ?: throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    }

    /**
     * Subclasses override this to build models the list above does not cover. Returning null marks
     * the class as unknown.
     */
    open fun <T : ViewModel?> createCustomViewModel(modelClass: Class<T>): T? = null

    /**
     * Every call returns a fresh, lenient Gson with adapters for LocalizedString and for Duration.
     * The same setup is used for the Retrofit converter and for the view models.
     */
    fun createGsonInstance(): Gson = GsonBuilder()
        .setLenient()
        .registerTypeAdapter(LocalizedString::class.java, LocalizedStringConverter())
        .registerTypeAdapter(Duration::class.java, DateConverter())
        .create()

    /**
     * This is the only session client that also adds the appId interceptor.
     */
    fun getOrCreateAzureApi(): AzureApi = azureApi
        ?: build(DspSettings.backendUrl, sessionClient(true), AzureApi::class.java).also { azureApi = it }

    /**
     * Calls carry the session tokens, but no appId.
     */
    fun getOrCreateDspApi(): DSPApi = dspApi
        ?: build(DspSettings.urlBaseDsp, sessionClient(false), DSPApi::class.java).also { dspApi = it }

    fun getOrCreateSubscriptionApi(): SubscriptionApi = subscriptionApi
        ?: build(DspSettings.subscriptionBaseUrl, sessionClient(false), SubscriptionApi::class.java)
            .also { subscriptionApi = it }

    /**
     * A plain OkHttpClient is used here, with no token interceptors and no authenticator.
     */
    fun getOrCreateDspOauthApi(): DSPOauthApi = dspOauthApi
        ?: build(DspSettings.dspOauthBaseUrl, OkHttpClient(), DSPOauthApi::class.java).also { dspOauthApi = it }

    /**
     * This client points at bootstrapUrl, with a plain OkHttpClient.
     */
    fun getOrCreateAzureConfigApi(): AzureConfigApi = azureConfigApi
        ?: build(bootstrapUrl, OkHttpClient(), AzureConfigApi::class.java).also { azureConfigApi = it }

    /**
     * These three are aliases of the getters above and share the same cache.
     */
    fun api(): DSPApi = getOrCreateDspApi()

    fun getAzureApi(): AzureApi = getOrCreateAzureApi()

    fun getSubscriptionApi(): SubscriptionApi = getOrCreateSubscriptionApi()

    /** Forgets every cached client, so the next call builds them from the current settings. */
    fun clearAllApis() {
        azureApi = null
        dspApi = null
        subscriptionApi = null
        dspOauthApi = null
        azureConfigApi = null
    }

    /**
     * All three names only clear the cached clients.
     */
    fun refreshUserSession() = clearAllApis()

    fun update() = clearAllApis()

    fun reset() = clearAllApis()

    /**
     * Requests carry the stored user's bearer token and cToken unless they set their own, and a 401
     * runs the token refresh once. The Azure backend also gets the appId.
     */
    private fun sessionClient(withAppId: Boolean): OkHttpClient {
        // The user is read once, when the client is built. If there is no database or no user, the
        // header and cToken are empty strings.
        val user: User? = AppDatabase.getOrCreate(application)?.userDao?.getUser()
        val builder = OkHttpClient.Builder()
            .addInterceptor(AuthorizationInterceptor(user?.authorizationHeader ?: ""))
            .addInterceptor(CTokenInterceptor(user?.getCTokenOrEmpty() ?: ""))
            .authenticator(TokenAuthenticator(application, plainAzureApi(),
                build(DspSettings.subscriptionBaseUrl, OkHttpClient(), SubscriptionApi::class.java)))
        // Only the AzureApi client is built with true, so only its calls get the appId.
        if (withAppId) builder.addInterceptor(AppIdInterceptor())
        return builder.build()
    }

    /**
     * This client has only the appId interceptor, and a new one is built on every call.
     */
    private fun plainAzureApi(): AzureApi = build(DspSettings.backendUrl,
        OkHttpClient.Builder().addInterceptor(AppIdInterceptor()).build(), AzureApi::class.java)

    /**
     * Converters are tried in order. Scalars handles String and primitive bodies as plain text,
     * and everything else goes through Gson. The RxJava2 adapter lets API methods return RxJava
     * types.
     */
    private fun <T> build(baseUrl: String, client: OkHttpClient, api: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) } // as on a device, also under Robolectric
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(createGsonInstance()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(api)

    /**
     * The system property "bootstrap.config.url" overrides the built-in default. It is read each
     * time the value is used.
     */
    companion object {
        /** The one setting that points the app at its configuration server. */
        val bootstrapUrl: String
            get() = System.getProperty("bootstrap.config.url", "http://127.0.0.1:8480/")
    }
}
