/*
 * A base view model that creates an AzureRepository from the application context, AzureApi and
 * SubscriptionApi during construction. The instance is not kept.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import es.zenvivex.laligatvott.common.viewmodels.AzureRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi

open class BaseSubscriptionViewModel(
    application: Application,
    azureApi: AzureApi,
    subscriptionApi: SubscriptionApi) : AndroidViewModel(application) {

    init {
        // initRepository is open and called from init, so a subclass override runs before that
        // subclass's properties are initialized.
        initRepository(application, azureApi, subscriptionApi)
    }

    protected open fun initRepository(application: Application, azureApi: AzureApi, subscriptionApi: SubscriptionApi) {
        AzureRepository(application.applicationContext, azureApi, subscriptionApi)
    }
}
