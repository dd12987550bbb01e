/*
 * Binds the front layout, whose root is a FrameLayout. bind checks three children by id and wraps
 * the included front-fragment subtree in its own ViewsBinding. It returns a holder with the back
 * button, the root as container, that nested binding and the tv frame. A missing child stops bind
 * with a NullPointerException naming its id.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class FrontBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewsBinding frontFragment;

  @NonNull
  public final FrameLayout tvView;

  private FrontBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout backButton,
      @NonNull FrameLayout container, @NonNull ViewsBinding frontFragment,
      @NonNull FrameLayout tvView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.frontFragment = frontFragment;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so parent can supply layout params. If
    // attachToParent is true, parent must then be non-null.
    View root = inflater.inflate(R.layout.tv_fragment_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrontBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      id = R.id.back;
      LinearLayout backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // container is the same object as the root view, reached by cast rather than by lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.root_front_fragment;
      View frontFragment = rootView.findViewById(id);
      if (frontFragment == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the included subtree. It can throw its own
      // missing-view exception before tv_view is ever checked.
      ViewsBinding binding_frontFragment = ViewsBinding.bind(frontFragment);

      id = R.id.tv_view;
      FrameLayout tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      return new FrontBinding((FrameLayout) rootView, backButton, container, binding_frontFragment,
          tvView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
