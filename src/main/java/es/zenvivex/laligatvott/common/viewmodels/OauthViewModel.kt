/*
 * An AndroidViewModel, tied to the Application rather than to an Activity, that holds the
 * DSPOauthApi passed in at construction.
 */
package es.zenvivex.laligatvott.common.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import es.zenvivex.laligatvott.common.retrofit.apis.DSPOauthApi

class OauthViewModel(application: Application, dspOauthApi: DSPOauthApi) :
    AndroidViewModel(application) {
    private val dspOauthApi: DSPOauthApi

    init {
        this.dspOauthApi = dspOauthApi
    }
}
