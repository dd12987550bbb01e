/*
 * Binds the tv_sports_selector layout, whose FrameLayout root is also exposed as frame. The
 * inflate overloads build the tree, and bind requires the back and rv_sports children, throwing
 * with the name of the first one missing. The back view must exist but is not kept.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class SportsSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView rvSports;

  private SportsSelectorBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout back,
      @NonNull FrameLayout frame, @NonNull RecyclerView rvSports) {
    this.rootView = rootView;
    this.frame = frame;
    this.rvSports = rvSports;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_sports_selector, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportsSelectorBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // frame and the root are the same object; the cast needs a FrameLayout root.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.rv_sports;
      RecyclerView rvSports = rootView.findViewById(id);
      if (rvSports == null) {
        break missingId;
      }

      return new SportsSelectorBinding((FrameLayout) rootView, back, frame, rvSports);
    }
    // Since back is checked first, a layout missing both children reports back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
