/*
 * Passes the fragment's queries to AzureApi and enqueues the resulting Retrofit calls, so each
 * reply reaches the caller's callback asynchronously. The class keeps no search state of its own.
 */
package la.liga.sports.tv.deporte.features.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import es.zenvivex.laligatvott.common.models.entities.search.SearchAutocompletition
import es.zenvivex.laligatvott.common.models.entities.search.SearchResult
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import retrofit2.Callback

class SearchViewModel(
    application: Application,
    private val azureApi: AzureApi
) : AndroidViewModel(application) {

    //FetchFunctions
    fun fetchAutocomplete(
        searchText: String,
        callback: Callback<SearchAutocompletition>?
    ) {
        // Enqueued calls are not kept here, so they cannot be cancelled from this class, and the
        // fragment filters out stale replies instead.
        azureApi.makeAutocompletition(searchText).enqueue(callback)
    }

    fun fetchSearchResults(
        searchText: String,
        callback: Callback<SearchResult>?
    ) {
        azureApi.makeSearch(searchText).enqueue(callback)
    }
}
