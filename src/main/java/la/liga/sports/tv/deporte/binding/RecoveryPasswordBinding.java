/*
 * Binds the tv_activity_recovery_password layout by inflating it or wrapping an existing root.
 * bind looks up ten child views in a fixed order and throws naming the first absent one. The
 * instance exposes the back container, the email input with its error icon and text, the action
 * button and the progress views, all non-null after a successful bind.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class RecoveryPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ImageView errorEmail;

  @NonNull
  public final TextView invalidEmail;

  @NonNull
  public final EditText loginEmailEt;

  @NonNull
  public final TextView loginLoginButton;

  @NonNull
  public final View progressBackground;

  @NonNull
  public final ProgressBar progressBar2;

  /**
   * Keeps seven children; tvEmail, tvRecoveryInfo and tvRecoveryTitle are required by bind but not
   * stored.
   */
  private RecoveryPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout back,
      @NonNull ImageView errorEmail, @NonNull TextView invalidEmail,
      @NonNull EditText loginEmailEt, @NonNull TextView loginLoginButton,
      @NonNull View progressBackground, @NonNull ProgressBar progressBar2,
      @NonNull TextView tvEmail, @NonNull TextView tvRecoveryInfo,
      @NonNull TextView tvRecoveryTitle) {
    this.rootView = rootView;
    this.back = back;
    this.errorEmail = errorEmail;
    this.invalidEmail = invalidEmail;
    this.loginEmailEt = loginEmailEt;
    this.loginLoginButton = loginLoginButton;
    this.progressBackground = progressBackground;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so no container provides layout parameters
   * for the root.
   */
  @NonNull
  public static RecoveryPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveryPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which bind searches;
    // attaching, if asked, is done by the addView below.
    View root = inflater.inflate(R.layout.tv_activity_recovery_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveryPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id pointing at the first missing view; for
    // example, a layout lacking both error_email and tv_email reports error_email.
    missingId: {
      id = R.id.back;
      LinearLayout back = (LinearLayout) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.error_email;
      ImageView errorEmail = (ImageView) rootView.findViewById(id);
      if (errorEmail == null) {
        break missingId;
      }

      id = R.id.invalid_email;
      TextView invalidEmail = (TextView) rootView.findViewById(id);
      if (invalidEmail == null) {
        break missingId;
      }

      id = R.id.login_email_et;
      EditText loginEmailEt = (EditText) rootView.findViewById(id);
      if (loginEmailEt == null) {
        break missingId;
      }

      id = R.id.login_login_button;
      TextView loginLoginButton = (TextView) rootView.findViewById(id);
      if (loginLoginButton == null) {
        break missingId;
      }

      id = R.id.progress_background;
      // progressBackground is kept as a plain View with no cast, so any view type under this ID is
      // accepted.
      View progressBackground = rootView.findViewById(id);
      if (progressBackground == null) {
        break missingId;
      }

      // Unlike progressBackground, this lookup casts to ProgressBar, so a different view type
      // under this ID throws ClassCastException.
      id = R.id.progressBar2;
      ProgressBar progressBar2 = (ProgressBar) rootView.findViewById(id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = (TextView) rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_recovery_info;
      TextView tvRecoveryInfo = (TextView) rootView.findViewById(id);
      if (tvRecoveryInfo == null) {
        break missingId;
      }

      id = R.id.tv_recovery_title;
      TextView tvRecoveryTitle = (TextView) rootView.findViewById(id);
      if (tvRecoveryTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast is reached only after all ten children were
      // found.
      return new RecoveryPasswordBinding((ConstraintLayout) rootView, back, errorEmail,
          invalidEmail, loginEmailEt, loginLoginButton, progressBackground, progressBar2, tvEmail,
          tvRecoveryInfo, tvRecoveryTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_recovery_title gives a
    // message ending in ":id/tv_recovery_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
