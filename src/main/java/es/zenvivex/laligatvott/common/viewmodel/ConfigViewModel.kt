/*
 * Exposes configuration values as LiveData for the UI. It delegates to a ConfigRepository that is
 * built once from the factory, the config API and the application.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import es.zenvivex.laligatvott.common.core.di.AppViewModelFactory
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfiguration
import es.zenvivex.laligatvott.common.repository.ConfigRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureConfigApi

class ConfigViewModel(
    cmViewModelFactory: AppViewModelFactory,
    application: Application,
    azureConfigApi: AzureConfigApi
) : AndroidViewModel(application) {

    private val configRepository = ConfigRepository(cmViewModelFactory, azureConfigApi, application)

    fun getSerializeFlag(serializeType: String?): LiveData<Boolean> {
        // The cast checks only that the result is a LiveData. Its element type is erased and not
        // checked, so a mismatch shows up only where an observer reads the value.
        return configRepository.fetchConfigUri(serializeType) as LiveData<Boolean>
    }

    fun getSubscriptionConfig(): LiveData<SubscriptionConfiguration> {
        // This is the same unchecked cast as above, here for the subscription configuration.
        return configRepository.getSubscriptionConfiguration() as LiveData<SubscriptionConfiguration>
    }
}
