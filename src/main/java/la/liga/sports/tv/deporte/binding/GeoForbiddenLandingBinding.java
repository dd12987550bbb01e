/*
 * Binds the geo-forbidden landing layout, a ConstraintLayout with back and accept buttons built as
 * LinearLayouts, a title, a subtitle and a logo. inflate builds the layout and passes its root to
 * bind. bind looks up the five views in a fixed order and either returns a binding or throws for
 * the first absent one.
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

public final class GeoForbiddenLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final LinearLayout btnAccept;

  @NonNull
  public final TextView geoblockedSubtitle;

  @NonNull
  public final TextView geoblockedTitle;

  private GeoForbiddenLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout backButton, @NonNull LinearLayout btnAccept,
      @NonNull TextView geoblockedSubtitle, @NonNull TextView geoblockedTitle,
      @NonNull ImageView ivGeoLogo) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnAccept = btnAccept;
    this.geoblockedSubtitle = geoblockedSubtitle;
    this.geoblockedTitle = geoblockedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoForbiddenLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the new landing root rather than the parent,
    // which is what bind needs. The parent still provides layout parameters, and addView attaches
    // the root only when the caller asks.
    View root = inflater.inflate(R.layout.tv_geo_forbidden_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoForbiddenLandingBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is reassigned before every lookup, so at the break it still holds the ID that was not
      // found. For example, if btn_accept is absent, the back button has already been found and
      // the error names btn_accept.
      id = R.id.back;
      LinearLayout backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      LinearLayout btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.geobloqued_subtitle;
      TextView geoblockedSubtitle = rootView.findViewById(id);
      if (geoblockedSubtitle == null) {
        break missingId;
      }

      id = R.id.geobloqued_title;
      TextView geoblockedTitle = rootView.findViewById(id);
      if (geoblockedTitle == null) {
        break missingId;
      }

      id = R.id.iv_geo_logo;
      ImageView ivGeoLogo = rootView.findViewById(id);
      if (ivGeoLogo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast to ConstraintLayout here, so
      // a different root type fails with a ClassCastException.
      return new GeoForbiddenLandingBinding((ConstraintLayout) rootView, backButton, btnAccept,
          geoblockedSubtitle, geoblockedTitle, ivGeoLogo);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, which the exception
    // message carries after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
