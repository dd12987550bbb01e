/*
 * Binds the tv_activity_onboarding layout by inflating it or by wrapping an existing root. bind
 * looks up eleven child views in a fixed order and throws naming the first absent one. The
 * instance keeps the background image, the three button containers, the landing title and the
 * account info text; the rest are presence checks only.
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

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout btnExplore;

  @NonNull
  public final LinearLayout btnLoginMail;

  @NonNull
  public final LinearLayout btnLoginPin;

  @NonNull
  public final TextView titleLanding;

  @NonNull
  public final TextView tvCreateAccountInfo;

  /**
   * Stores six of the eleven children; logoImage, text, tvCreateAccountTitle, tvLogin and
   * tvLoginInfo are accepted but not kept.
   */
  private OnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull LinearLayout btnExplore,
      @NonNull LinearLayout btnLoginMail, @NonNull LinearLayout btnLoginPin,
      @NonNull ImageView logoImage, @NonNull TextView text, @NonNull TextView titleLanding,
      @NonNull TextView tvCreateAccountInfo, @NonNull TextView tvCreateAccountTitle,
      @NonNull TextView tvLogin, @NonNull TextView tvLoginInfo) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.btnExplore = btnExplore;
    this.btnLoginMail = btnLoginMail;
    this.btnLoginPin = btnLoginPin;
    this.titleLanding = titleLanding;
    this.tvCreateAccountInfo = tvCreateAccountInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view this layout's root, which bind
    // needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.tv_activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id precedes its lookup, so after a break id names the first view in this
    // sequence that was not found.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = (ImageView) rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.btn_explore;
      LinearLayout btnExplore = (LinearLayout) rootView.findViewById(id);
      if (btnExplore == null) {
        break missingId;
      }

      id = R.id.btn_login_mail;
      LinearLayout btnLoginMail = (LinearLayout) rootView.findViewById(id);
      if (btnLoginMail == null) {
        break missingId;
      }

      // The btnLoginPin field is read from the ID btn_logn_pin; renaming either the field or the
      // layout ID requires matching the other here.
      id = R.id.btn_logn_pin;
      LinearLayout btnLoginPin = (LinearLayout) rootView.findViewById(id);
      if (btnLoginPin == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = (ImageView) rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      // The TextView under the ID text must exist, although it is not stored.
      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title_landing;
      TextView titleLanding = (TextView) rootView.findViewById(id);
      if (titleLanding == null) {
        break missingId;
      }

      id = R.id.tv_create_account_info;
      TextView tvCreateAccountInfo = (TextView) rootView.findViewById(id);
      if (tvCreateAccountInfo == null) {
        break missingId;
      }

      id = R.id.tv_create_account_title;
      TextView tvCreateAccountTitle = (TextView) rootView.findViewById(id);
      if (tvCreateAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = (TextView) rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_info;
      TextView tvLoginInfo = (TextView) rootView.findViewById(id);
      if (tvLoginInfo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here
      // after all lookups pass.
      return new OnboardingBinding((ConstraintLayout) rootView, backgroundImage, btnExplore,
          btnLoginMail, btnLoginPin, logoImage, text, titleLanding, tvCreateAccountInfo,
          tvCreateAccountTitle, tvLogin, tvLoginInfo);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_login_info yields a
    // message ending in ":id/tv_login_info".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
