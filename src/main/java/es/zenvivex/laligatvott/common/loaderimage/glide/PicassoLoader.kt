package es.zenvivex.laligatvott.common.loaderimage.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import es.zenvivex.laligatvott.common.image.ImageUrlLoader

/** Loads the image cropped to fill the view. */
class PicassoLoader(imageView: ImageView, url: String?) : ImageUrlLoader(imageView, url) {
    override fun onImageReady() {
        Glide.with(imageView).load(url).centerCrop().into(imageView)
    }
}
