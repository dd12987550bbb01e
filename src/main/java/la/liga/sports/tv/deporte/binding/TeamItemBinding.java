/*
 * Abstract data binding for the tv_item_team layout that keeps four child views and a bindable
 * Team. How a Team reaches the views is left to the subclass through setTeam. getTeam returns
 * whatever the team field holds, which is null until a value is stored. Both inflate paths build
 * the layout through ViewDataBinding.inflateInternal.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.zenvivex.laligatvott.common.models.entities.helpers.Team;

import la.liga.sports.tv.deporte.R;

public abstract class TeamItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView shieldImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView teamName;

  @Bindable
  protected Team team;

  protected TeamItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView shieldImage, ImageView badgeImage, RelativeLayout container, TextView teamName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shieldImage = shieldImage;
    this.badgeImage = badgeImage;
    this.container = container;
    this.teamName = teamName;
  }

  public abstract void setTeam(@Nullable Team team);

  @Nullable
  public Team getTeam() {
    return team;
  }

  @NonNull
  public static TeamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to TeamItemBinding, so a layout whose binding class is different throws
    // ClassCastException.
    return (TeamItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tv_item_team, root, attachToRoot, component);
  }
}
