/*
 * Binds the player layout, a RelativeLayout root, by looking up ten children by id. Four of them,
 * the audio tracks, player controls, header and top buttons, are wrapped in their own nested
 * bindings. inflate builds the tree and hands its root to bind, which walks the ids in a fixed
 * order and stops at the first missing one with a NullPointerException naming it. The returned
 * holder exposes the nested bindings alongside plain views such as the progress bar and the
 * related-videos list.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AudioTracksBinding audioContent;

  @NonNull
  public final PlayerControlsBinding controls;

  @NonNull
  public final RelativeLayout controlsLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MatchdayItemBinding header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout relatedContainer;

  @NonNull
  public final RecyclerView relatedVideos;

  @NonNull
  public final FrameLayout rootMultiaudio;

  @NonNull
  public final ButtonsBinding topButtons;

  /**
   * The container argument is the root again and is not kept. Every other argument maps one to one
   * onto a field.
   */
  private PlayerBinding(@NonNull RelativeLayout rootView, @NonNull AudioTracksBinding audioContent,
      @NonNull PlayerControlsBinding controls, @NonNull RelativeLayout controlsLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull MatchdayItemBinding header,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout relatedContainer,
      @NonNull RelativeLayout container, @NonNull FrameLayout rootMultiaudio,
      @NonNull RecyclerView relatedVideos, @NonNull ButtonsBinding topButtons) {
    this.rootView = rootView;
    this.audioContent = audioContent;
    this.controls = controls;
    this.controlsLayout = controlsLayout;
    this.fragmentContainer = fragmentContainer;
    this.header = header;
    this.progressBar = progressBar;
    this.relatedContainer = relatedContainer;
    this.rootMultiaudio = rootMultiaudio;
    this.relatedVideos = relatedVideos;
    this.topButtons = topButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent. Attaching with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the child that was
    // not found.
    missingId: {
      id = R.id.audio_content;
      View audioContent = rootView.findViewById(id);
      if (audioContent == null) {
        break missingId;
      }
      // Each nested bind runs right after its view is found and checks the included subtree's own
      // children. A failure there throws from the nested bind before any later ids here are
      // checked.
      AudioTracksBinding binding_audioContent = AudioTracksBinding.bind(audioContent);

      id = R.id.controls_container;
      View controls = rootView.findViewById(id);
      if (controls == null) {
        break missingId;
      }
      PlayerControlsBinding binding_controls = PlayerControlsBinding.bind(controls);

      id = R.id.controls_layout;
      RelativeLayout controlsLayout = rootView.findViewById(id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // header_layout is bound as a MatchdayItemBinding, so that included layout must contain all
      // of that binding's required children.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      MatchdayItemBinding binding_header = MatchdayItemBinding.bind(header);

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.related_container;
      LinearLayout relatedContainer = rootView.findViewById(id);
      if (relatedContainer == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup. A root of another type throws ClassCastException
      // here, after the earlier lookups have already succeeded.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.root_multiaudio;
      FrameLayout rootMultiaudio = rootView.findViewById(id);
      if (rootMultiaudio == null) {
        break missingId;
      }

      id = R.id.rv_related_videos;
      RecyclerView relatedVideos = rootView.findViewById(id);
      if (relatedVideos == null) {
        break missingId;
      }

      id = R.id.top_buttons;
      View topButtons = rootView.findViewById(id);
      if (topButtons == null) {
        break missingId;
      }
      ButtonsBinding binding_topButtons = ButtonsBinding.bind(topButtons);

      return new PlayerBinding((RelativeLayout) rootView, binding_audioContent, binding_controls,
          controlsLayout, fragmentContainer, binding_header, progressBar, relatedContainer,
          container, rootMultiaudio, relatedVideos, binding_topButtons);
    }
    // If, say, rv_related_videos is the first missing id, the message ends with its full resource
    // name in package:id/rv_related_videos form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
