/*
 * Binds the favourite-teams layout. inflate builds the tree and passes its root to bind, which
 * requires nine children by id. The returned holder exposes only the empty-state item, the content
 * list and the teams frame. A missing child stops bind with a NullPointerException naming that id,
 * and a root that is not a LinearLayout fails at the cast.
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

import es.zenvivex.laligatvott.common.views.components.ListItemTextView;

import la.liga.sports.tv.deporte.R;

public final class FavoriteTeamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListItemTextView emptySports;

  @NonNull
  public final RecyclerView rvContentProfile;

  @NonNull
  public final FrameLayout teams;

  /**
   * Receives every view that bind looked up but keeps just the root and three children. The other
   * arguments matter only in that bind must find them before this call is reached.
   */
  private FavoriteTeamsBinding(@NonNull LinearLayout rootView, @NonNull TextView TextView3,
      @NonNull TextView TextView5, @NonNull ListItemTextView emptySports,
      @NonNull ImageView imageView, @NonNull LinearLayout l_sports,
      @NonNull LinearLayout container, @NonNull RecyclerView rvContentProfile,
      @NonNull FrameLayout teams, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.emptySports = emptySports;
    this.rvContentProfile = rvContentProfile;
    this.teams = teams;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent without
    // adding it. Attaching is done by hand below, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.tv_favorite_teams_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteTeamsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves the failing id for the
    // message below. Each id must be set before its findViewById call.
    missingId: {
      id = R.id.TextView3;
      TextView TextView3 = rootView.findViewById(id);
      if (TextView3 == null) {
        break missingId;
      }

      id = R.id.TextView5;
      TextView TextView5 = rootView.findViewById(id);
      if (TextView5 == null) {
        break missingId;
      }

      id = R.id.emptySports;
      ListItemTextView emptySports = rootView.findViewById(id);
      if (emptySports == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.l_sports;
      LinearLayout l_sports = rootView.findViewById(id);
      if (l_sports == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup or null check. A root of another
      // type throws ClassCastException at this cast.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rv_content_profile;
      RecyclerView rvContentProfile = rootView.findViewById(id);
      if (rvContentProfile == null) {
        break missingId;
      }

      id = R.id.teams;
      FrameLayout teams = rootView.findViewById(id);
      if (teams == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      return new FavoriteTeamsBinding((LinearLayout) rootView, TextView3, TextView5, emptySports,
          imageView, l_sports, container, rvContentProfile, teams, textView, textView2);
    }
    // For example, if textView2 is the first view missing, the message ends with its resource name
    // in package:id/textView2 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
