/*
 * Binds the subscription layout: a LinearLayout root with four required text views. inflate builds
 * the tree and passes its root to bind. bind returns the holder or throws a NullPointerException
 * naming the first missing id.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class SubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final TextView subscriptionName;

  @NonNull
  public final TextView subscriptionPeriod;

  @NonNull
  public final TextView subscriptionStatus;

  private SubscriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView expirationDate,
      @NonNull TextView subscriptionName, @NonNull TextView subscriptionPeriod,
      @NonNull TextView subscriptionStatus) {
    this.rootView = rootView;
    this.expirationDate = expirationDate;
    this.subscriptionName = subscriptionName;
    this.subscriptionPeriod = subscriptionPeriod;
    this.subscriptionStatus = subscriptionStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.tv_your_subscription_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    // A break jumps past the return to the throw below, with id still holding the failing lookup's
    // id. The return is reached only when all four views are found.
    missingId: {
      id = R.id.expiration_date;
      TextView expirationDate = rootView.findViewById(id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.subscription_name;
      TextView subscriptionName = rootView.findViewById(id);
      if (subscriptionName == null) {
        break missingId;
      }

      id = R.id.subscription_period;
      TextView subscriptionPeriod = rootView.findViewById(id);
      if (subscriptionPeriod == null) {
        break missingId;
      }

      id = R.id.subscription_status;
      TextView subscriptionStatus = rootView.findViewById(id);
      if (subscriptionStatus == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a root that is not a LinearLayout throws
      // ClassCastException here rather than a missing-view error.
      return new SubscriptionBinding((LinearLayout) rootView, expirationDate, subscriptionName,
          subscriptionPeriod, subscriptionStatus);
    }
    // If subscription_period is missing, the message ends with package:id/subscription_period.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
