/*
 * Binds the tv_activity_login_pin layout by inflating it or by wrapping an existing root. bind
 * requires ten child views, checked in a fixed order, and throws naming the first one missing. The
 * resulting object exposes only the root and the back container; the other views are verified but
 * not kept.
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

public final class LoginPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  /**
   * Stores only rootView and back, both guaranteed non-null because bind checked them before
   * calling this private constructor.
   */
  private LoginPinBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout back,
      @NonNull ImageView ivComputer, @NonNull ImageView ivPhone, @NonNull TextView tvEmail,
      @NonNull TextView tvInfo, @NonNull TextView tvInfoApps, @NonNull TextView tvInfoWeb,
      @NonNull TextView tvRecoveryInfo, @NonNull TextView tvTitleApps,
      @NonNull TextView tvTitleWeb) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater has no container from which to
   * build layout parameters for the root.
   */
  @NonNull
  public static LoginPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root instead of the parent;
    // the manual addView keeps the attach option.
    View root = inflater.inflate(R.layout.tv_activity_login_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPinBinding bind(@NonNull View rootView) {
    int id;
    // back is looked up first, so a layout missing every child reports back; if only tv_email and
    // tv_info were missing, tv_email would be named.
    missingId: {
      id = R.id.back;
      LinearLayout back = (LinearLayout) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_computer;
      ImageView ivComputer = (ImageView) rootView.findViewById(id);
      if (ivComputer == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = (ImageView) rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = (TextView) rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = (TextView) rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_info_apps;
      TextView tvInfoApps = (TextView) rootView.findViewById(id);
      if (tvInfoApps == null) {
        break missingId;
      }

      id = R.id.tv_info_web;
      TextView tvInfoWeb = (TextView) rootView.findViewById(id);
      if (tvInfoWeb == null) {
        break missingId;
      }

      id = R.id.tv_recovery_info;
      TextView tvRecoveryInfo = (TextView) rootView.findViewById(id);
      if (tvRecoveryInfo == null) {
        break missingId;
      }

      id = R.id.tv_title_apps;
      TextView tvTitleApps = (TextView) rootView.findViewById(id);
      if (tvTitleApps == null) {
        break missingId;
      }

      id = R.id.tv_title_web;
      TextView tvTitleWeb = (TextView) rootView.findViewById(id);
      if (tvTitleWeb == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens only after all ten lookups succeed; another
      // root type raises ClassCastException here.
      return new LoginPinBinding((ConstraintLayout) rootView, back, ivComputer, ivPhone, tvEmail,
          tvInfo, tvInfoApps, tvInfoWeb, tvRecoveryInfo, tvTitleApps, tvTitleWeb);
    }
    // id still holds the ID that was being looked up when the break happened, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
