package es.zenvivex.laligatvott.common.loaderimage.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import es.zenvivex.laligatvott.common.image.ImageUrlLoader

/** Loads the image and keeps both the source and the resized copy in Glide's disk cache. */
class GlideDiskCacheLoader(imageView: ImageView, url: String?) : ImageUrlLoader(imageView, url) {
    override fun onImageReady() {
        Glide.with(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }
}
