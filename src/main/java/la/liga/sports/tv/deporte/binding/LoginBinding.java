/*
 * Binds the tv_login layout, either by inflating it or by wrapping a root view the caller already
 * has. inflate hands the new root to bind, which looks up fourteen child views in a fixed order
 * and throws on the first one absent. Only the constructor creates instances, and bind is its only
 * caller here, so every exposed field has passed the null check.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineSeparator;

  @NonNull
  public final TextView loginLoginButton;

  @NonNull
  public final RecyclerView rwCondiciones;

  @NonNull
  public final TextView tvInfoApps;

  /**
   * Receives every looked-up view but keeps only the root, lineSeparator, loginLoginButton,
   * rwCondiciones and tvInfoApps; the rest serve only as presence checks in bind.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView TextView4,
      @NonNull ConstraintLayout contentLeft, @NonNull LinearLayout contentRight,
      @NonNull Guideline guidelineVertical, @NonNull ImageView ivComputer,
      @NonNull ImageView ivPhone, @NonNull View lineSeparator,
      @NonNull LinearLayout linearLayout, @NonNull TextView loginLoginButton,
      @NonNull RecyclerView rwCondiciones, @NonNull TextView tvInfoApps,
      @NonNull TextView tvInfoWeb, @NonNull TextView tvTitleApps, @NonNull TextView tvTitleWeb) {
    this.rootView = rootView;
    this.lineSeparator = lineSeparator;
    this.loginLoginButton = loginLoginButton;
    this.rwCondiciones = rwCondiciones;
    this.tvInfoApps = tvInfoApps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument overload exists here; passing true for attachToParent requires a
   * non-null parent.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, which is the view bind must search and cast; the parent, when given, still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.tv_login, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a required child is missing the exception is
      // thrown after the root is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and stop at the first absent view; for example, if both
    // iv_phone and tv_title_web are missing, only iv_phone is reported.
    missingId: {
      id = R.id.TextView4;
      TextView TextView4 = (TextView) rootView.findViewById(id);
      if (TextView4 == null) {
        break missingId;
      }

      id = R.id.content_left;
      ConstraintLayout contentLeft = (ConstraintLayout) rootView.findViewById(id);
      if (contentLeft == null) {
        break missingId;
      }

      id = R.id.content_right;
      LinearLayout contentRight = (LinearLayout) rootView.findViewById(id);
      if (contentRight == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = (Guideline) rootView.findViewById(id);
      if (guidelineVertical == null) {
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

      id = R.id.line_separator;
      // Kept as a plain View with no cast, so any view type under this ID passes.
      View lineSeparator = rootView.findViewById(id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.login_login_button;
      TextView loginLoginButton = (TextView) rootView.findViewById(id);
      if (loginLoginButton == null) {
        break missingId;
      }

      id = R.id.rw_condiciones;
      RecyclerView rwCondiciones = (RecyclerView) rootView.findViewById(id);
      if (rwCondiciones == null) {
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

      // The root must itself be a ConstraintLayout; any other root type fails here with a
      // ClassCastException after all children were found.
      return new LoginBinding((ConstraintLayout) rootView, TextView4, contentLeft, contentRight,
          guidelineVertical, ivComputer, ivPhone, lineSeparator, linearLayout, loginLoginButton,
          rwCondiciones, tvInfoApps, tvInfoWeb, tvTitleApps, tvTitleWeb);
    }
    // getResourceName yields the package:type/entry form, so a missing tv_title_web gives a
    // message ending in ":id/tv_title_web".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
