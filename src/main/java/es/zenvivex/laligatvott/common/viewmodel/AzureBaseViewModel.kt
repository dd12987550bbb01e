/*
 * A base view model that builds a VideoRepository from the application context, its AzureApi and
 * the application's component as soon as it is constructed. The repository is not kept in a field.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.repository.VideoRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi

open class AzureBaseViewModel(application: Application, private val azureApi: AzureApi) : AndroidViewModel(application) {

    init {
        // setupRepositories is open and called from init, so an override runs before the
        // subclass's own properties are initialized.
        setupRepositories(application)
    }

    protected open fun setupRepositories(application: Application) {
        with(application) {
            VideoRepository(
                applicationContext, azureApi,
                (getApplication<Application>() as LaLigaApplication).component
            )
        }
    }
}
