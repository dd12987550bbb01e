/*
 * Creates and binds the header views of a leanback browse sidebar. onCreateViewHolder inflates
 * tv_header_item, makes it focusable, sizes it from the leanback header dimensions, and wraps it
 * in a RowHeaderPresenter.ViewHolder. onBindViewHolder expects a PageRow whose header item is a
 * TvLigaHeaderItem, and fills in its icon, label and font.
 */
package la.liga.sports.tv.deporte.features.main

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import la.liga.sports.tv.deporte.R

class TvLigaHeaderItemPresenter : Presenter() {

    override fun onCreateViewHolder(viewGroup: ViewGroup): ViewHolder {
        var view: View =
            (viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.tv_header_item,
                viewGroup,
                false
            )
        // Focusable in both normal and touch mode, so the header itself can take focus.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Dimensions come from the application's resources, not from the parent's context.
        val resources = LaLigaApplication.instance.resources
        // getDimension already returns pixels, so no further density scaling is applied. For
        // example, 100dp at density 2.0 gives 200px.
        var width = resources.getDimension(R.dimen.lb_browse_headers_width)
        var height = resources.getDimension(R.dimen.lb_browse_headers_height)
        view.layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())

        return RowHeaderPresenter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Any item that is not a PageRow, or whose header item is not a TvLigaHeaderItem, throws
        // ClassCastException here.
        val pageRow = item as PageRow
        val headerItem = pageRow.headerItem as TvLigaHeaderItem
        val rootView = viewHolder.view

        val headerIcon = rootView.findViewById<View>(R.id.header_icon) as ImageView
        // With -1 the icon is cleared, so a recycled view does not keep the drawable it had before.
        if (headerItem.iconResId != -1) {
            headerIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    rootView.context,
                    headerItem.iconResId
                )
            )
        } else {
            headerIcon.setImageDrawable(null)
        }

        val headerLabel = rootView.findViewById<View>(R.id.header_label) as TextView
        // The label text and the typeface are both set on every bind, and the font file is loaded
        // from the application's assets each time.
        headerLabel.text = headerItem.name
        headerLabel.typeface = Typeface.createFromAsset(
            LaLigaApplication.instance.assets,
            "CoreSansC-65Bold.otf"
        )
    }

    /**
     * Nothing is released here, because the next bind overwrites the icon and the label.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    companion object {
        private val TAG = TvLigaHeaderItemPresenter::class.java.simpleName
    }
}
