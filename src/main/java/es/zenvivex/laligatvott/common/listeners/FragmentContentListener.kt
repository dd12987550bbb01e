/*
 * Lets a fragment report that it is ready and tell which ItemType it shows.
 */
package es.zenvivex.laligatvott.common.listeners

import androidx.fragment.app.Fragment

import es.zenvivex.laligatvott.common.enums.ItemType

interface FragmentContentListener {
    fun onFragmentReady(fragment: Fragment)

    fun getContentType(): ItemType
}
