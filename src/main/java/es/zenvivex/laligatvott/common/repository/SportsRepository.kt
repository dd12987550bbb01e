/*
 * Fetches the sport list from AzureApi, marks the sports already stored in Room as selected, and
 * reads or replaces the stored sports through SportDao. Room access in loadLocalSports and
 * saveSports runs on a new thread per call, while fetchSports and saveFavouriteSports touch the
 * database inside Retrofit callbacks. Network results are wrapped in ApiResult, with an ApiError
 * for error bodies and the throwable for failures.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.helpers.supportedLanguage
import es.zenvivex.laligatvott.common.models.dspmodels.DSPSettingDto
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.SportDao
import es.zenvivex.laligatvott.common.livedata.ApiError
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SportsRepository(private val context: Context, private val azureApi: AzureApi) {

    @VisibleForTesting
    fun getSportDao(): SportDao {
        val roomDb = AppDatabase.getDatabase(context)
        return roomDb!!.sportDao!!
    }

    @VisibleForTesting
    fun markFavourites(serverSports: List<Sport>): List<Sport> {
        val localSports = getSportDao().allSports
        for (localSport in localSports) {
            for (serverSport in serverSports) {
                if (serverSport.id.equals(localSport.id, ignoreCase = true)) {
                    serverSport.isSelected = true
                    break
                }
            }
        }
        return serverSports
    }


    fun fetchSports(): LiveData<ApiResult<List<Sport>>> {
        val data = MutableLiveData<ApiResult<List<Sport>>>()
        val result = ApiResult<List<Sport>>()
        azureApi.getSports(supportedLanguage).enqueue(object : Callback<List<Sport>> {
            override fun onFailure(call: Call<List<es.zenvivex.laligatvott.common.models.entities.helpers.Sport>>, t: Throwable) {
                result.error = t
                data.postValue(result)
            }

            override fun onResponse(call: Call<List<es.zenvivex.laligatvott.common.models.entities.helpers.Sport>>, response: Response<List<es.zenvivex.laligatvott.common.models.entities.helpers.Sport>>) {
                if (response.errorBody() == null) {
                    // A body is required when there is no error body; markFavourites runs before
                    // posting, so observers see the flags already set.
                    val sportList = response.body()!!
                    markFavourites(sportList)
                    result.data = sportList
                    data.postValue(result)
                } else {
                    val error = ApiError()
                    error.body = response.errorBody()
                    error.code = response.code()
                    result.status = error
                    data.postValue(result)
                }
            }

        })
        return data
    }

    fun getSports(): LiveData<ApiResult<List<Sport>>> {
        // Same as fetchSports; each call sends a new request and returns a new LiveData.
        return fetchSports()
    }

    fun loadLocalSports(): LiveData<List<Sport>> {
        val data = MutableLiveData<List<Sport>>()
        Thread(object : Runnable {
            override fun run() {
                val sportList = getSportDao().allSports
                data.postValue(sportList)
            }
        }).start()
        return data
    }

    fun saveSports(sports: List<Sport>?) {
        Thread(object : Runnable {
            override fun run() {
                val sportDao = getSportDao()
                // Deleting first makes the table end up holding exactly the given list.
                sportDao.deleteAllSports()
                sportDao.insertSports(sports)
            }
        }).start()
    }

    fun saveFavouriteSports(dspSettingDtoList: List<DSPSettingDto>) {
        val sportList = ArrayList<Sport>()
        azureApi.getSports(supportedLanguage).enqueue(object : Callback<List<Sport>> {
            override fun onFailure(call: Call<List<Sport>>, t: Throwable) {
                // A failure is only logged; the stored favourites stay unchanged.
                Timber.w("Error getting favouriteSports: %s", t.cause.toString())
            }

            override fun onResponse(call: Call<List<Sport>>, response: Response<List<Sport>>) {
                try {
                    if (response.body() != null && response.isSuccessful) {
                        // Only the first DTO is read, and its appConfiguration must be a JSON
                        // array of sport ids. Non-JSON text throws JSONException, which is caught
                        // below, so nothing is saved.
                        val jsonArray = JSONArray(dspSettingDtoList[0].appConfiguration)
                        (0 until jsonArray.length()).forEach { i ->
                            response.body()!!.forEach { sport ->
                                if (jsonArray.getString(i).equals(sport.id, ignoreCase = true)) {
                                    sportList.add(sport)
                                }
                            }
                        }
                        // The outer loop follows the array, so the saved order is the
                        // configuration order: ["b","a"] with server sports a, b and c saves b
                        // then a. Ids with no server match are dropped.
                        val roomDb = AppDatabase.getDatabase(context)
                        val sportDao = roomDb!!.sportDao!!
                        sportDao.deleteAllSports()
                        sportDao.insertSports(sportList)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

}
