/*
 * Recovers from HTTP 401 responses by getting fresh tokens and replaying the failed request at
 * most once per URL. OkHttp calls authenticate, which counts attempts per URL and, within the
 * limit, asks buildRetryRequest for a new request built from refreshAuthInfo. A guest gets a new
 * anonymous login. A signed-in user has the stored, encrypted auth info decrypted, refreshed
 * through the social or email endpoint picked by the saved login provider, given a cToken from the
 * subscription API, re-encrypted and saved back. All network calls are blocking execute() calls on
 * the thread OkHttp uses for the failed request.
 */
package es.zenvivex.laligatvott.common.auth

import android.content.Context
import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.dto.LoginEmailRefreshDto
import es.zenvivex.laligatvott.common.models.dto.LoginSocialRefreshDto
import es.zenvivex.laligatvott.common.enums.SocialNetwork
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.UserDao
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.utils.security.EncryptionException
import es.zenvivex.laligatvott.common.helpers.AppPreferences

import java.io.IOException

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import retrofit2.Call

import timber.log.Timber

open class TokenAuthenticator(
        private val context: Context,
        private val azureApi: AzureApi,
        private val subscriptionApi: SubscriptionApi
) : Authenticator {

    /**
     * Assigned by initDatabase during construction; each refresh reads and writes the stored user
     * through it.
     */
    private lateinit var userDao: UserDao
    /**
     * Allowed retries per URL: with 1, the first 401 for a URL is retried and the second is handed
     * back to the caller.
     */
    private val maxRetries = 1
    /**
     * Attempt counts keyed by the full URL string, query included; entries are only added or
     * incremented, so the limit holds for this instance's whole lifetime.
     */
    private val urlRetries: HashMap<String, Int>

    init {
        urlRetries = HashMap()
        initDatabase()
    }

    /**
     * Returning null makes OkHttp deliver the 401 to the caller, and only code 401 leads to a
     * refresh. Example: the first 401 on a URL raises its count to 1, and 1 <= 1, so a retry is
     * built; a second 401 makes it 2 and null is returned.
     */
    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: Response): Request? =
            if (response.code() == 401 && incrementRetryCount(response) <= maxRetries) {
                buildRetryRequest(response)
            } else {
                null
            }

    /**
     * Synchronized on this instance so concurrent 401s on one URL don't lose increments; it
     * returns the count after incrementing, so the result is at least 1.
     */
    @Synchronized
    private fun incrementRetryCount(response: Response): Int {
        val retriesCount = urlRetries[response.request().url().toString()] ?: 0
        urlRetries[response.request().url().toString()] = retriesCount + 1
        return urlRetries[response.request().url().toString()] ?: 0
    }

    /**
     * Returns null, so no retry, when the refresh fails or gives a null or empty access token;
     * otherwise it copies the failed request with Authorization and X-CToken replaced.
     */
    private fun buildRetryRequest(response: Response): Request? {
        Timber.w("Authenticator: Retrying, %s", response.request().url())
        val refreshedAuthInfo = refreshAuthInfo()
        Timber.d("Authenticator: authInfo is null? " + (refreshedAuthInfo == null).toString())
        val refreshedToken = refreshedAuthInfo?.accessToken
        Timber.d("Authenticator Reason: " + response.message() + " || Refreshed: " + (refreshedToken != null))
        return if (refreshedToken != null && !refreshedToken.isEmpty()) {
            // A non-null token implies refreshedAuthInfo is non-null here; for a signed-in user
            // cToken is an empty string when fetchCToken failed.
            val cToken = refreshedAuthInfo!!.cToken
            Timber.d("DSP authenticator Reason: " + response.message())
            response.request().newBuilder()
                    .header("Authorization", "Bearer $refreshedToken")
                    .header("X-CToken", cToken)
                    .build()
        } else {
            null
        }
    }

    /**
     * Blocking refresh. Any IOException, EncryptionException or NullPointerException, including
     * one from a null user or a missing refresh token, is logged and makes the result null.
     */
    private fun refreshAuthInfo(): AuthInfo? {
        val user = userDao.getUser()
        var authInfo: AuthInfo? = null
        try {
            // The guest body is returned as received; the cToken and encryption steps below apply
            // only to signed-in users.
            if (user!!.isGuest) {
                Timber.w("Authenticator: Getting new guest token")
                val refreshGuestCall = azureApi.anonymousLogin()
                authInfo = refreshGuestCall?.execute()?.body()
            } else {
                Timber.w("Authenticator: Getting new user token")
                val call = createRefreshCall(user)
                Timber.w("Authenticator: Making call")
                val refreshedAuthInfo = call?.execute()?.body()
                if (refreshedAuthInfo != null) {
                    Timber.w("Authenticator: RefreshedAuthInfo not null")
                    authInfo = refreshedAuthInfo
                    val accessToken = refreshedAuthInfo.accessToken
                    if (accessToken != null) {
                        Timber.w("Authenticator: AccessToken not null")
                        authInfo.cToken = fetchCToken(accessToken)
                    }

                    // Encryption failures here are logged but authInfo is kept, so the retry still
                    // uses the new tokens while the user keeps its earlier encryptedAuthInfo.
                    try {
                        user.encryptedAuthInfo = CryptoHelper.instance.encryptObject(authInfo)
                    } catch (exception: IOException) {
                        Timber.e(exception)
                    } catch (ex: EncryptionException) {
                        Timber.e(ex)
                    } catch (e: NullPointerException) {
                        Timber.e(e)
                    }
                }
            }
        } catch (exception: IOException) {
            authInfo = null
            Timber.e(exception)
        } catch (ex: EncryptionException) {
            authInfo = null
            Timber.e(ex)
        } catch (e: NullPointerException) {
            authInfo = null
            Timber.e(e)
        }

        // Runs after the try on success and failure alike, saving the user before the view model
        // factory refreshes the session.
        userDao.insertUser(user)
        LaLigaApplication.instance.ottViewModelFactory.refreshUserSession()
        return authInfo
    }

    @VisibleForTesting
    @Throws(EncryptionException::class)
    fun decryptAuthInfo(user: User?): AuthInfo {
        val cryptoHelper = CryptoHelper.instance
        return cryptoHelper.decryptAs(user!!.encryptedAuthInfo, AuthInfo::class.java)
    }

    @VisibleForTesting
    fun getLoginProvider(): SocialNetwork {
        val preferences = AppPreferences
        return preferences.getSocialNetwork()
    }

    @Throws(NullPointerException::class)
    private fun createRefreshCall(user: User): Call<AuthInfo>? {
        val authInfo = decryptAuthInfo(user)
        val socialNetwork = getLoginProvider()

        // GOOGLE, FACEBOOK and UNKNOW use the social endpoint with the provider's name; any other
        // provider takes the email path with DspSettings.clientId.
        return if (SocialNetwork.GOOGLE == socialNetwork
                || SocialNetwork.FACEBOOK == socialNetwork
                || SocialNetwork.UNKNOW == socialNetwork) {

            val refreshLoginRequest = LoginSocialRefreshDto(socialNetwork.toString(),
                    authInfo.refreshToken!!)
            azureApi.refreshSocialToken("Bearer " + authInfo.accessToken, refreshLoginRequest)
        } else {

            val refreshRequest = LoginEmailRefreshDto(DspSettings.clientId,
                    authInfo.refreshToken!!)
            azureApi.refreshEmailToken("Bearer " + authInfo.accessToken, refreshRequest)
        }
    }

    /**
     * Open so a subclass can override it; it runs from the init block, so it must set userDao
     * before the first authenticate call.
     */
    protected open fun initDatabase() {
        val database = AppDatabase.getInstance(context)!!
        userDao = database.userDao()!!
    }

    /**
     * Never throws: a null body or any Throwable from the call gives an empty string, which then
     * becomes the X-CToken header.
     */
    private fun fetchCToken(accessToken: String): String {
        Timber.w("Authenticator: Getting new ctoken")
        return try {
            val tokenRefresh = subscriptionApi.getCToken("Bearer $accessToken").execute().body()
            if (tokenRefresh != null) {
                Timber.w("Authenticator: cToken refresh not null")
                val result = tokenRefresh.string()
                Timber.w("Authenticator: cToken received")
                result
            } else {
                Timber.w("Authenticator: cToken refresh IS NULL")
                ""
            }
        } catch (ex: Throwable) {
            Timber.w("Authenticator: cToken refresh exception catch")
            ""
        }
    }
}
