/*
 * Wraps an already inflated item view whose root is a FrameLayout, exposing its date view, text
 * fields, label container and subscription tag icon. There is no inflate method, so callers
 * inflate the layout themselves and pass the root to bind. bind checks seven child IDs in order
 * and throws with the first missing one's resource name.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatvott.common.views.components.DateMatchdayView;

import la.liga.sports.tv.deporte.R;

public final class MatchdayItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DateMatchdayView dateMatchday;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout dynamicEtiquette;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView ivSubscriptionTag;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCompetitionName;

  @NonNull
  public final TextView tvSportName;

  /**
   * Unlike some bindings, every argument is kept; rootView and frame receive the same root object
   * from bind.
   */
  private MatchdayItemBinding(@NonNull FrameLayout rootView, @NonNull DateMatchdayView dateMatchday,
      @NonNull TextView description, @NonNull LinearLayout dynamicEtiquette,
      @NonNull FrameLayout frame, @NonNull ImageView ivSubscriptionTag, @NonNull TextView title,
      @NonNull TextView tvCompetitionName, @NonNull TextView tvSportName) {
    this.rootView = rootView;
    this.dateMatchday = dateMatchday;
    this.description = description;
    this.dynamicEtiquette = dynamicEtiquette;
    this.frame = frame;
    this.ivSubscriptionTag = ivSubscriptionTag;
    this.title = title;
    this.tvCompetitionName = tvCompetitionName;
    this.tvSportName = tvSportName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchdayItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date_matchday;
      // The ID must resolve to a DateMatchdayView; a view of any other class under this ID fails
      // with a ClassCastException rather than the missing-view exception.
      DateMatchdayView dateMatchday = (DateMatchdayView) rootView.findViewById(id);
      if (dateMatchday == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dynamic_etiquette;
      LinearLayout dynamicEtiquette = (LinearLayout) rootView.findViewById(id);
      if (dynamicEtiquette == null) {
        break missingId;
      }

      // frame is the root itself, taken without a lookup, so it cannot trigger the missing-view
      // path and getRoot() and frame always return the same view.
      FrameLayout frame = (FrameLayout) rootView;

      // Checks resume after frame, so the reported missing ID still follows the order of these
      // lookups.
      id = R.id.iv_subscription_tag;
      ImageView ivSubscriptionTag = (ImageView) rootView.findViewById(id);
      if (ivSubscriptionTag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_competition_name;
      TextView tvCompetitionName = (TextView) rootView.findViewById(id);
      if (tvCompetitionName == null) {
        break missingId;
      }

      id = R.id.tv_sport_name;
      TextView tvSportName = (TextView) rootView.findViewById(id);
      if (tvSportName == null) {
        break missingId;
      }

      // The root is cast again here; a non-FrameLayout root would already have failed at the
      // earlier cast to frame.
      return new MatchdayItemBinding((FrameLayout) rootView, dateMatchday, description,
          dynamicEtiquette, frame, ivSubscriptionTag, title, tvCompetitionName, tvSportName);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
