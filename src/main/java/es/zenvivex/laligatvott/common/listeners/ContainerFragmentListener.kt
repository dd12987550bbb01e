/*
 * Callback reporting a chosen Container together with the Fragment where the click happened.
 */
package es.zenvivex.laligatvott.common.listeners

import androidx.fragment.app.Fragment

import es.zenvivex.laligatvott.common.models.entities.Container

interface ContainerFragmentListener {
    fun onContainerSelected(container: Container, clickedFragment: Fragment)
}
