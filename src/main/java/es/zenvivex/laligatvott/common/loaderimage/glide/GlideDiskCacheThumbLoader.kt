/*
 * Fills the view from the disk cache and loads a second, smaller request at once, so a picture
 * appears before the full one is ready.
 */
package es.zenvivex.laligatvott.common.loaderimage.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import es.zenvivex.laligatvott.common.image.ImageUrlLoader

/** Loads a disk-cached image, showing a quarter-size thumbnail first. */
class GlideDiskCacheThumbLoader(imageView: ImageView, url: String?) : ImageUrlLoader(imageView, url) {
    override fun onImageReady() {
        // thumbnail(0.25f) loads the same url at a quarter of the target size, e.g. 100×50 for a
        // 400×200 view.
        Glide.with(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.25f).into(imageView)
    }
}
