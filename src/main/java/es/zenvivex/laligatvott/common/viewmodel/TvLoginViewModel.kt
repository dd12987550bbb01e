/*
 * Supports TV login by code. Code requests and polling for login info are forwarded to a
 * LoginCodeRepository, while fetching the user and storing the auth token go to a UserRepository.
 * Both repositories are built once in init. Polling is cancelled both on resetTvLogin and when the
 * view model is cleared, so cancelPolling may run twice.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.InfoLoginTv
import es.zenvivex.laligatvott.common.repository.LoginCodeRepository
import es.zenvivex.laligatvott.common.repository.UserRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi

class TvLoginViewModel(
    application: Application,
    azureApi: AzureApi,
    subscriptionApi: SubscriptionApi,
    dspApi: DSPApi,
    gson: Gson
) : AndroidViewModel(application) {

    private val tvLoginRepository: LoginCodeRepository
    private val userRepository: UserRepository

    init {
        tvLoginRepository = LoginCodeRepository(azureApi)

        userRepository = UserRepository(application, azureApi, subscriptionApi, dspApi, gson)
    }

    fun resetTvLogin() {
        // Stops polling while the view model stays alive, the same call onCleared makes at
        // teardown.
        tvLoginRepository.cancelPolling()
    }

    fun getTvLoginInfo(code: String): LiveData<InfoLoginTv> {
        // The code to poll with is passed unchanged. The returned LiveData comes from
        // pollLoginInfo.
        return tvLoginRepository.pollLoginInfo(code)
    }

    fun getLoginCode(): LiveData<String> {
        return tvLoginRepository.requestLoginCode()
    }

    fun fetchUser(authToken: String?): LiveData<ApiResult<User>> {
        // A null authToken is passed through, and fetchUserData decides what to do with it.
        return userRepository.fetchUserData(authToken)
    }

    fun saveAuthInfo(authInfo: AuthInfo) {
        // The auth info is handed to updateStoredToken as is.
        userRepository.updateStoredToken(authInfo)
    }

    override fun onCleared() {
        super.onCleared()

        // Runs after the base cleanup, so polling is cancelled even if resetTvLogin was never
        // called.
        tvLoginRepository.cancelPolling()
    }

}
