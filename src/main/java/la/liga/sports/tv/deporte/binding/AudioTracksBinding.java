/*
 * Wraps an already inflated view tree whose root is a ConstraintLayout and exposes its back
 * container and audio track list as non-null fields. With no inflate method here, callers inflate
 * the layout themselves and hand the root to bind, which throws if any required child is absent.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class AudioTracksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final RecyclerView rvAudioTracks;

  /**
   * Only the root, back and rvAudioTracks are stored; TextView16 and rootView_ matter only because
   * bind refuses to build an instance without them.
   */
  private AudioTracksBinding(@NonNull ConstraintLayout rootView, @NonNull TextView TextView16,
      @NonNull ConstraintLayout rootView_, @NonNull LinearLayout back,
      @NonNull RecyclerView rvAudioTracks) {
    this.rootView = rootView;
    this.back = back;
    this.rvAudioTracks = rvAudioTracks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioTracksBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so breaking out of this block leaves id holding the
    // first missing view's ID, which the code after the block turns into the exception message.
    missingId: {
      id = R.id.TextView16;
      TextView TextView16 = (TextView) rootView.findViewById(id);
      if (TextView16 == null) {
        break missingId;
      }

      // This is the root itself, cast without a lookup, so it can never take the missing-view
      // path.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.back;
      LinearLayout back = (LinearLayout) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rv_audio_tracks;
      RecyclerView rvAudioTracks = (RecyclerView) rootView.findViewById(id);
      if (rvAudioTracks == null) {
        break missingId;
      }

      return new AudioTracksBinding((ConstraintLayout) rootView, TextView16, rootView_, back,
          rvAudioTracks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
