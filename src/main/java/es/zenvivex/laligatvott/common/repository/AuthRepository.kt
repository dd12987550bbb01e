/*
 * Keeps the stored user's session usable. The constructor reads the user from Room, and loadUser
 * reads it again and then takes either a guest path or a signed-in path. The signed-in path
 * decrypts the stored AuthInfo and, once it has expired, asks the OAuth API for a new token; it
 * then re-encrypts the result and writes the user back. The guest path does the same with the
 * Azure anonymous login and the guest expiry. Each successful path persists the user, calls
 * publishSessionUpdate and reports the user to the UserListener; a failed request reports null
 * instead.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.listeners.UserListener
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPOauthApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.UserDao
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.utils.security.EncryptionException
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Open so that tests can override initUserState and keep it away from the real database.
 */
open class AuthRepository(
    private val context: Context,
    private val azureApi: AzureApi,
    private val dspOauthApi: DSPOauthApi
) {

    /**
     * Assigned by initUserState during construction; an override that skips this makes every DAO
     * call throw UninitializedPropertyAccessException.
     */
    private lateinit var userDao: UserDao
    /**
     * Null when no user is stored, and most methods dereference it with !!, so they require a
     * stored user.
     */
    private var currentUser: User? = null

    init {
        // Runs the overridable initUserState from the constructor, so an override executes before
        // the subclass's own property initializers.
        initUserState()
    }

    @VisibleForTesting
    @Throws(EncryptionException::class)
    fun getStoredAuthInfo(): AuthInfo {

        return CryptoHelper.instance.decryptAs(currentUser!!.encryptedAuthInfo, AuthInfo::class.java)

    }

    @VisibleForTesting
    @Throws(EncryptionException::class)
    fun encryptAuthInfo(authInfo: AuthInfo?): String {

        return CryptoHelper.instance.encryptObject(authInfo)

    }

    @VisibleForTesting
    @Throws(Exception::class)
    fun refreshToken(listener: UserListener?) {
        try {

            // Expiry is kept in seconds, so milliseconds are divided down: 1,700,000,000,500 ms
            // becomes 1,700,000,000 s.
            val nowSeconds: Long = System.currentTimeMillis() / 1000

            val authInfo = getStoredAuthInfo()

            // The comparison is strict, so a token whose expiresOn equals the current second still
            // counts as valid and the current user is returned without a network call.
            if (authInfo.expiresOn < nowSeconds) {

                // The stored policy falls back to an empty string when none is saved, and the
                // refresh token is decrypted a second time for this request.
                val authCall: Call<AuthInfo> = dspOauthApi.refreshToken(
                    DspSettings.tenant,
                    AppPreferences.getPolicy() ?: "",
                    "refresh_token",
                    DspSettings.clientId,
                    DspSettings.dspCompleteScope,
                    DspSettings.redirectUrl,
                    getStoredAuthInfo().refreshToken!!,
                    "id_token"
                )

                authCall.enqueue(object : Callback<AuthInfo> {
                    override fun onResponse(call: Call<AuthInfo>, response: Response<AuthInfo>) {
                        try {
                            if (response.isSuccessful) {
                                val newAuthInfo = response.body()!!
                                // The expiry fields are computed before encryption so that the
                                // next check at refresh time compares against the new values.
                                newAuthInfo.computeExpiresOn()
                                newAuthInfo.computeRefreshTokenExpiresOn()

                                currentUser!!.encryptedAuthInfo = encryptAuthInfo(newAuthInfo)

                                userDao.insertUser(currentUser)

                                publishSessionUpdate()

                                listener?.onUserLoaded(currentUser)
                            } else {
                                listener?.onUserLoaded(null)
                            }
                        } catch (t: Throwable) {
                            // Any failure while handling the response goes to onFailure, so the
                            // listener still receives null; this covers a null body, encryption
                            // errors and database errors.
                            onFailure(call, t)
                        }
                    }

                    override fun onFailure(call: Call<AuthInfo>, t: Throwable) {
                        listener?.onUserLoaded(null)
                    }
                })
            } else {
                listener?.onUserLoaded(currentUser)
            }
        } catch (t: Throwable) {
            // Only errors raised before enqueue arrive here, for example a failed decryption or a
            // missing user or refresh token; errors inside the callbacks happen later and never
            // reach this catch.
            throw EncryptionException("Refreshing token").initCause(t)
        }
    }

    @VisibleForTesting
    fun loginAsGuest(listener: UserListener?) {
        val expires = currentUser!!.guest!!.expires
        val current = Calendar.getInstance()

        // The guest expiry is in seconds and is scaled to milliseconds for the comparison: expires
        // 1,000 becomes 1,000,000 ms.
        if (current.timeInMillis > expires * 1000) {
            val authCall: Call<AuthInfo> = azureApi.anonymousLogin()!!

            authCall.enqueue(object : Callback<AuthInfo> {
                override fun onResponse(
                    call: Call<AuthInfo>,
                    response: Response<AuthInfo>
                ) {
                    // A null body counts as failure whatever the HTTP status.
                    if (response.body() != null) {
                        currentUser!!.guest!!.expires = response.body()!!.expiresOn
                        // A missing access token is stored as an empty string.
                        currentUser!!.guest!!.token = response.body()!!.accessToken ?: ""

                        userDao.insertUser(currentUser)

                        publishSessionUpdate()

                        listener?.onUserLoaded(currentUser)

                    } else {
                        listener?.onUserLoaded(null)
                    }
                }

                override fun onFailure(call: Call<AuthInfo>, t: Throwable) {
                    listener?.onUserLoaded(null)
                }
            })
        } else {
            listener?.onUserLoaded(currentUser)
        }
    }

    @Throws(Exception::class)
    fun loadUser(listener: UserListener?) {
        // Replaces the user cached during construction with the current database row.
        currentUser = userDao.getUser()

        // When no user is stored, the listener is never called.
        if (currentUser != null) {
            if (currentUser!!.isGuest) {
                loginAsGuest(listener)
            } else {
                refreshToken(listener)
            }
        }
    }

    protected open fun initUserState() {
        userDao = AppDatabase.getOrCreate(context)!!.userDao()!!
        currentUser = userDao.getUser()
    }

    @VisibleForTesting
    fun publishSessionUpdate() {
        // Called after every persisted session change, before the listener is notified.
        LaLigaApplication.getInstance().getOttViewModelFactory().update()
    }

}
