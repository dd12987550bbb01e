/*
 * Binds the autocomplete item layout, whose LinearLayout root holds one required TextView. Callers
 * either inflate the layout through inflate, which hands the new root to bind, or pass an existing
 * root straight to bind. Both paths return a binding whose field points at the found text view.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class AutocompleteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAutocomplete;

  private AutocompleteItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAutocomplete) {
    this.rootView = rootView;
    this.tvAutocomplete = tvAutocomplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new item root rather than the parent, so bind
    // receives the right view. The parent still supplies layout parameters, and the explicit
    // addView performs the attach when asked.
    View root = inflater.inflate(R.layout.tv_item_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_autocomplete;
      TextView tvAutocomplete = rootView.findViewById(id);
      if (tvAutocomplete == null) {
        break missingId;
      }

      return new AutocompleteItemBinding((LinearLayout) rootView, tvAutocomplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
