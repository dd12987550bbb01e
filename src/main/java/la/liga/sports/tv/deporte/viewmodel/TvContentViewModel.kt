/*
 * Thin view model that passes container requests to a VideoRepository built with the app's Azure
 * API and AppRoute. It returns the repository's LiveData unchanged.
 */
package la.liga.sports.tv.deporte.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import es.zenvivex.laligatvott.common.enums.LinkType
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.repository.VideoRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import la.liga.sports.tv.deporte.routing.AppRoute
import java.util.Arrays

class TvContentViewModel(application: Application, azureApi: AzureApi) : AndroidViewModel(application) {

    private var repository: VideoRepository = VideoRepository(application, azureApi, AppRoute())
    /**
     * Range loads ask only for deeplink and video links.
     */
    private val TV_KINDS = Arrays.asList(LinkType.deeplink, LinkType.video)

    /**
     * from and to go straight to the repository, and loadContainer decides how their bounds are
     * read.
     */
    fun getContainerRange(
        container: Container,
        from: Int, to: Int
    ): LiveData<Container> {
        return repository.loadContainer(
            TV_KINDS,
            container,
            from,
            to
        )
    }

    fun getContainer(containerId: String): LiveData<Container> {
        return repository.getContainer(containerId)
    }

    /**
     * The containers come from the repository's channel list.
     */
    fun getContainers(): LiveData<List<Container>> {
        return repository.getChannels()
    }
}
