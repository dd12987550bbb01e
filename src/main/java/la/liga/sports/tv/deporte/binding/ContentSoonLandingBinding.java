/*
 * Binds the tv_content_soon_landing layout. inflate builds the view tree and passes its root to
 * bind. bind requires four child views under a ConstraintLayout root and throws naming the first
 * one absent. Callers get the root and the back container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class ContentSoonLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  private ContentSoonLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout back, @NonNull ImageView logoLiga,
      @NonNull TextView subtitleLanding, @NonNull TextView titleLanding) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSoonLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params; bind then always gets the layout's own root.
    View root = inflater.inflate(R.layout.tv_content_soon_landing, parent, false);
    // True requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSoonLandingBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.logo_liga;
      ImageView logoLiga = rootView.findViewById(id);
      if (logoLiga == null) {
        break missingId;
      }

      id = R.id.subtitle_landing;
      TextView subtitleLanding = rootView.findViewById(id);
      if (subtitleLanding == null) {
        break missingId;
      }

      id = R.id.title_landing;
      TextView titleLanding = rootView.findViewById(id);
      if (titleLanding == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast even when all four children exist.
      return new ContentSoonLandingBinding((ConstraintLayout) rootView, back, logoLiga,
          subtitleLanding, titleLanding);
    }
    // Checks run in order, so a layout lacking both back and title_landing reports back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
