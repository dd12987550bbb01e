/*
 * Loads channels, containers and video pages from AzureApi and delivers them through LiveData or a
 * ResultCallback. Single requests use Retrofit enqueue and set LiveData from the callback.
 * Multi-step loads run on newly started threads. ContainerLoader zips the first page of each
 * sub-container in an index range, filters the videos, then calls fillContainerVideos. That method
 * runs blocking custom-route requests built from IDs stored in the local database. It then drops
 * sub-containers that are left with neither videos nor children. userDao is bound by initDao
 * during construction, and fillContainerVideos depends on it.
 */
package es.zenvivex.laligatvott.common.repository

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.heartbeat.ResultCallback
import app.network.StreamTypes
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHandler
import es.zenvivex.laligatvott.common.enums.LinkType
import es.zenvivex.laligatvott.common.enums.VideoCategory
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.models.entities.videos.VideoPager
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.UserDao
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

open class VideoRepository(
        private val context: Context,
        private val azureApi: AzureApi,
        private val cmDeeplinkHandler: DeepLinkHandler
) {

    /**
     * A single instance is returned by every loadContainer call, so observers of one call also
     * receive the results of later calls.
     */
    private val containersData = MutableLiveData<Container>()

    /**
     * Assigned by initDao from init. fillContainerVideos dereferences it with !!.
     */
    private var userDao: UserDao? = null

    /**
     * Default kinds used by getVideosForKinds.
     */
    private val ALL_KINDS = listOf(LinkType.deeplink, LinkType.url, LinkType.video)

    init {
        initDao()
    }

    /**
     * Mutates the given containers. It keeps only the enabled ones and replaces each one's
     * subContainers with its enabled children. For example, [A enabled with children b enabled and
     * c disabled, D disabled] becomes [A with children [b]].
     */
    private fun attachVideosToContainers(container: List<Container>): List<Container> {
        val containers = ArrayList<Container>()
        for (sContainer in container) {
            if (sContainer.isEnabled) {
                sContainer.subContainers =
                        filterPlayable(sContainer.subContainers)
                containers.add(sContainer)
            }
        }
        return containers
    }

    /**
     * Selects purely on isEnabled and does not look at videos.
     */
    private fun filterPlayable(list: List<Container>): List<Container> {
        val result = ArrayList<Container>()
        for (container in list) {
            if (container.isEnabled) {
                result.add(container)
            }
        }
        return result
    }

    /**
     * Returns the LiveData immediately. ChannelsCallback fills it when the request completes.
     */
    fun getChannels(): LiveData<List<Container>> {

        val liveData = MutableLiveData<List<Container>>()

        val call = azureApi.getChannels()

        call.enqueue(ChannelsCallback(liveData))
        return liveData
    }

    /**
     * A null id throws at the !!. On failure or a null body the returned LiveData never receives a
     * value.
     */
    fun getContainer(id: String?): LiveData<Container> {
        val data = MutableLiveData<Container>()

        azureApi.getContainers(id!!).enqueue(object : Callback<Container> {
            override fun onFailure(call: Call<Container>, t: Throwable) {
                Timber.d("onResponse: ")
            }

            override fun onResponse(call: Call<Container>, response: Response<Container>) {
                val mContainer = response.body()
                if (mContainer != null) {
                    mContainer.subContainers = attachVideosToContainers(mContainer.subContainers)
                    data.value = mContainer
                }
            }
        })
        return data
    }

    /**
     * A failed request is only logged, so observers get nothing. A successful response always
     * publishes a list.
     */
    private class ChannelsCallback(private val data: MutableLiveData<List<Container>>) : Callback<List<Container>> {

        override fun onFailure(call: Call<List<Container>>, t: Throwable) {
            Timber.e(t)
        }

        override fun onResponse(call: Call<List<Container>>, response: Response<List<Container>>) {
            try {
                // A null body throws NullPointerException at the !!. The RuntimeException handler
                // turns this into an empty list.
                val data = response.body()!!
                this.data.setValue(data)
            } catch (e: RuntimeException) {
                Timber.e(e)
                this.data.setValue(ArrayList())
            }

        }
    }

    fun getVideosForKinds(containerId: String?, pagerType: String?, pageSize: Int): LiveData<VideoPager> {
        return getVideosForKindsFiltered(ALL_KINDS, containerId, pagerType, pageSize)
    }

    /**
     * A pageSize of 0 selects the endpoint that takes no size parameter. Both IDs must be non-null
     * or the !! throws.
     */
    fun getVideosForKindsFiltered(kindValues: List<LinkType>,
                                  containerId: String?, pagerType: String?, pageSize: Int): LiveData<VideoPager> {
        val data = MutableLiveData<VideoPager>()

        val call: Call<VideoPager>
        if (pageSize == 0) {
            call = azureApi.getVideosForContainer(containerId!!, pagerType!!)
        } else {
            call = azureApi.getVideosForContainerWithSize(containerId!!, pagerType!!, pageSize)
        }

        call.enqueue(object : Callback<VideoPager> {
            override fun onFailure(call: Call<VideoPager>, t: Throwable) {
                Timber.e(t)
            }

            override fun onResponse(call: Call<VideoPager>,
                                    response: Response<VideoPager>) {

                val videoPager = response.body()
                val videoList = videoPager?.items
                // Filters items in place. It removes videos that lack a playable action or whose
                // kind is not in kindValues, and deeplinks the handler does not match. Kept videos
                // get this containerId. A null body or null items leaves the LiveData unset.
                if (videoList != null) {
                    val iterator = videoList.iterator()
                    while (iterator.hasNext()) {
                        val mVideo = iterator.next()
                        if (!(mVideo.hasPlayableAction() && kindValues.contains(mVideo.kind))) {
                            iterator.remove()
                        } else {
                            if (mVideo.isDeeplink()) {
                                if (cmDeeplinkHandler.matchesPath(mVideo.url)) {
                                    mVideo.containerId = containerId
                                } else {
                                    iterator.remove()
                                }
                            } else {
                                mVideo.containerId = containerId
                            }
                        }
                    }
                    data.setValue(response.body())
                    Timber.d("onResponse: ")
                }
            }
        })
        return data
    }

    /**
     * Runs synchronous execute() calls plus database reads, so it must run off the main thread.
     * VideoPagesZipper calls it on the zip's background thread. For each sub-container with a
     * non-empty customRoute, a non-empty result replaces its videos. An empty or null result keeps
     * whatever videos it already had.
     */
    @SuppressLint("CheckResult")
    @VisibleForTesting
    fun fillContainerVideos(container: Container): Container {
        for (sContainer in container.subContainers) {
            val customRoute = sContainer.customRoute
            if (!customRoute.isNullOrEmpty()) {
                // Read once per routed sub-container. The user must exist only when the
                // recommended route is taken, because of the !! there.
                val user = userDao!!.getUser()
                val call: Call<List<Video>>
                // The recommended-videos route is resolved by the user's group instead of the custom route
                if ("/media/videos-recommended/(recommendedGroupId)" == customRoute) {
                    call = fetchRecommendedVideos(user!!.groupId)
                } else {
                    call = fetchCustomRouteVideos(customRoute)
                }

                try {
                    // Blocks until the response arrives. An HTTP error yields a null body and is
                    // skipped like an empty result.
                    val body = call.execute().body()
                    if (body != null && !body.isEmpty()) {
                        sContainer.videos = body
                    }
                } catch (e: IOException) {
                    Timber.e(e)
                    container.subContainers = getNonEmptyContainers(container)
                    return container
                }

            }
        }
        container.subContainers = getNonEmptyContainers(container)
        return container
    }

    /**
     * Called from init. A null database makes construction throw at the !!.
     */
    protected open fun initDao() {
        val appCacheDatabase = getDatabase()!!
        userDao = appCacheDatabase.userDao()
    }

    @VisibleForTesting
    fun getDatabase(): AppDatabase? {
        return AppDatabase.getOrCreate(context)
    }

    /**
     * Collects the id of each stored sport. fetchCustomRouteVideos sends these as a query
     * parameter.
     */
    @VisibleForTesting
    fun getSportNames(): List<String> {
        val database = getDatabase()!!
        val sportDao = database.sportDao()!!
        val sports = sportDao.allSports
        val ids = ArrayList<String>()
        for (sport in sports) {
            ids.add(sport.id)
        }
        return ids
    }

    /**
     * Collects stored team ids. A null list from the DAO gives an empty result, and a null element
     * throws at the !!.
     */
    @VisibleForTesting
    fun getTeamNames(): List<String> {
        val database = getDatabase()!!
        val teamsDao = database.teamDao()!!
        val allTeams = teamsDao.getAllTeams()
        if (allTeams != null) {
            val ids = ArrayList<String>()
            for (team in allTeams) {
                ids.add(team!!.id)
            }
            return ids
        }
        return ArrayList()
    }

    /**
     * Delegates to loadVideoPages on a worker thread. The returned LiveData is set once, when that
     * loop ends.
     */
    fun getVideosPaged(container: Container, pageSize: Int): LiveData<List<Video>> {

        // Uses StreamTypes.types rather than ALL_KINDS.
        val itemKinds = StreamTypes.types

        val data = MutableLiveData<List<Video>>()

        loadVideoPages(itemKinds, container, pageSize, VideoListCallback(data))

        return data
    }

    /**
     * Uses postValue because onSuccess is invoked from the worker thread started by
     * loadVideoPages. Errors are only printed, and the LiveData stays unset.
     */
    private class VideoListCallback(private val data: MutableLiveData<List<Video>>) : ResultCallback<List<Video>> {
        override fun onSuccess(result: List<Video>) {
            data.postValue(result)
        }

        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Performs five database reads on the calling thread, then builds the Call without executing
     * it. fillContainerVideos executes it.
     */
    @VisibleForTesting
    fun fetchCustomRouteVideos(customRoute: String?): Call<List<Video>> {
        val sports = getSportNames()
        val videosIdsPlaying = getVideoIdsByStatus(VideoStatus.PLAYING)
        val videosIdsScheduled = getVideoIdsByStatus(VideoStatus.SCHEDULED)
        val videosIdsFavorite = getVideoIdsByStatus(VideoStatus.FAVORITE)
        val teams = getTeamNames()

        return azureApi.getCustomRouteData(customRoute!!, videosIdsFavorite, videosIdsPlaying, videosIdsScheduled, sports, teams)
    }

    fun fetchRecommendedVideos(groupId: String?): Call<List<Video>> {
        // A null groupId is sent as an empty string.
        return azureApi.getRecommendedByGroup(groupId ?: "")
    }

    @VisibleForTesting
    fun getVideoIdsByStatus(status: VideoStatus): List<String> {
        val database = getDatabase()!!
        val videoDao = database.videoDao()!!
        val videos = videoDao.getVideosByStatus(status)
        if (videos != null) {
            val ids = ArrayList<String>()
            for (video in videos) {
                ids.add(video!!.id)
            }
            return ids
        }
        return ArrayList()
    }

    /**
     * Returns the shared containersData right away. The result is posted later from the zip's
     * background thread.
     */
    @SuppressLint("CheckResult")
    fun loadContainer(kindValues: List<LinkType>,
                      container: Container?, startIndex: Int, endIndex: Int): LiveData<Container> {

        loadContainerAsync(kindValues, container, startIndex, endIndex,
                object : ResultCallback<Container> {
                    override fun onSuccess(result: Container) {
                        containersData.postValue(result)
                    }

                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                })

        return containersData
    }

    @SuppressLint("CheckResult")
    fun loadContainerAsync(kindValues: List<LinkType>,
                           container: Container?, startIndex: Int, endIndex: Int, listener: ResultCallback<Container>) {
        // Starts a new thread per call, with no pooling or cancellation.
        Thread(ContainerLoader(container, listener, startIndex, endIndex, kindValues)).start()
    }

    inner class ContainerLoader(private val container: Container?, private val listener: ResultCallback<Container>,
                                private val startIndex: Int, private val endIndex: Int, private val kinds: List<LinkType>) : Runnable {

        /**
         * A null container makes this a no-op, so the listener is never called.
         */
        override fun run() {
            Timber.d("Container - Start: ${Date().time}")

            if (container != null) {

                val subContainerObservables = ArrayList<Observable<VideoPager>>()

                // A container without sub-containers is reported as-is, with no requests and no
                // fillContainerVideos pass.
                if (container.subContainers.isEmpty()) {
                    listener.onSuccess(container)
                } else {

                    // Requests the half-open range [startIndex, endIndex) clipped to the list
                    // size. For example, with 5 sub-containers, startIndex 2 and endIndex 10,
                    // indices 2, 3 and 4 are fetched. Each request asks for page "0" with 12
                    // items, on the io scheduler, and fails after one minute.
                    for (i in startIndex until container.subContainers.size) {
                        if (i >= endIndex) {
                            break
                        }
                        val subContainerObservable =
                            azureApi.getVideosForContainerObservable(container.subContainers[i].id ?: "", "0", 12)
                                                .subscribeOn(Schedulers.io())
                                                .timeout(1, TimeUnit.MINUTES)

                        subContainerObservables.add(subContainerObservable)
                    }

                    // If the range selects nothing, for instance startIndex past the end, no
                    // observable is built and the listener is never notified.
                    if (subContainerObservables.isNotEmpty()) {

                        // zip emits only after every request succeeds. Any single failure or
                        // timeout reaches ContainerObserver.onError, which forwards it to the
                        // listener.
                        Observable
                                .zip(subContainerObservables, VideoPagesZipper())
                                .subscribe(ContainerObserver())
                    }
                }
            }
        }

        // Combines the loaded pages into the sub-containers, keeping only playable videos of the requested kinds
        @SuppressLint("CheckResult")
        inner class VideoPagesZipper : Function<Array<Any>, Container> {

            /**
             * zip passes results in the order the observables were added, so objects[i] belongs to
             * sub-container startIndex + i. Null items become an empty list. Each video is then
             * filtered in place by playable action, kind and deeplink match.
             */
            override fun apply(objects: Array<Any>): Container {

                val subContainers = container!!.subContainers
                for (i in objects.indices) {
                    val videoPager = objects[i] as VideoPager

                    var videos: MutableList<Video>? = videoPager.items
                    if (videos == null) {
                        videos = mutableListOf()
                    }

                    if (!videos.isEmpty()) {
                        val iterator = videos.iterator()
                        while (iterator.hasNext()) {
                            val video = iterator.next()
                            if (!(video.hasPlayableAction() && kinds.contains(video.kind))) {
                                iterator.remove()
                            } else {
                                if (video.isDeeplink()) {
                                    if (!cmDeeplinkHandler.matchesPath(video.url)) {
                                        iterator.remove()
                                    }
                                }
                            }
                        }
                    }
                    // For example, with startIndex 2, objects[0] goes to sub-container 2. Unlike
                    // getVideosForKindsFiltered, no containerId is assigned here.
                    subContainers[startIndex + i].videos = videos
                }

                // fillContainerVideos mutates and prunes the same container. The listener is
                // notified from inside apply rather than from onNext.
                fillContainerVideos(container)

                listener.onSuccess(container)

                return container
            }
        }

        /**
         * Success has already been reported by the zipper. This observer only logs, except that it
         * routes errors to the listener.
         */
        inner class ContainerObserver : Observer<Container> {
            override fun onNext(container: Container) {
                Timber.d("onNext: ")
            }

            override fun onComplete() {
                Timber.d("Container - End: ${Date().time}")
                Timber.d("onNext: ")
            }

            override fun onSubscribe(d: Disposable) {
                Timber.d("onNext: ")
            }

            override fun onError(e: Throwable) {
                listener.onError(e)
            }
        }
    }

    /**
     * Gathers up to pageSize accepted videos across pages on a new thread, then always reports
     * them through onSuccess. onError is never called here.
     */
    fun loadVideoPages(kindValues: List<LinkType>, container: Container, pageSize: Int, requestListener: ResultCallback<List<Video>>) {

        val videos = ArrayList<Video>()

        Thread(Runnable {

            // For example, with pageSize 20: page 0 returns 20 items, of which 8 are kept, so the
            // loop continues. The next page returns 15 items, and adding stops at 20, which ends
            // the loop. If the first page keeps nothing, the loop also ends, even when more pages
            // exist.
            var page = 0
            var sizeCurrentPage = 0
            // Keeps requesting pages while some videos were found, fewer than pageSize, and the last page had items
            do {
                try {
                    val response = azureApi
                            .getVideosForContainerWithSize(container.id ?: "",
                                    page.toString(), pageSize)
                            .execute()

                    // A non-null errorBody means an HTTP error response. The loop ends and the
                    // videos gathered so far are reported.
                    if (response.errorBody() != null) {
                        Timber.e("videoPagerResponse is null")
                        break
                    }

                    val videoPager = response.body()
                    if (videoPager != null) {
                        // A page with no items sets this to 0. That ends the loop, since page is
                        // only advanced inside the item loop.
                        sizeCurrentPage = videoPager.items?.size ?: 0

                        for (video in videoPager.items ?: emptyList<Video>()) {
                            // Accepts a video only if all of these hold: its kind is listed, it
                            // has a playable action, the result is not yet full, and its
                            // livestream has not ended. It must also be either a matching deeplink
                            // or a non-deeplink whose type is not UNKNOWN.
                            if (kindValues.contains(video.kind)
                                    && video.hasPlayableAction() && videos.size < pageSize) {
                                if (!video.isLivestreamEnded()) {
                                    if (video.isDeeplink()) {
                                        if (cmDeeplinkHandler.matchesPath(video.url)) {
                                            video.containerId = container.id
                                            videos.add(video)
                                        }
                                    } else {
                                        if (video.type != VideoCategory.UNKNOWN) {
                                            video.containerId = container.id
                                            videos.add(video)
                                        }
                                    }
                                }
                            }
                            // The next page number is the pager's id plus one, so an id of "3"
                            // makes the next request ask for page 4. It is recomputed for every
                            // item with the same result. A non-numeric id throws
                            // NumberFormatException, which the IOException handler does not catch.
                            page = Integer.parseInt(videoPager.id)
                            page++
                        }
                    }

                } catch (e: IOException) {
                    // An IOException ends the loop and reports whatever was gathered so far as a
                    // success.
                    Timber.e(e)
                    break
                }

            } while (!videos.isEmpty() && videos.size < pageSize && sizeCurrentPage != 0)

            requestListener.onSuccess(videos)

        }).start()
    }

    @VisibleForTesting
    fun getNonEmptyContainers(container: Container): List<Container> {
        val list = ArrayList<Container>()
        for (cont in container.subContainers) {
            val videos = cont.videos
            if (videos != null && !videos.isEmpty() || !cont.subContainers.isEmpty()) {
                list.add(cont)
            }
        }
        return list
    }
}
