/*
 * Click callback that receives the clicked View and its position index.
 */
package es.zenvivex.laligatvott.common.listeners

import android.view.View

interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
}
