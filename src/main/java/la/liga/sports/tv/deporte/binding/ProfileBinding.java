/*
 * Binds the profile layout, a FrameLayout root, by requiring eight children by id. It keeps the
 * avatar, guest image, name text, profile list and one inner frame as fields. inflate builds the
 * tree and hands its root to bind, where a missing child ends the call with a NullPointerException
 * naming its id.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import la.liga.sports.tv.deporte.R;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Holds the child with id frame_layout, not the root. The root itself is held by the frameLayout
   * field.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * The same object as rootView, set from the root cast in bind.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView guest;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView profileList;

  /**
   * appbar, menuLayout and tvCompleteVersion are passed in but not kept; bind still requires them
   * to exist.
   */
  private ProfileBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView avatar, @NonNull FrameLayout container, @NonNull ImageView guest,
      @NonNull LinearLayout menuLayout, @NonNull TextView name,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView profileList,
      @NonNull TextView tvCompleteVersion) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.frameLayout = frameLayout;
    this.guest = guest;
    this.name = name;
    this.profileList = profileList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent without attaching, so parent supplies layout params. Attaching with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      // This lookup fills the constructor's container parameter, so the container field ends up
      // holding the frame_layout child.
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guest;
      ImageView guest = rootView.findViewById(id);
      if (guest == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Taken by cast from the root, so it needs no null check. A root of another type throws
      // ClassCastException.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.profile_recycler_view;
      RecyclerView profileList = rootView.findViewById(id);
      if (profileList == null) {
        break missingId;
      }

      id = R.id.tv_complete_version;
      TextView tvCompleteVersion = rootView.findViewById(id);
      if (tvCompleteVersion == null) {
        break missingId;
      }

      return new ProfileBinding((FrameLayout) rootView, appbar, avatar, container, guest, menuLayout,
          name, frameLayout, profileList, tvCompleteVersion);
    }
    // For example, if tv_complete_version is the first view missing, the message ends with
    // package:id/tv_complete_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
