/*
 * When a container is selected, the hosting navigation fragment's content is replaced with a
 * browse fragment for that container.
 */
package la.liga.sports.tv.deporte.features.main

import androidx.fragment.app.Fragment
import es.zenvivex.laligatvott.common.listeners.ContainerFragmentListener
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.fragment.BaseNavigationFragment

class ContainerFragmentOpener : ContainerFragmentListener {

    override fun onContainerSelected(container: Container, fragment: Fragment) {
        // A non-empty externalId wins; null or "" falls back to id, which must then be non-null.
        val routeId = if (!container.externalId.isNullOrEmpty()) {
            container.externalId!!
        } else {
            container.id!!
        }
        val containerBrowseFragment = ContainerBrowseFragment.newInstance(
            routeId
        )
        (fragment as BaseNavigationFragment).replaceFragment(containerBrowseFragment)
    }
}
