/*
 * Fetches a container and the videos for a content id through AzureApi. Each load method creates a
 * fresh LiveData, gives it to a Retrofit callback and returns it at once. The value arrives later,
 * when the callback fills it, and no state is shared between calls.
 */
package es.zenvivex.laligatvott.common.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.VideoPager
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ContainerRepository(private val azureApi: AzureApi) {

    fun loadContainer(videoId: String, containerId: String): LiveData<Container> {
        val data = MutableLiveData<Container>()
        azureApi.getContainerRelated(videoId, containerId).enqueue(ContainerCallback(data))
        return data
    }

    fun loadVideos(contentId: String?): LiveData<VideoPager> {
        val data = MutableLiveData<VideoPager>()
        // contentId must not be null here; a null throws NullPointerException before any request
        // is sent.
        azureApi.getVideosForContainer(contentId!!, "0").enqueue(VideoPagerCallback(data))
        return data
    }

    internal class ContainerCallback(private val data: MutableLiveData<Container>) : Callback<Container> {
        override fun onFailure(call: Call<Container>, t: Throwable) {
            Timber.d("onResponse: ")
        }

        /**
         * Only a response without an error body posts a value; on an error response or a failure
         * the LiveData never gets one.
         */
        override fun onResponse(call: Call<Container>, response: Response<Container>) {
            if (response.errorBody() == null) {
                val container = response.body()
                data.postValue(container)
            }

        }
    }

    internal class VideoPagerCallback(private val data: MutableLiveData<VideoPager>) : Callback<VideoPager> {
        override fun onFailure(call: Call<VideoPager>, t: Throwable) {
            Timber.d("onResponse: ")
        }

        override fun onResponse(call: Call<VideoPager>, response: Response<VideoPager>) {
            // Uses setValue, which LiveData accepts only on the main thread, and sets the body
            // even when Retrofit returns it as null for an unsuccessful response.
            data.value = response.body()
            Timber.d("onResponse: ")
        }
    }
}
