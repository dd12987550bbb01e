/*
 * Binds the support layout, a FrameLayout root, by requiring eight children by id: five text
 * views, two images and the info text. Only the info text is kept as a field. inflate builds the
 * tree and passes its root to bind, which throws a NullPointerException naming the first missing
 * id.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class SupportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView info;

  /**
   * All eight looked-up views arrive here, yet only rootView and info are stored. The rest only
   * have to be present for bind to succeed.
   */
  private SupportBinding(@NonNull FrameLayout rootView, @NonNull TextView TextView10,
      @NonNull TextView TextView11, @NonNull TextView TextView12, @NonNull TextView TextView3,
      @NonNull TextView TextView9, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull TextView info) {
    this.rootView = rootView;
    this.info = info;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so parent gives layout params. Attaching with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tv_support_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    // id tracks the current lookup, so the id reported after a break is the one that failed. The
    // checks run in this fixed order, so only the first missing view is ever named.
    missingId: {
      id = R.id.TextView10;
      TextView TextView10 = rootView.findViewById(id);
      if (TextView10 == null) {
        break missingId;
      }

      id = R.id.TextView11;
      TextView TextView11 = rootView.findViewById(id);
      if (TextView11 == null) {
        break missingId;
      }

      id = R.id.TextView12;
      TextView TextView12 = rootView.findViewById(id);
      if (TextView12 == null) {
        break missingId;
      }

      id = R.id.TextView3;
      TextView TextView3 = rootView.findViewById(id);
      if (TextView3 == null) {
        break missingId;
      }

      id = R.id.TextView9;
      TextView TextView9 = rootView.findViewById(id);
      if (TextView9 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new SupportBinding((FrameLayout) rootView, TextView10, TextView11, TextView12, TextView3,
          TextView9, imageView2, imageView3, info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
