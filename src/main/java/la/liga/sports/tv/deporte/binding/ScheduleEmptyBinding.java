/*
 * Binds the empty-schedule fragment layout, whose root FrameLayout also serves as the fragment
 * container. inflate builds the layout and hands its root to bind. bind checks six child views in
 * order, then builds the binding, which exposes the red overlay, the container and the two link
 * texts.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class ScheduleEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View overlayRed;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView backHomeText;

  @NonNull
  public final TextView exploreSportsText;

  private ScheduleEmptyBinding(@NonNull FrameLayout rootView, @NonNull TextView description,
      @NonNull ImageView headerImage, @NonNull View overlayRed,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView title,
      @NonNull TextView backHomeText, @NonNull TextView exploreSportsText) {
    this.rootView = rootView;
    this.overlayRed = overlayRed;
    this.fragmentContainer = fragmentContainer;
    this.backHomeText = backHomeText;
    this.exploreSportsText = exploreSportsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new FrameLayout root, not the
    // parent, so bind can cast it. The parent still contributes layout parameters, and addView
    // attaches the root when requested.
    View root = inflater.inflate(R.layout.tv_fragment_schedule_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.overlay_red;
      View overlayRed = rootView.findViewById(id);
      if (overlayRed == null) {
        break missingId;
      }

      // The container is the root itself, so this step cannot fail and id stays at overlay_red.
      // rootView and fragmentContainer end up as the same object in the binding.
      FrameLayout fragmentContainer = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The back-home and explore-sports texts are the last two checks. They are reached only
      // after description, header_image, overlay_red and title are all present.
      id = R.id.tv_schedule_tv_back_home;
      TextView backHomeText = rootView.findViewById(id);
      if (backHomeText == null) {
        break missingId;
      }

      id = R.id.tv_schedule_tv_explore_sports;
      TextView exploreSportsText = rootView.findViewById(id);
      if (exploreSportsText == null) {
        break missingId;
      }

      return new ScheduleEmptyBinding(fragmentContainer, description, headerImage, overlayRed,
          fragmentContainer, title, backHomeText, exploreSportsText);
    }
    // Example: if only tv_schedule_tv_explore_sports is absent, id holds that ID here, and the
    // message names it as a package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
