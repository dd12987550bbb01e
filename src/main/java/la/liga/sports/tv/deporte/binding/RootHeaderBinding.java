/*
 * Wraps an already inflated LinearLayout. The root also serves as the container, and its
 * root_header_image child is bound as a nested ExclusiveHeaderBinding. There is no inflate method,
 * so callers must supply the view tree to bind.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class RootHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ExclusiveHeaderBinding headerImage;

  private RootHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ExclusiveHeaderBinding headerImage) {
    this.rootView = rootView;
    this.container = container;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootHeaderBinding bind(@NonNull View rootView) {
    // A missing header view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The container is the root itself, so it cannot be missing; a root of another type fails
      // this cast.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.root_header_image;
      View headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }
      // Binding the header's own children is left to ExclusiveHeaderBinding.bind, and its result
      // is kept as headerImage.
      ExclusiveHeaderBinding binding_headerImage = ExclusiveHeaderBinding.bind(headerImage);

      return new RootHeaderBinding((LinearLayout) rootView, container, binding_headerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
