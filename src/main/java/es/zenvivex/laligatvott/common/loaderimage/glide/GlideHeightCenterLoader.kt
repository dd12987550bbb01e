package es.zenvivex.laligatvott.common.loaderimage.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import es.zenvivex.laligatvott.common.image.ImageUrlLoader

/** Loads the image centred inside the view without enlarging it. */
class GlideHeightCenterLoader(imageView: ImageView, url: String?) : ImageUrlLoader(imageView, url) {
    override fun onImageReady() {
        Glide.with(imageView).load(url).centerInside().into(imageView)
    }
}
