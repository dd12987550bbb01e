/*
 * Wraps an already inflated playback control bar rooted at a LinearLayout: skip back and forward,
 * previous and next, play/pause, a seek bar with start and end time labels, and a live label.
 * There is no inflate method, so callers inflate the layout and pass its root to bind. bind
 * requires ten child views in a fixed order and throws naming the first missing one.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout back10;

  @NonNull
  public final LinearLayout forward10;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final LinearLayout nextVideo;

  @NonNull
  public final LinearLayout playPauseButton;

  @NonNull
  public final LinearLayout previousVideo;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView tvSeekbarEndTime;

  @NonNull
  public final TextView tvSeekbarStartTime;

  /**
   * Keeps the root and nine controls; the seek bar container and rootView_ are accepted but not
   * stored.
   */
  private PlayerControlsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout back10,
      @NonNull LinearLayout bitmovinSeekbarContainer, @NonNull LinearLayout rootView_,
      @NonNull LinearLayout forward10, @NonNull TextView liveLabel,
      @NonNull LinearLayout nextVideo, @NonNull LinearLayout playPauseButton,
      @NonNull LinearLayout previousVideo, @NonNull AppCompatSeekBar seekBar,
      @NonNull TextView tvSeekbarEndTime, @NonNull TextView tvSeekbarStartTime) {
    this.rootView = rootView;
    this.back10 = back10;
    this.forward10 = forward10;
    this.liveLabel = liveLabel;
    this.nextVideo = nextVideo;
    this.playPauseButton = playPauseButton;
    this.previousVideo = previousVideo;
    this.seekBar = seekBar;
    this.tvSeekbarEndTime = tvSeekbarEndTime;
    this.tvSeekbarStartTime = tvSeekbarStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back_10 is checked first; if it and forward_10 were both absent, back_10 would be
      // reported.
      id = R.id.back_10;
      LinearLayout back10 = (LinearLayout) rootView.findViewById(id);
      if (back10 == null) {
        break missingId;
      }

      // The container must be present for binding to succeed even though no field keeps it.
      id = R.id.bitmovin_seekbar_container;
      LinearLayout bitmovinSeekbarContainer = (LinearLayout) rootView.findViewById(id);
      if (bitmovinSeekbarContainer == null) {
        break missingId;
      }

      // rootView_ is the root itself, cast without a lookup, so it never triggers the missing-view
      // path; a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.forward_10;
      LinearLayout forward10 = (LinearLayout) rootView.findViewById(id);
      if (forward10 == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = (TextView) rootView.findViewById(id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.next_video;
      LinearLayout nextVideo = (LinearLayout) rootView.findViewById(id);
      if (nextVideo == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      LinearLayout playPauseButton = (LinearLayout) rootView.findViewById(id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.previous_video;
      LinearLayout previousVideo = (LinearLayout) rootView.findViewById(id);
      if (previousVideo == null) {
        break missingId;
      }

      // The seekBar field is looked up under an ID whose name differs from the field, and the view
      // must be an AppCompatSeekBar or the cast fails.
      id = R.id.seekbar_bitmovin;
      AppCompatSeekBar seekBar = (AppCompatSeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_seekbar_end_time;
      TextView tvSeekbarEndTime = (TextView) rootView.findViewById(id);
      if (tvSeekbarEndTime == null) {
        break missingId;
      }

      // This is the last check, so reaching the return means all ten children were found.
      id = R.id.tv_seekbar_start_time;
      TextView tvSeekbarStartTime = (TextView) rootView.findViewById(id);
      if (tvSeekbarStartTime == null) {
        break missingId;
      }

      return new PlayerControlsBinding((LinearLayout) rootView, back10, bitmovinSeekbarContainer,
          rootView_, forward10, liveLabel, nextVideo, playPauseButton, previousVideo, seekBar,
          tvSeekbarEndTime, tvSeekbarStartTime);
    }
    // id holds the ID whose lookup returned null, and the message carries its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
