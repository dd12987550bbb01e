/*
 * Binds the PIN layout: a LinearLayout root holding one required text view with id login_code_tv.
 * inflate builds the tree, and bind either returns the holder or throws a NullPointerException
 * naming that id.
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

public final class PinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginCode;

  /**
   * container is the same root view passed a second time and has no field of its own; only
   * rootView and loginCode are kept.
   */
  private PinBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView loginCode) {
    this.rootView = rootView;
    this.loginCode = loginCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_fragment_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, its id is reported.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another type throws ClassCastException
      // before the missing-view check runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.login_code_tv;
      TextView loginCode = rootView.findViewById(id);
      if (loginCode == null) {
        break missingId;
      }

      return new PinBinding((LinearLayout) rootView, container, loginCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
