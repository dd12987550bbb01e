/*
 * Loads a container's videos one page at a time through a VideosViewModel scoped to the given
 * fragment, passing each page's items to onDownloaded. Each reply moves currentPage to the page id
 * plus one and records the total page count. Each call must follow the arrival of the page before
 * it. The exhausted flag blocks a second request while one is in flight, and it also stops paging
 * after an empty or unparsable reply.
 */
package es.zenvivex.laligatvott.common.livedata

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.models.entities.videos.VideoPager
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import timber.log.Timber

open class ContainerPaginator(fragment: Fragment, container: Container, onDownloaded: ((List<Video>) -> Unit)) {

    private val fragment: Fragment
    private var isLoading = false
    private var lastPageSize = 0
    var pageSize = 0
    private var exhausted = false
    private val container: Container
    var currentPage = 0
        private set
    private var lastPage = 0
    val onDownloaded: (List<Video>) -> Unit
    private lateinit var videosViewModel: VideosViewModel

    init {
        this.onDownloaded = onDownloaded
        this.fragment = fragment
        this.container = container
        initViewModel()
    }

    /**
     * This runs from init, so an override runs before the subclass's own properties are
     * initialized.
     */
    protected open fun initViewModel() {
        val factory = LaLigaApplication.getInstance().ottViewModelFactory
        videosViewModel = ViewModelProviders.of(fragment, factory).get(VideosViewModel::class.java)
    }

    fun loadNextPage() {
        // This is true only when no request is in flight, paging has stopped and no page has
        // loaded yet, for example when the first page came back empty. Each later call then gets
        // an empty list.
        val finished = !isLoading && exhausted && lastPageSize == 0
        if (!finished) {
            // With totalPages 3, the reply for page id 3 sets currentPage to 4, so later calls
            // return here with no callback.
            if (exhausted || currentPage > lastPage) {
                return
            }
            isLoading = true
            exhausted = true
            videosViewModel.getVideoPager(container.id, currentPage.toString(), pageSize).observe(fragment, Observer<VideoPager?> { videoPager ->
                isLoading = false

                if (videoPager != null && !videoPager.items.isEmpty()) {
                    lastPage = videoPager.totalPages
                    lastPageSize = videoPager.items.size
                    try {
                        // If the id is not a number, the items are dropped and exhausted stays
                        // true, so paging stops.
                        currentPage = Integer.parseInt(videoPager.id) + 1
                        onDownloaded(videoPager.items)
                        exhausted = false
                    } catch (e: NumberFormatException) {
                        Timber.d(e)
                    }

                } else {
                    onDownloaded(ArrayList())
                }
            })


        } else {
            // if we call this method when we have the final page downloaded, we notify empty the interested observer
            onDownloaded(ArrayList())
        }
    }
}
