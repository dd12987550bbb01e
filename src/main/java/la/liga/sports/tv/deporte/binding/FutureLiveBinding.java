/*
 * View binding for the tv_activity_future_live layout, rooted at a RelativeLayout. inflate builds
 * the layout and passes the view to bind, which looks up seventeen children by id in a fixed order
 * and throws naming the first one not found. Thirteen of them become public fields;
 * dynamic_etiquette, imageView, tv_thumbnail_date and tv_thumbnail_hour are required by bind but
 * not kept.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class FutureLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final TextView buttonContent;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final ImageView ivSubscriptionTag;

  @NonNull
  public final LinearLayout llScheduled;

  /**
   * Typed as a plain View, so bind accepts any view class under overlay_red.
   */
  @NonNull
  public final View overlayRed;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCompetitionName;

  @NonNull
  public final TextView tvSportName;

  @NonNull
  public final TextView tvVideoRound;

  /**
   * Takes eighteen views; the four extra children are dropped, and only rootView plus the thirteen
   * public fields are stored.
   */
  private FutureLiveBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout back,
      @NonNull LinearLayout button, @NonNull TextView buttonContent, @NonNull TextView description,
      @NonNull LinearLayout dynamicEtiquette, @NonNull ImageView headerImage,
      @NonNull FrameLayout headerLayout, @NonNull ImageView imageView,
      @NonNull ImageView ivSubscriptionTag, @NonNull LinearLayout llScheduled,
      @NonNull View overlayRed, @NonNull TextView title,
      @NonNull TextView tvCompetitionName, @NonNull TextView tvSportName,
      @NonNull TextView tvThumbnailDate, @NonNull TextView tvThumbnailHour,
      @NonNull TextView tvVideoRound) {
    this.rootView = rootView;
    this.back = back;
    this.button = button;
    this.buttonContent = buttonContent;
    this.description = description;
    this.headerImage = headerImage;
    this.headerLayout = headerLayout;
    this.ivSubscriptionTag = ivSubscriptionTag;
    this.llScheduled = llScheduled;
    this.overlayRed = overlayRed;
    this.title = title;
    this.tvCompetitionName = tvCompetitionName;
    this.tvSportName = tvSportName;
    this.tvVideoRound = tvVideoRound;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the result is then bound as below.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FutureLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent, if any, only supplies layout params;
    // attaching happens separately.
    View root = inflater.inflate(R.layout.tv_activity_future_live, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureLiveBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so the error path names the missing view.
    int id;
    // Every failed lookup breaks out of this labelled block to the throw below; only a full set of
    // views reaches the return.
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button;
      LinearLayout button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_content;
      TextView buttonContent = rootView.findViewById(id);
      if (buttonContent == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dynamic_etiquette;
      // Looked up only to require its presence; the constructor discards it.
      LinearLayout dynamicEtiquette = rootView.findViewById(id);
      if (dynamicEtiquette == null) {
        break missingId;
      }

      id = R.id.header_image;
      // findViewById casts to the declared type, so a view of another class here fails with
      // ClassCastException instead of the missing-view message.
      ImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_layout;
      FrameLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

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

      id = R.id.tv_video_round;
      TextView tvVideoRound = rootView.findViewById(id);
      if (tvVideoRound == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all seventeen lookups succeed; any other root
      // class throws ClassCastException.
      return new FutureLiveBinding((RelativeLayout) rootView, back, button, buttonContent,
          description, dynamicEtiquette, headerImage, headerLayout, imageView, ivSubscriptionTag,
          llScheduled, overlayRed, title, tvCompetitionName, tvSportName, tvThumbnailDate,
          tvThumbnailHour, tvVideoRound);
    }
    // getResourceName turns the int id into package:type/name, so the message ends in
    // id/tv_video_round when that last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
