/*
 * A view model that only builds repositories while it is constructed. First it creates a
 * BaseRepository from the application and DSPApi, then a UserRepository from the application, all
 * three APIs and Gson. It keeps no reference to either.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.repository.BaseRepository
import es.zenvivex.laligatvott.common.repository.UserRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi

open class DspSetupViewModel(
    application: Application,
    azureApi: AzureApi,
    subscriptionApi: SubscriptionApi,
    dspApi: DSPApi,
    gson: Gson
) : AndroidViewModel(application) {

    init {
        // Called from init through an open method, so an override executes before the subclass's
        // own property initializers.
        initRepositories(application, azureApi, subscriptionApi, dspApi, gson)
    }

    protected open fun initRepositories(
        application: Application,
        azureApi: AzureApi,
        subscriptionApi: SubscriptionApi,
        dspApi: DSPApi,
        gson: Gson) {
        BaseRepository(application, dspApi)

        UserRepository(application, azureApi, subscriptionApi, dspApi, gson)
    }
}
