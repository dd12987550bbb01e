/*
 * Turns one Retrofit manifest call into a LiveData value. A response with a body and no error body
 * is posted as it is. An error response, an empty body or a failed call posts a new default
 * Manifest instead, and a failure is also logged.
 */
package es.zenvivex.laligatvott.common.repository

import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ManifestCallback constructor(private val data: MutableLiveData<Manifest>) : Callback<Manifest> {
    override fun onResponse(
        call: Call<Manifest>,
        response: Response<Manifest>
    ) {
        val manifest = Manifest()
        if (response.body() != null && response.errorBody() == null) {
            data.postValue(response.body())
        } else {
            data.postValue(manifest)
        }
    }

    override fun onFailure(
        call: Call<Manifest>,
        t: Throwable
    ) {
        val manifest = Manifest()
        data.postValue(manifest)
        Timber.e(t)
    }

}
