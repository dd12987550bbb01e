/*
 * Binds the tv_subscription_landing layout. inflate builds the tree, and bind requires six child
 * views under a ConstraintLayout root, throwing with the resource name of the first one it cannot
 * find. Five of them are exposed as fields; imageView9 is checked for but not stored.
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

public final class SubscriptionLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView subtitleLanding;

  @NonNull
  public final TextView titleLanding;

  @NonNull
  public final TextView tvSubscriptionFooter;

  private SubscriptionLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout back, @NonNull ImageView backgroundImage,
      @NonNull ImageView imageView9, @NonNull TextView subtitleLanding,
      @NonNull TextView titleLanding, @NonNull TextView tvSubscriptionFooter) {
    this.rootView = rootView;
    this.back = back;
    this.backgroundImage = backgroundImage;
    this.subtitleLanding = subtitleLanding;
    this.titleLanding = titleLanding;
    this.tvSubscriptionFooter = tvSubscriptionFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params at inflation; attachment, if requested, happens next, so
    // bind receives the inflated root.
    View root = inflater.inflate(R.layout.tv_subscription_landing, parent, false);
    // A null parent with this flag set throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionLandingBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Order matters only for reporting: back is tried first, then background_image, down to
      // tv_subscription_footer.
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

      // A layout without imageView9 still fails binding, even though callers never receive that
      // view.
      id = R.id.imageView9;
      ImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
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

      id = R.id.tv_subscription_footer;
      TextView tvSubscriptionFooter = rootView.findViewById(id);
      if (tvSubscriptionFooter == null) {
        break missingId;
      }

      // Reached only after all six lookups pass; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new SubscriptionLandingBinding((ConstraintLayout) rootView, back, backgroundImage,
          imageView9, subtitleLanding, titleLanding, tvSubscriptionFooter);
    }
    // getResourceName converts the int id to its resource name, so the message names
    // tv_subscription_footer when only the footer is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
