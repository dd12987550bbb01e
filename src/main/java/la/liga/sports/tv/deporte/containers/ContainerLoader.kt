/*
 * Loads a Container's content through two view models and passes the result to dataRecived.
 * loadVideos fetches the container range, and only when that emits does ContainerObserver request
 * the videos. When the videos arrive, they fill the container and the callback fires. The "home"
 * and "lives" containers are saved to an ObjectCache as encoded text, and later loads of those ids
 * try that cache first. Observers are bound to the activity's lifecycle, not the fragment's.
 */
package la.liga.sports.tv.deporte.containers

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.reflect.TypeToken
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.cache.ObjectCache
import es.zenvivex.laligatvott.common.helpers.decodeSerializable
import es.zenvivex.laligatvott.common.helpers.encodeParcelable
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.Tab
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel
import timber.log.Timber
import java.lang.reflect.Type

/**
 * The fragment must be attached to an AppCompatActivity when this is built, since the cache field
 * dereferences activity with !!.
 */
class ContainerLoader(fragment: Fragment, val dataRecived: (container: Container) -> Unit) {
    private val activity: AppCompatActivity? = fragment.activity as AppCompatActivity?
    private val containerViewModel = ViewModelProviders.of(fragment, LaLigaApplication.instance.ottViewModelFactory).get(TvContentViewModel::class.java)

    private val videosViewModel = ViewModelProviders.of(fragment, LaLigaApplication.instance.ottViewModelFactory).get(VideosViewModel::class.java)
    private val cache = ObjectCache(activity!!.applicationContext)

    /**
     * Type tag shared by put and get, so cached entries come back as the String produced by
     * encodeParcelable.
     */
    private val cacheType: Type = object : TypeToken<String?>() {}.type

    /**
     * Inserts at index 0 a container named "SPOTLIGHTED"/"DESTACADOS" holding the same videos;
     * subContainers must be a MutableList at runtime for the cast to succeed.
     */
    private fun insertSpotlightContainer(container: Container, videos: List<Video>) {
        val spotlightContainer = Container().also {
            it.names = LocalizedString("SPOTLIGHTED", "DESTACADOS")
            it.videos = videos
        }

        container.subContainers = (container.subContainers as MutableList<Container>).apply {
            add(0, spotlightContainer)
        }
    }

    private fun loadVideos(container: Container, start: Int, end: Int) {
        containerViewModel.getContainerRange(container, start, end).observe(activity!!, ContainerObserver(container))
    }

    private fun storeContainer(container: Container) {
        val cacheText = encodeParcelable(container)
        cache.put(cacheText, cacheType, container.id ?: "")
    }

    fun loadContainer(container: Container, start: Int, end: Int){
        if((container.id == "home" || container.id == "lives") && loadContainerWithCache(container, start, end)) return
        loadContainerWithoutCache(container, start, end)
    }

    private fun loadContainerWithoutCache(container: Container, start: Int, end: Int) {
        Timber.d("Downloading Info")
        loadVideos(container, start, end)
    }

    // Returns true when the cached container was delivered and nothing else has to be loaded
    private fun loadContainerWithCache(container: Container, start: Int, end: Int): Boolean {
        val containerId = container.id ?: ""

        // An entry that decodes is delivered at once. One that reads back null starts a network
        // load yet returns true, so loadContainer does not load twice. One that fails to decode
        // returns false and is reloaded without the cache.
        if (cache.contains(containerId)) {
            val cachedContainer = cache.get(cacheType, containerId) as String?

            if (cachedContainer != null) {
                val decodedContainer = decodeSerializable<Container>(cachedContainer)
                if (decodedContainer != null) {
                    dataRecived(decodedContainer)
                    return true
                }
            }
            else {
                loadVideos(container, start, end)
                return true
            }
        }
        return false
    }
    private inner class ContainerObserver(private val container: Container): Observer<Container> {
        override fun onChanged(t: Container?) {
            // The emitted value is ignored. An id equal to Tab.HOME's string, ignoring case, asks
            // for 12 videos; any other id asks for 50.
            val count = if(!container.id.equals(Tab.HOME.toString(), true)) 50 else 12
            videosViewModel.getContainerVideos(container, count).observe(activity!!, VideosObserver())
        }
        private inner class VideosObserver: Observer<List<Video>>{
            override fun onChanged(videos: List<Video>){
                Timber.d("Downloading videos")
                container.videos = videos

                // The spotlight row is added before storing, so the cached home container already
                // holds it and a cache hit needs no further insertion.
                if (container.id == "home") {
                    insertSpotlightContainer(container, videos)
                    storeContainer(container)
                }

                if (container.id == "lives") storeContainer(container)

                dataRecived(container)
            }
        }
    }

}
