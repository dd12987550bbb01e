/*
 * Constructing the repository wipes every table of the local AppDatabase before it stores the
 * AzureApi reference.
 */
package es.zenvivex.laligatvott.common.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import es.zenvivex.laligatvott.common.room.AppDatabase

open class AzureRepository(context: Context?, azureApi: AzureApi, subscriptionApi: SubscriptionApi) {
    private val azureApi: AzureApi

    init {
        clearDatabase(context)
        this.azureApi = azureApi
        MutableLiveData<Any>()
    }

    /**
     * This is open so a subclass can replace the wipe. It runs from init, before subclass
     * properties exist, and a null context throws at the !! check.
     */
    protected open fun clearDatabase(context: Context?) {
        val database = AppDatabase.getOrCreate(context!!)
        database!!.clearAllTables()
    }
}
