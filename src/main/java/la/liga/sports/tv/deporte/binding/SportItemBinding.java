/*
 * Declares the data-binding class for the sport list item. It holds the icon, container and name
 * views and a bindable Sport model, while a concrete subclass supplies setSport. Both inflate
 * overloads end in ViewDataBinding.inflateInternal on the tv_item_sport layout, which creates and
 * returns the binding.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.zenvivex.laligatvott.common.models.entities.helpers.Sport;

import la.liga.sports.tv.deporte.R;

public abstract class SportItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView nameText;

  /**
   * Backing value for getSport, marked bindable for data-binding expressions. It is null until a
   * subclass stores a Sport in it.
   */
  @Bindable
  protected Sport mSport;

  protected SportItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, LinearLayout container, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.nameText = nameText;
  }

  public abstract void setSport(@Nullable Sport sport);

  @Nullable
  public Sport getSport() {
    return mSport;
  }

  @NonNull
  public static SportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whatever default binding component DataBindingUtil currently holds, so callers without
    // a custom component can avoid the deprecated overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<SportItemBinding>inflateInternal(inflater, R.layout.tv_item_sport, parent, attachToParent, component);
  }
}
