package es.zenvivex.laligatvott.common.views.components

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Keeps enclosing views from taking gestures that start on a nested list, so it scrolls on its own. */
class ContainerTouchListener : RecyclerView.SimpleOnItemTouchListener() {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) rv.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
