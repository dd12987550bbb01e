package es.zenvivex.laligatvott.common.loaderimage.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import es.zenvivex.laligatvott.common.image.ImageUrlLoader

/** Like GlideHeightLoader, but keeps the view's current drawable on screen until the image arrives. */
class GlideHeightPlaceholderLoader(imageView: ImageView, url: String?) : ImageUrlLoader(imageView, url) {
    override fun onImageReady() {
        Glide.with(imageView).load(url).placeholder(imageView.drawable).fitCenter().into(imageView)
    }
}
