/*
 * Wraps an already inflated header view whose root is a LinearLayout. It checks that the gradient
 * image, header image and caption text exist before exposing the header image and text. bind is
 * the only entry point in this class, so the caller supplies a view built elsewhere.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class ExclusiveHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerImageText;

  private ExclusiveHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView gradientExclusive, @NonNull ImageView headerImage,
      @NonNull TextView headerImageText, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.headerImageText = headerImageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExclusiveHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.gradient_exclusive;
      ImageView gradientExclusive = rootView.findViewById(id);
      if (gradientExclusive == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_image_text;
      TextView headerImageText = rootView.findViewById(id);
      if (headerImageText == null) {
        break missingId;
      }

      // The root view itself serves as the layout, so no lookup runs and id keeps the
      // header_image_text value. A root that is not a LinearLayout fails here with a
      // ClassCastException instead of the missing-ID error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ExclusiveHeaderBinding((LinearLayout) rootView, gradientExclusive, headerImage,
          headerImageText, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
