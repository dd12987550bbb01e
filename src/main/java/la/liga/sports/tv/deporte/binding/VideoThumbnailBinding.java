/*
 * Binds an inflated video thumbnail card whose root is a FrameLayout. The card holds a
 * date-and-matchday view, header image, title and description, sport and competition names, a
 * subscription tag, a scheduled block, a dynamic etiquette row, and blue and red overlays. bind is
 * the only entry point: it checks fourteen child IDs in a fixed order, uses the root as the root
 * field, and throws on the first absent ID. ViewsBinding calls this bind on its header_layout
 * view, so the class also serves as a nested binding there.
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

public final class VideoThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DateMatchdayView dateMatchday;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout dynamicEtiquette;

  @NonNull
  public final ImageView headerImage;

  /**
   * Same object as rootView, exposed publicly under this name. getRoot returns that same view
   * typed as FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivSubscriptionTag;

  @NonNull
  public final LinearLayout llScheduled;

  @NonNull
  public final View overlayBlue;

  @NonNull
  public final View overlayRed;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCompetitionName;

  @NonNull
  public final TextView tvSportName;

  private VideoThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull DateMatchdayView dateMatchday, @NonNull TextView description,
      @NonNull LinearLayout dynamicEtiquette, @NonNull ImageView headerImage,
      @NonNull FrameLayout root, @NonNull ImageView ivSubscriptionTag,
      @NonNull ImageView imageView, @NonNull LinearLayout llScheduled, @NonNull View overlayBlue,
      @NonNull View overlayRed, @NonNull TextView title, @NonNull TextView tvCompetitionName,
      @NonNull TextView tvSportName, @NonNull TextView tvThumbnailDate,
      @NonNull TextView tvThumbnailHour) {
    this.rootView = rootView;
    this.dateMatchday = dateMatchday;
    this.description = description;
    this.dynamicEtiquette = dynamicEtiquette;
    this.headerImage = headerImage;
    this.root = root;
    this.ivSubscriptionTag = ivSubscriptionTag;
    this.llScheduled = llScheduled;
    this.overlayBlue = overlayBlue;
    this.overlayRed = overlayRed;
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
  public static VideoThumbnailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.date_matchday;
      // DateMatchdayView is a custom view, and the assignment casts the lookup result to it. An
      // element with this ID of another class therefore fails with a ClassCastException rather
      // than the missing-ID error.
      DateMatchdayView dateMatchday = rootView.findViewById(id);
      if (dateMatchday == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dynamic_etiquette;
      LinearLayout dynamicEtiquette = rootView.findViewById(id);
      if (dynamicEtiquette == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      // The root is taken directly, without a lookup, so this cannot fail and id still holds
      // header_image. If the root is not a FrameLayout, a ClassCastException is thrown instead.
      FrameLayout root = (FrameLayout) rootView;

      // The ID resource is named imageView in camel case, not snake case, and must match the
      // layout exactly.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_subscription_tag;
      ImageView ivSubscriptionTag = rootView.findViewById(id);
      if (ivSubscriptionTag == null) {
        break missingId;
      }

      id = R.id.ll_scheduled;
      LinearLayout llScheduled = rootView.findViewById(id);
      if (llScheduled == null) {
        break missingId;
      }

      id = R.id.overlay_blue;
      View overlayBlue = rootView.findViewById(id);
      if (overlayBlue == null) {
        break missingId;
      }

      id = R.id.overlay_red;
      View overlayRed = rootView.findViewById(id);
      if (overlayRed == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_competition_name;
      TextView tvCompetitionName = rootView.findViewById(id);
      if (tvCompetitionName == null) {
        break missingId;
      }

      id = R.id.tv_sport_name;
      TextView tvSportName = rootView.findViewById(id);
      if (tvSportName == null) {
        break missingId;
      }

      // The date and hour texts are the last two checks. A card missing only tv_thumbnail_hour
      // passes thirteen lookups and then reports tv_thumbnail_hour.
      id = R.id.tv_thumbnail_date;
      TextView tvThumbnailDate = rootView.findViewById(id);
      if (tvThumbnailDate == null) {
        break missingId;
      }

      id = R.id.tv_thumbnail_hour;
      TextView tvThumbnailHour = rootView.findViewById(id);
      if (tvThumbnailHour == null) {
        break missingId;
      }

      // The cast repeats the one used for root, so rootView and root reach the constructor as the
      // same FrameLayout.
      return new VideoThumbnailBinding((FrameLayout) rootView, dateMatchday, description,
          dynamicEtiquette, headerImage, root, ivSubscriptionTag, imageView,
          llScheduled, overlayBlue, overlayRed, title, tvCompetitionName, tvSportName,
          tvThumbnailDate, tvThumbnailHour);
    }
    // ViewsBinding calls this bind on a nested view, so this exception, naming an ID inside the
    // thumbnail, can also escape from ViewsBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
