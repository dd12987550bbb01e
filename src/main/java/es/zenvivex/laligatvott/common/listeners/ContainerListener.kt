/*
 * Single-method callback notified when a Container is clicked.
 */
package es.zenvivex.laligatvott.common.listeners

import es.zenvivex.laligatvott.common.models.entities.Container

interface ContainerListener {
    fun onContainerClick(container: Container)
}
