/*
 * Binds the tv_register_landing layout to typed view references. inflate creates the tree under an
 * optional parent and hands its root to bind, which looks up ten child views under a
 * ConstraintLayout root and throws naming the first one not found. Callers get the back container,
 * the two login button containers, the background image and the create-account info text; the
 * other views must exist but are not exposed.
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

public final class RegisterLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LinearLayout btnLoginMail;

  @NonNull
  public final LinearLayout btnLoginPin;

  @NonNull
  public final TextView createAccountInfo;

  private RegisterLandingBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout back,
      @NonNull ImageView backgroundImage, @NonNull LinearLayout btnLoginMail,
      @NonNull LinearLayout btnLoginPin, @NonNull ImageView logoImage,
      @NonNull TextView titleLanding, @NonNull TextView createAccountInfo,
      @NonNull TextView tvCreateAccountTitle, @NonNull TextView tvLogin,
      @NonNull TextView tvLoginInfo) {
    this.rootView = rootView;
    this.back = back;
    this.backgroundImage = backgroundImage;
    this.btnLoginMail = btnLoginMail;
    this.btnLoginPin = btnLoginPin;
    this.createAccountInfo = createAccountInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with the parent only lending layout params, so bind always
    // sees the layout root and never the parent.
    View root = inflater.inflate(R.layout.tv_register_landing, parent, false);
    // When true, parent must not be null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterLandingBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.btn_login_mail;
      LinearLayout btnLoginMail = rootView.findViewById(id);
      if (btnLoginMail == null) {
        break missingId;
      }

      // The field btnLoginPin is filled from the id btn_logn_pin, so renaming either side requires
      // updating this lookup.
      id = R.id.btn_logn_pin;
      LinearLayout btnLoginPin = rootView.findViewById(id);
      if (btnLoginPin == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.title_landing;
      TextView titleLanding = rootView.findViewById(id);
      if (titleLanding == null) {
        break missingId;
      }

      // The view with id tv_create_account_info becomes the field createAccountInfo, without the
      // tv prefix.
      id = R.id.tv_create_account_info;
      TextView createAccountInfo = rootView.findViewById(id);
      if (createAccountInfo == null) {
        break missingId;
      }

      id = R.id.tv_create_account_title;
      TextView tvCreateAccountTitle = rootView.findViewById(id);
      if (tvCreateAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_info;
      TextView tvLoginInfo = rootView.findViewById(id);
      if (tvLoginInfo == null) {
        break missingId;
      }

      // All ten lookups succeeded here; the cast requires the root to be a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new RegisterLandingBinding((ConstraintLayout) rootView, back, backgroundImage,
          btnLoginMail, btnLoginPin, logoImage, titleLanding, createAccountInfo,
          tvCreateAccountTitle, tvLogin, tvLoginInfo);
    }
    // Checks run in the order above, so with both background_image and tv_login missing the
    // message names background_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
