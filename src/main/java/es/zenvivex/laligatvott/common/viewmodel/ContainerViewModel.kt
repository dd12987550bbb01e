/*
 * Gives the UI a container and its paged videos. Both lookups go to a ContainerRepository that is
 * created once from AzureApi in init.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.VideoPager
import es.zenvivex.laligatvott.common.repository.ContainerRepository
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi

class ContainerViewModel(application: Application, azureApi: AzureApi) :
    AndroidViewModel(application) {

    private var containerRepository: ContainerRepository

    init {
        containerRepository = ContainerRepository(azureApi)
    }

    /**
     * Both IDs are non-null and passed through unchanged. The returned LiveData comes straight
     * from loadContainer.
     */
    fun getContainer(videoId: String, containerId : String): LiveData<Container> {
        return containerRepository.loadContainer(videoId, containerId)
    }

    /**
     * Unlike getContainer, this accepts a null containerId and passes it on as is.
     */
    fun getContainerVideos(containerId : String?): LiveData<VideoPager> {
        return containerRepository.loadVideos(containerId)
    }

}
