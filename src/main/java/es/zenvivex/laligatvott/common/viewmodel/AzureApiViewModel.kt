/*
 * A view model holding the application and an AzureApi, with no members of its own.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi

class AzureApiViewModel(application: Application, private val azureApi: AzureApi) :
    AndroidViewModel(application)
