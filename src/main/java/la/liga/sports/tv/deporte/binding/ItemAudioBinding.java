/*
 * Declares the data-binding base for the tv_item_audio row. It holds the icon, container and label
 * views plus two bindable values, text and active, whose setters a generated subclass implements.
 * Both inflate overloads go through ViewDataBinding.inflateInternal, and the shorter one supplies
 * DataBindingUtil's default binding component.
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

import la.liga.sports.tv.deporte.R;

public abstract class ItemAudioBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  /**
   * Written by the subclass's setText and read when its bindings run.
   */
  @Bindable
  protected String mText;

  /**
   * Written by setActive; a null value is allowed and is read when bindings run.
   */
  @Bindable
  protected Boolean mActive;

  protected ItemAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, LinearLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.label = label;
  }

  public abstract void setText(@Nullable String text);

  /**
   * Null is accepted; the implementation in this package treats it as false.
   */
  public abstract void setActive(@Nullable Boolean active);

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.tv_item_audio and returns the binding created for that
    // layout, typed as ItemAudioBinding.
    return ViewDataBinding.<ItemAudioBinding>inflateInternal(inflater, R.layout.tv_item_audio, root, attachToRoot, component);
  }
}
