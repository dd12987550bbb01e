package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.listeners.UserListener
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.repository.AuthRepository
import es.zenvivex.laligatvott.common.repository.UserRepository
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPOauthApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi

open class UserViewModel(
        application: Application,
        azureApi: AzureApi,
        subscriptionApi: SubscriptionApi,
        dspOauthApi: DSPOauthApi,
        dspApi: DSPApi,
        gson: Gson) : AndroidViewModel(application) {

    private lateinit var userRepository: UserRepository
    private lateinit var userTokenRepository: AuthRepository
    /**
     * Replaced on every observeUser call; the initial MutableLiveData never receives a value.
     */
    private var currentUser: LiveData<User>? = MutableLiveData()

    /**
     * Stores the given [User].
     * @param user the [User] to be stored
     */
    fun saveUser(user: User?) {
        userRepository.logGuestToApp(user)
    }

    /**
     * Reads the current user.
     * @return the current [User]
     */
    /** The shared user stream that refreshUser fills with the stored user (null when none). */
    val userLiveData: LiveData<User?>
        get() = currentUser as LiveData<User?>

    /** Loads the stored user into userLiveData. */
    fun refreshUser() {
        observeUser()
    }

    fun observeUser(): LiveData<User?> {
        currentUser = userRepository.loadCurrentUser()
        // The cast only widens the element type to nullable and cannot fail at runtime.
        return currentUser as LiveData<User?>
    }

    /**
     * Resets the current user to a guest.
     */
    val userData: LiveData<User>
        get() = userRepository.resetToGuest()

    /**
     * Logs the user in with email and password.
     */
    fun login(email: String?, password: String?): LiveData<ApiResult<User>> {
        return userRepository.loginWithEmail(email, password)
    }

    /**
     * Register a receiver for expired token.
     * @param onTokenRefreshed the [es.zenvivex.laligatvott.common.listeners.UserListener] to execute when token is renewed
     */
    @Throws(Exception::class)
    fun registerTokenRefreshListener(onTokenRefreshed: UserListener?) {
        // Exceptions thrown by loadUser propagate to the caller; @Throws declares this for Java
        // callers.
        userTokenRepository.loadUser(onTokenRefreshed)
    }

    /**
     * Retrieves the user state
     * @return the [User] state
     */
    val userState: LiveData<User?>
        get() = userRepository.loginAnonymously() as LiveData<User?>

    /**
     * Called from init before subclass properties are initialised. Both repositories must be
     * assigned here, or later calls throw UninitializedPropertyAccessException.
     */
    protected open fun initRepositories(application: Application, azureApi: AzureApi, subscriptionApi: SubscriptionApi, dspOauthApi: DSPOauthApi, dspApi: DSPApi, gson: Gson) {
        userRepository = UserRepository(application, azureApi, subscriptionApi, dspApi, gson)
        userTokenRepository = AuthRepository(application, azureApi, dspOauthApi)
    }

    /**
     * Reads the last used user.
     * @return the last used [User]
     */
    fun observeStoredUser(): LiveData<User> {
        return userRepository.fetchGroupId()
    }

    /**
     * Enriches current user with preferences obtained from DSP
     */
    fun updateSettingsFromDSP(user: User?=null): LiveData<Boolean> {
        return  userRepository.loadUserSettings(user)
    }

    init {
        initRepositories(application, azureApi, subscriptionApi, dspOauthApi, dspApi, gson)
    }
}
