/*
 * Keeps the videos stored in Room in step with the remote API and publishes them through one
 * shared LiveData. loadVideos reads the stored videos on a new thread, deletes expired scheduled
 * ones, reverses the order and posts the result. deleteVideo and updateVideo set the status, write
 * through the DAO and then call loadVideos, so observers see the change. processDspSettings parses
 * video ids from the settings, fetches them all in parallel and replaces the stored videos of one
 * status with the results. getVideoInfo and getVideoUrl each return a fresh LiveData that a single
 * asynchronous call fills.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.models.dspmodels.DSPSettingDto
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.livedata.ApiError
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.VideoDao
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

class VideoRepository2(
    private val context: Context,
    private val azureApi: AzureApi,
    private val gson: Gson
) {
    /**
     * Shared by every loadVideos call, so a LiveData returned earlier also receives later reloads.
     */
    private val videosLiveData = MutableLiveData<List<Video>>()
    /**
     * Returns the SCHEDULED videos whose end date is before now and deletes them through the DAO,
     * so the caller can also drop them from its list. A scheduled video ending yesterday is
     * removed, while one ending tomorrow, or one with any other status, stays. Scheduled videos
     * must have liveDuration set, because it is read with !!.
     */
    private fun collectAndDeleteExpired(
        dao: VideoDao,
        videos: List<Video>
    ): List<Video> {
        val filtered = ArrayList<Video>()
        val now = Date()
        for (video in videos) {
            if (video != null && video.storedType == VideoStatus.SCHEDULED && video.liveDuration!!.hasEndDate() && video.liveDuration!!.endDate!!
                    .before(now)
            ) {
                filtered.add(video)
            }
        }
        dao.deleteVideos(filtered)
        return filtered
    }

    /**
     * Requests every id on the IO scheduler with a one-minute timeout and zips the answers in id
     * order. VideosZipper hands the combined list to onComplete. An empty id list calls onComplete
     * with an empty list. A request that fails or times out before it emits ends the zip in an
     * error that ContainerObserver only logs.
     */
    private fun fetchVideos(
        videoIds: List<String>,
        onComplete: (List<Video>) -> Unit
    ) {
        if (videoIds.isEmpty()) {
            onComplete(ArrayList())
        }
        val requests = ArrayList<Observable<Video>>()
        for (videoId in videoIds) {
            requests.add(
                azureApi.getVideoInfoObservable(videoId)
                    .subscribeOn(Schedulers.io())
                    .timeout(1, TimeUnit.MINUTES)
            )
        }
        Observable.zip(requests, VideosZipper(onComplete))
            .subscribe(ContainerObserver())
    }

    fun deleteVideo(
        video: Video,
        status: VideoStatus?
    ) {
        // The database work runs on a new thread so the caller is not blocked. The status is set
        // on the video before it is deleted, and the list is reloaded afterwards.
        Thread {
            val dao = getVideoDao()
            video.storedType = status!!
            dao!!.deleteVideo(video)
            loadVideos()
        }.start()
    }

    /**
     * Returns a new LiveData that receives one ApiResult. A 200 with a body fills data. Any other
     * response sets an ApiError with the code and error body, and tries to parse that body as a
     * Video. A network failure sets error instead.
     */
    fun getVideoInfo(videoId: String?): LiveData<ApiResult<Video>> {
        val videoInfoLiveData = MutableLiveData<ApiResult<Video>>()
        val apiResult = ApiResult<Video>()
        azureApi.getVideoInfo(videoId!!).enqueue(object : Callback<Video> {
            override fun onResponse(
                call: Call<Video>,
                response: Response<Video>
            ) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        apiResult.data = response.body()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                        apiResult.status = ApiError()
                    }
                } else {
                    val apiError = ApiError()
                    try {
                        apiError.body = response.errorBody()
                        apiError.code = response.code()
                        if (apiError.body != null) {
                            // string() consumes the error body here. Parse failures are caught
                            // below, and the finally block still sets the status.
                            apiResult.data = gson.fromJson<Video>(
                                apiError.body?.string(),
                                Video::class.java
                            )
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    } finally {
                        apiResult.status = apiError
                    }
                }
                videoInfoLiveData.postValue(apiResult)
            }

            override fun onFailure(
                call: Call<Video>,
                t: Throwable
            ) {
                apiResult.error = t
                videoInfoLiveData.postValue(apiResult)
            }
        })
        return videoInfoLiveData
    }

    fun getVideoUrl(videoId: String?): LiveData<Manifest> {
        val manifestLifeData = MutableLiveData<Manifest>()
        azureApi.getVideoUrl(videoId!!).enqueue(ManifestCallback(manifestLifeData))
        return manifestLifeData
    }

    /**
     * Returns the shared LiveData at once, and the list is posted later from the worker thread.
     * For example, stored [A, B, C] with B expired becomes [C, A]. A null result from the DAO
     * posts an empty list.
     */
    fun loadVideos(): LiveData<List<Video>> {
        Thread {
            val dao = getVideoDao()!!
            // The cast lets removeAll and reverse edit the DAO's list in place.
            val videos = dao.storedVideos as MutableList<Video>?
            videos?.run {
                removeAll(collectAndDeleteExpired(dao, this))
                reverse()
                videosLiveData.postValue(this)
            } ?: videosLiveData.postValue(ArrayList())
        }.apply {
            start()
        }
        return videosLiveData
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getVideoDao(): VideoDao? {
        // Relies on AppDatabase.getInstance returning non-null, because !! throws otherwise.
        return AppDatabase.getInstance(context)!!.videoDao
    }

    fun updateVideo(
        video: Video,
        status: VideoStatus?
    ) {
        Thread {
            val dao = getVideoDao()
            video.storedType = status!!
            dao!!.insertVideo(video)
            loadVideos()
        }.apply {
            start()
        }
    }

    /**
     * Reads only the first settings entry, whose appConfiguration must be a JSON array of id
     * strings. For example, ["a","b"] gives the ids a and b. A malformed string is only logged. An
     * empty dspSettingDtoList throws outside the JSONException catch.
     */
    fun processDspSettings(
        dspSettingDtoList: List<DSPSettingDto>,
        videoStatus: VideoStatus?
    ) {
        try {
            val appConfiguration = JSONArray(dspSettingDtoList[0].appConfiguration)
            val videos = ArrayList<String>()

            for (i in 0 until appConfiguration.length()) {
                videos.add(appConfiguration.getString(i))
            }

            // Runs when the zip delivers the list. Deleting by status before inserting makes the
            // fetched videos replace the stored ones of that status rather than add to them.
            // loadVideos is not called here, so the shared LiveData does not refresh.
            fetchVideos(videos) {
                for (video in it) video.storedType = videoStatus!!
                AppDatabase.getInstance(context)!!.run {
                    videoDao!!.apply {
                        deleteByStatus(videoStatus)
                        insertVideos(it)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
