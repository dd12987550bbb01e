/*
 * Holds an image URL for an ImageView and, once the view has a width, adds that width as a crop
 * query before calling the subclass's onImageReady. load does this at once if layout is done, or
 * else waits for the next layout pass.
 */
package es.zenvivex.laligatvott.common.image

import android.view.View
import android.widget.ImageView

import androidx.core.view.ViewCompat

abstract class ImageUrlLoader protected constructor(protected val imageView: ImageView, url: String?) {
  protected var url: String

  abstract fun onImageReady()

  private fun appendWidth(url: String): String {
    val winWidth = imageView.width
    return if (winWidth < 1) {
      // avoid zero width
      url
    } else {
      // ask for an image cropped to the view's width
      "$url?im=FeatureCrop,width=$winWidth"
    }
  }

  fun load() {
    if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested) {
      url = appendWidth(url)
      onImageReady()
    } else {
      imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int) {
          // Removed first so later layout changes don't append the width a second time.
          view.removeOnLayoutChangeListener(this)
          url = appendWidth(url)
          onImageReady()
        }
      })
    }
  }

  init {
    this.url = if (url != null && !url.isEmpty()) url else "http://error.com"
  }
}
