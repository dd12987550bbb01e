/*
 * Builds the app's own view models and gives each the application plus the APIs it needs from the
 * base factory.
 */
package la.liga.sports.tv.deporte.core.di

import android.app.Application
import androidx.lifecycle.ViewModel
import es.zenvivex.laligatvott.common.core.di.AppViewModelFactory
import es.zenvivex.laligatvott.common.viewmodel.TvLoginViewModel
import la.liga.sports.tv.deporte.features.main.TvTabsViewModel
import la.liga.sports.tv.deporte.features.search.SearchViewModel
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel

class ViewModelFactory (application: Application): AppViewModelFactory(application) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> createCustomViewModel(modelClass: Class<T>): T? {
        // The first matching branch wins. isAssignableFrom is true when the listed class is
        // modelClass or a subclass of it, so asking for SearchViewModel returns a new
        // SearchViewModel holding the Azure API. Any other class gets null.
        return when {
            modelClass.isAssignableFrom(SearchViewModel::class.java) -> SearchViewModel(application, getOrCreateAzureApi()) as T
            modelClass.isAssignableFrom(TvLoginViewModel::class.java) -> TvLoginViewModel(application, getOrCreateAzureApi(), getOrCreateSubscriptionApi(), getOrCreateDspApi(), createGsonInstance()) as T
            modelClass.isAssignableFrom(TvContentViewModel::class.java) -> TvContentViewModel(application, getOrCreateAzureApi()) as T
            modelClass.isAssignableFrom(TvTabsViewModel::class.java) -> TvTabsViewModel(application) as T
            else -> null
        }
    }
}
