/*
 * Fetches the product catalogue and the user's purchases from SubscriptionApi. Each result is
 * mirrored into the in-memory SubscriptionCache and into Room through two DAOs. A Boolean reports
 * whether a non-empty list arrived. Each load method enqueues its call and at once returns the
 * same long-lived LiveData, so observers get true or false later through postValue, and repeated
 * calls share that object. Both DAOs are set at construction, before any load can run.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.models.dto.subscription.Product
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.ProductDao
import es.zenvivex.laligatvott.common.room.dao.UserSubscriptionDao
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubscriptionRepository(
    private val context: Context,
    private val subscriptionApi: SubscriptionApi
) {

    /**
     * Nullable, but always assigned in init, so the callbacks dereference it with !!.
     */
    private var productDao: ProductDao? = null
    private var purchaseDao: UserSubscriptionDao? = null

    /**
     * Posts true when a non-empty list was stored, and false on an empty list, a null body or a
     * network failure.
     */
    private val productsLiveData = MutableLiveData<Boolean>()
    private val purchasedLiveData = MutableLiveData<Boolean>()

    init {
        initDaos(context)
    }

    fun loadProducts(): LiveData<Boolean> {
        subscriptionApi.getProduct()
            .enqueue(object : Callback<List<Product>> {
                override fun onResponse(
                    call: Call<List<Product>>,
                    response: Response<List<Product>>
                ) {
                    var list: List<Product>? = response.body()
                    // The cache receives the body before the emptiness check, even when the body
                    // is empty or null.
                    SubscriptionCache.instance.setProducts(list)
                    // Retrofit gives a null body for unsuccessful HTTP responses, so error
                    // statuses take the else branch.
                    if (list != null && !list.isEmpty()) {
                        productDao!!.insertProducts(list)
                        productsLiveData.postValue(true)
                    } else {
                        // Both the cache and the stored rows are cleared, so stale products do not
                        // outlive an empty answer.
                        SubscriptionCache.instance.setProducts(null)
                        productDao!!.deleteAllProducts()

                        productsLiveData.postValue(false)
                    }
                }

                // A network failure is treated like an empty catalogue and wipes both the cached
                // and the stored products.
                override fun onFailure(call: Call<List<Product>>, t: Throwable) {
                    SubscriptionCache.instance.setProducts(null)
                    productDao!!.deleteAllProducts()
                    productsLiveData.postValue(false)
                }
            })

        return productsLiveData
    }

    fun loadPurchases(): LiveData<Boolean> {
        subscriptionApi.getPurchased()
            .enqueue(object : Callback<List<UserSubscription>> {
                override fun onResponse(
                    call: Call<List<UserSubscription>>,
                    response: Response<List<UserSubscription>>
                ) {
                    var list: List<UserSubscription>? = response.body()
                    // Unlike products, an empty list is kept in the cache as empty rather than
                    // reset to null.
                    SubscriptionCache.instance.setSubscriptions(list)
                    if (list != null && !list.isEmpty()) {
                        purchaseDao!!.insertUserSubscriptions(list)
                        purchasedLiveData.postValue(true)
                    } else {
                        purchaseDao!!.deleteAllUserSubscriptions()
                        purchasedLiveData.postValue(false)
                    }
                }

                override fun onFailure(call: Call<List<UserSubscription>>, t: Throwable) {
                    // A failure sets the cache to null and clears the stored purchases.
                    SubscriptionCache.instance.setSubscriptions(null)
                    purchaseDao!!.deleteAllUserSubscriptions()
                    purchasedLiveData.postValue(false)
                }
            })

        return purchasedLiveData
    }


    protected fun initDaos(context: Context?) {
        // Throws when context is null; both DAOs come from the same getOrCreate database.
        productDao = AppDatabase.Companion.getOrCreate(context!!)!!.productDao()
        purchaseDao = AppDatabase.Companion.getOrCreate(context)!!.userSubscriptionDao()
    }
}
