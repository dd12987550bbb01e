/*
 * Lets callers page through container videos, fetch a video's details and manifest, and keep local
 * lists of videos by status. For FAVORITE and SCHEDULED, the local list is mirrored as an id list
 * in the user's DSP settings. Local changes go through VideoRepository2, remote pages through
 * VideoRepository, and the settings push through UserRepository. addVideo reads the stored list
 * before updating and appends the new video in memory, while removeVideo deletes first and then
 * reads the list back from the VideoDao. initRepositories assigns all three repositories during
 * construction.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.models.entities.videos.VideoPager
import es.zenvivex.laligatvott.common.enums.UserSetting
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.repository.CompetitionRepository
import es.zenvivex.laligatvott.common.repository.UserRepository
import es.zenvivex.laligatvott.common.repository.VideoRepository
import es.zenvivex.laligatvott.common.repository.VideoRepository2
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.VideoDao

open class VideosViewModel(
        application: Application,
        azureApi: AzureApi,
        subscriptionApi: SubscriptionApi,
        dspApi: DSPApi,
        gson: Gson
) : AndroidViewModel(application) {

    private lateinit var videosRepository: VideoRepository2
    private lateinit var userRepository: UserRepository
    private lateinit var containersRepository: VideoRepository

    /**
     * The deletion uses the storedType argument, but the settings sync is chosen by
     * video.storedType, and the two can differ.
     */
    fun removeVideo(video: Video, storedType: VideoStatus?) {
        videosRepository.deleteVideo(video, storedType)
        updatePreferenceIds(video)
    }

    /**
     * Needs a non-null list with no null entries, since the !! calls throw otherwise; ids compare
     * case-insensitively, so removing "AB" from ids ["ab", "cd"] keeps ["cd"].
     */
    private fun getOtherVideoIds(video: Video, existentVideoList: List<Video?>?): List<String?> {
        val userPreferenceIds: ArrayList<String?> = ArrayList()
        for (i in existentVideoList!!.indices) {
            if (!video.id.equals(existentVideoList[i]!!.id, ignoreCase = true)) {
                userPreferenceIds.add(existentVideoList[i]!!.id)
            }
        }
        return userPreferenceIds
    }

    private fun updatePreferenceIds(video: Video) {
        // Any other status leaves the DSP settings unchanged.
        if ((video.storedType == VideoStatus.FAVORITE || video.storedType == VideoStatus.SCHEDULED)) {
            // The id filter below excludes this video whether or not the DAO still returns it
            // after deleteVideo.
            val existentVideoList = videoDao.getVideosByStatus(video.storedType)
            val preferenceIds: List<String?> = getOtherVideoIds(video, existentVideoList)
            // With FAVORITE videos "x" and "y" and "x" removed, ["y"] is sent under
            // FAVOURITE_VIDEO_IDS; SCHEDULED lists go to PROGRAMMED_VIDEO_IDS.
            val statusName: UserSetting = if (video.storedType == VideoStatus.FAVORITE) UserSetting.FAVOURITE_VIDEO_IDS else UserSetting.PROGRAMMED_VIDEO_IDS
            userRepository.saveDspSetting(statusName, preferenceIds)
        }
    }

    fun getVideoPager(containerId: String?, page: String?, quantity: Int): LiveData<VideoPager> {
        return containersRepository.getVideosForKinds(containerId, page, quantity)
    }

    fun getContainerVideos(container: Container, quantity: Int): LiveData<List<Video>> {
        return containersRepository.getVideosPaged(container, quantity)
    }

    fun getStoredVideos(): LiveData<List<Video>> {
        return videosRepository.loadVideos()
    }

    fun getManifest(videoId: String?): LiveData<Manifest> {
        return videosRepository.getVideoUrl(videoId)
    }

    fun getVideo(id: String?): LiveData<ApiResult<Video>> {
        return videosRepository.getVideoInfo(id)
    }

    /**
     * An override must assign all three lateinit repositories, or later calls throw
     * UninitializedPropertyAccessException.
     */
    protected open fun initRepositories(
            application: Application,
            azureApi: AzureApi,
            subscriptionApi: SubscriptionApi,
            dspApi: DSPApi,
            gson: Gson
    ) {
        videosRepository = VideoRepository2(application, azureApi, gson)
        // The instance is not kept.
        CompetitionRepository(application, azureApi)
        userRepository = UserRepository(application, azureApi, subscriptionApi, dspApi, gson)
        // Throws ClassCastException unless the application is an LaLigaApplication, whose
        // component this repository needs.
        containersRepository = VideoRepository(application.applicationContext, azureApi, (getApplication<Application>() as LaLigaApplication).component)
    }

    /**
     * Each read looks the database up through getOrCreate, and the !! calls throw if it or its DAO
     * is null.
     */
    @get:VisibleForTesting
    val videoDao: VideoDao
        get() {
            val db: AppDatabase = AppDatabase.Companion.getOrCreate(getApplication())!!
            return db.videoDao()!!
        }

    fun addVideo(video: Video, storedType: VideoStatus) {
        // A livestream is never recorded as PLAYING; the call returns before touching the store or
        // the settings.
        if (video.isLivestream() && storedType == VideoStatus.PLAYING) return
        // The list is read before updateVideo, so the new video is appended by hand; if it already
        // had this status, its id appears twice in the ids sent.
        val existentVideoList: MutableList<Video?> = videoDao.getVideosByStatus(storedType) as MutableList<Video?>
        existentVideoList.add(video)
        videosRepository.updateVideo(video, storedType)
        val userPreferenceIds = ArrayList<String?>()
        // Stored FAVORITE ids "a" and "b" plus a new video "c" send ["a", "b", "c"].
        for (existentVideo in existentVideoList) {
            userPreferenceIds.add(existentVideo!!.id)
        }
        // Other statuses, such as PLAYING, are only stored locally.
        if (storedType == VideoStatus.FAVORITE) {
            userRepository.saveDspSetting(UserSetting.FAVOURITE_VIDEO_IDS, userPreferenceIds)
        } else if (storedType == VideoStatus.SCHEDULED) {
            userRepository.saveDspSetting(UserSetting.PROGRAMMED_VIDEO_IDS, userPreferenceIds)
        }
    }

    init {
        initRepositories(application, azureApi, subscriptionApi, dspApi, gson)
    }
}
