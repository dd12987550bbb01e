/*
 * Binds the tv_subscription_required_fragment layout. inflate creates the tree, and bind looks up
 * five child views by id under a ConstraintLayout root, throwing with the resource name of the
 * first one missing. The background image and the title, subtitle and footer texts are exposed;
 * the logo view is required but not kept.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class SubscriptionRequiredFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSubscriptionsProfileBackground;

  @NonNull
  public final TextView tvSubscriptionFooter;

  @NonNull
  public final TextView tvSubscriptionsProfileSubtitle;

  @NonNull
  public final TextView tvSubscriptionsProfileTitle;

  private SubscriptionRequiredFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSubscriptionsProfileBackground,
      @NonNull ImageView ivSubscriptionsProfileLogo,
      @NonNull TextView tvSubscriptionFooter, @NonNull TextView tvSubscriptionsProfileSubtitle,
      @NonNull TextView tvSubscriptionsProfileTitle) {
    this.rootView = rootView;
    this.ivSubscriptionsProfileBackground = ivSubscriptionsProfileBackground;
    this.tvSubscriptionFooter = tvSubscriptionFooter;
    this.tvSubscriptionsProfileSubtitle = tvSubscriptionsProfileSubtitle;
    this.tvSubscriptionsProfileTitle = tvSubscriptionsProfileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionRequiredFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a non-null parent supplies only layout params and bind gets the
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.tv_subscription_required_fragment, parent, false);
    // With this flag true, a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionRequiredFragmentBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The background image is looked up first, so its absence is reported before any other
      // missing view.
      id = R.id.iv_subscriptions_profile_background;
      ImageView ivSubscriptionsProfileBackground = rootView.findViewById(id);
      if (ivSubscriptionsProfileBackground == null) {
        break missingId;
      }

      // The logo must be present for binding to succeed, though no field holds it afterwards.
      id = R.id.iv_subscriptions_profile_logo;
      ImageView ivSubscriptionsProfileLogo = rootView.findViewById(id);
      if (ivSubscriptionsProfileLogo == null) {
        break missingId;
      }

      id = R.id.tv_subscription_footer;
      TextView tvSubscriptionFooter = rootView.findViewById(id);
      if (tvSubscriptionFooter == null) {
        break missingId;
      }

      id = R.id.tv_subscriptions_profile_subtitle;
      TextView tvSubscriptionsProfileSubtitle = rootView.findViewById(id);
      if (tvSubscriptionsProfileSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_subscriptions_profile_title;
      TextView tvSubscriptionsProfileTitle = rootView.findViewById(id);
      if (tvSubscriptionsProfileTitle == null) {
        break missingId;
      }

      // Only reached when all five views exist; the cast throws ClassCastException if the root is
      // some other layout type.
      return new SubscriptionRequiredFragmentBinding((ConstraintLayout) rootView,
          ivSubscriptionsProfileBackground, ivSubscriptionsProfileLogo, tvSubscriptionFooter,
          tvSubscriptionsProfileSubtitle, tvSubscriptionsProfileTitle);
    }
    // A layout lacking only tv_subscriptions_profile_title reaches here after four successful
    // lookups, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
