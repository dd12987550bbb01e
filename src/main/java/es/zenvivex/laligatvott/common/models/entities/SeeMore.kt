/*
 * Placeholder list item for a labelled see-more entry: it reports SEE_MORE as its content type and
 * does nothing when its fragment is ready.
 */
package es.zenvivex.laligatvott.common.models.entities

import androidx.fragment.app.Fragment

import es.zenvivex.laligatvott.common.listeners.FragmentContentListener
import es.zenvivex.laligatvott.common.enums.ItemType

class SeeMore(val name: String) : FragmentContentListener {
    override fun onFragmentReady(fragment: Fragment) {
    }

    override fun getContentType(): ItemType {
        return ItemType.SEE_MORE
    }
}
