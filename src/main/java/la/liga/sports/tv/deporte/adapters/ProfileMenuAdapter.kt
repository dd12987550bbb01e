/*
 * Builds a vertical profile menu from a list of ProfileMenuItem values, with one inflated row and
 * one localized label per entry. Row clicks go to the supplied ItemClickListener as the view plus
 * its adapter position, and the caller maps that position back to menuList. Binding also sets
 * per-item margins that offset the LOGIN and LOGOUT rows. It marks the row whose item equals
 * selectedItem as selected. SubscriptionCache is read at bind time, so the subscription label and
 * logout offset reflect its state when each row is bound.
 */
package la.liga.sports.tv.deporte.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.listeners.ItemClickListener
import la.liga.sports.tv.deporte.R

class ProfileMenuAdapter(
  private val context: Context,
  private val menuList: List<ProfileMenuItem>,
  private val onItemClickListener: ItemClickListener,
) :
  RecyclerView.Adapter<ProfileMenuAdapter.ProfileMenuViewHolder>() {

  /**
   * Compared with each row's item in onBindViewHolder, so a change shows only on rows that are
   * bound again afterwards.
   */
  var selectedItem: ProfileMenuItem? = null

  class ProfileMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val layout: LinearLayout = itemView.findViewById(R.id.layout)
    val textView: TextView = itemView.findViewById(R.id.textView)
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProfileMenuViewHolder {
    val view = LayoutInflater.from(viewGroup.context)
      .inflate(R.layout.tv_item_menu, viewGroup, false)
    val viewHolder = ProfileMenuViewHolder(view)

    // Set once per holder, this listener reads adapterPosition at click time and reports the row's
    // current position. That can be RecyclerView.NO_POSITION (-1) if the row is no longer bound.
    view.setOnClickListener { onItemClickListener.onItemClick(it, viewHolder.adapterPosition) }

    return viewHolder
  }

  override fun onBindViewHolder(viewHolder: ProfileMenuViewHolder, position: Int) {
    val item = menuList[position]

    // Every branch sets all four margins, zeros included, because holders are recycled and the
    // layout params are changed in place. Without the resets, a recycled LOGIN row would keep its
    // bottom offset.
    when (item) {
      ProfileMenuItem.LOGIN -> {
        viewHolder.textView.text = context.resources.getString(R.string.tv_login)
        val layoutParams: ViewGroup.MarginLayoutParams =
          viewHolder.layout.layoutParams as ViewGroup.MarginLayoutParams
        //Offset del menú invitado
        val margin: Int = (context.resources.getDimension(
          R.dimen.tv_profile_menu_guest_margin
        )).toInt()
        // getDimension returns pixels as a Float and toInt truncates them, so 24.6 becomes 24. The
        // guest offset is applied as a bottom margin only.
        layoutParams.setMargins(0, 0, 0, margin)
      }
      ProfileMenuItem.EDIT_PROFILE -> {
        viewHolder.textView.text = context.resources.getString(R.string.tv_my_profile_title)
        val layoutParams: ViewGroup.MarginLayoutParams =
          viewHolder.layout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
      }
      ProfileMenuItem.FAVORITE_SPORT -> {
        viewHolder.textView.text = context.resources.getString(R.string.tv_favorite_sport)
        val layoutParams: ViewGroup.MarginLayoutParams =
          viewHolder.layout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
      }
      ProfileMenuItem.FAVORITE_TEAM -> {
        viewHolder.textView.text = context.resources.getString(R.string.tv_favorite_team)
        val layoutParams: ViewGroup.MarginLayoutParams =
          viewHolder.layout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
      }
      ProfileMenuItem.SUBSCRIPTION -> {
        // An empty subscription set shows the tv_your_subscription label; otherwise the row shows
        // tv_subscription.
        if (SubscriptionCache.instance.isSubscriptionsEmpty) {
          viewHolder.textView.text = context.resources.getString(R.string.tv_your_subscription)
        } else {
          viewHolder.textView.text = context.resources.getString(R.string.tv_subscription)
        }
        val layoutParams: ViewGroup.MarginLayoutParams =
          viewHolder.layout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
      }
      ProfileMenuItem.HELP -> {
        viewHolder.textView.text = context.resources.getString(R.string.tv_help)
        val layoutParams: ViewGroup.MarginLayoutParams =
          viewHolder.layout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
      }

      ProfileMenuItem.LOGOUT -> {
        viewHolder.textView.text =
          context.resources.getString(R.string.user_profile_section_logout)
        val layoutParams: ViewGroup.MarginLayoutParams =
          viewHolder.layout.layoutParams as ViewGroup.MarginLayoutParams
        //Offset del menú logado
        val marginResourceId =
          if (SubscriptionCache.instance.isUnavailable) {
            R.dimen.tv_profile_menu_logged_margin_suscription
          } else {
            R.dimen.tv_profile_menu_logged_margin
          }
        val margin: Int =
          (context.resources.getDimension(
            marginResourceId
          )).toInt()
        layoutParams.setMargins(0, margin, 0, 0)
      }
    }
    // Applied after the when, so every item kind sets or clears selection and recycled rows do not
    // keep a stale selected state.
    viewHolder.layout.isSelected = selectedItem == item
  }

  override fun getItemCount(): Int {
    return menuList.size
  }

  enum class ProfileMenuItem {
    LOGIN, EDIT_PROFILE, FAVORITE_SPORT, FAVORITE_TEAM, SUBSCRIPTION, HELP, LOGOUT
  }

  /**
   * Ids equal positions, so row 3 has id 3L.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }
}
