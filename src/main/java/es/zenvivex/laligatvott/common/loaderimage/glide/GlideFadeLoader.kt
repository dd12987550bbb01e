package es.zenvivex.laligatvott.common.loaderimage.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import es.zenvivex.laligatvott.common.image.ImageUrlLoader

/** Loads the image with a cross-fade from the view's previous picture. */
class GlideFadeLoader(imageView: ImageView, url: String?) : ImageUrlLoader(imageView, url) {
    override fun onImageReady() {
        Glide.with(imageView).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
    }
}
