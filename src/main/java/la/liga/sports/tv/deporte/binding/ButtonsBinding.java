/*
 * View binding for a bar of buttons under a LinearLayout root. bind looks up eight children by id
 * in a fixed order, stops at the first one missing and throws with its resource name. When all
 * eight are present, it builds the binding with the root cast to LinearLayout, and getRoot then
 * returns that root.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class ButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioButton;

  @NonNull
  public final TextView audioButtonContent;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final TextView backButtonContent;

  @NonNull
  public final LinearLayout favouriteButton;

  @NonNull
  public final TextView favouriteButtonContent;

  @NonNull
  public final LinearLayout castButton;

  @NonNull
  public final LinearLayout shareButton;

  /**
   * root arrives as a second copy of the root view, but only rootView is kept.
   */
  private ButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout audioButton,
      @NonNull TextView audioButtonContent, @NonNull LinearLayout backButton,
      @NonNull TextView backButtonContent, @NonNull LinearLayout favouriteButton,
      @NonNull TextView favouriteButtonContent, @NonNull LinearLayout castButton,
      @NonNull LinearLayout shareButton, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.audioButtonContent = audioButtonContent;
    this.backButton = backButton;
    this.backButtonContent = backButtonContent;
    this.favouriteButton = favouriteButton;
    this.favouriteButtonContent = favouriteButtonContent;
    this.castButton = castButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    // Each break leaves this labelled block, skipping the return and landing on the error path
    // below.
    missingId: {
      id = R.id.audio_button;
      // findViewById casts to the declared type, so a view of another class under this id throws
      // ClassCastException here instead of breaking out.
      LinearLayout audioButton = rootView.findViewById(id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.audio_button_content;
      TextView audioButtonContent = rootView.findViewById(id);
      if (audioButtonContent == null) {
        break missingId;
      }

      id = R.id.back_button;
      LinearLayout backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_button_content;
      TextView backButtonContent = rootView.findViewById(id);
      if (backButtonContent == null) {
        break missingId;
      }

      id = R.id.favourite_button;
      LinearLayout favouriteButton = rootView.findViewById(id);
      if (favouriteButton == null) {
        break missingId;
      }

      id = R.id.favourite_button_content;
      TextView favouriteButtonContent = rootView.findViewById(id);
      if (favouriteButtonContent == null) {
        break missingId;
      }

      id = R.id.cast_button;
      LinearLayout castButton = rootView.findViewById(id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      LinearLayout shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout; this cast runs only after all
      // eight children are found.
      LinearLayout root = (LinearLayout) rootView;

      return new ButtonsBinding((LinearLayout) rootView, audioButton, audioButtonContent,
          backButton, backButtonContent, favouriteButton, favouriteButtonContent, castButton,
          shareButton, root);
    }
    // getResourceName gives the package:type/name form, so a missing share button yields a message
    // ending in id/share_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
