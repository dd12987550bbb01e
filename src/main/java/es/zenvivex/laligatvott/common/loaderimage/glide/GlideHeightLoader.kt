package es.zenvivex.laligatvott.common.loaderimage.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import es.zenvivex.laligatvott.common.image.ImageUrlLoader

/** Loads the image scaled to fit the view, so a fixed-height view keeps the image's proportions. */
class GlideHeightLoader(imageView: ImageView, url: String?) : ImageUrlLoader(imageView, url) {
    override fun onImageReady() {
        Glide.with(imageView).load(url).fitCenter().into(imageView)
    }
}
