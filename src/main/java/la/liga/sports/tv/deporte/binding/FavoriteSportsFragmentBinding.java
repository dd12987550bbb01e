/*
 * Binds the tv_favorite_sports_fragment layout, whose root must be a LinearLayout. inflate builds
 * the tree and calls bind, which requires nine child views by id and throws naming the first one
 * not found. Callers receive only the competitions frame, the emptySports item and the
 * rv_content_profile list, plus the root through getRoot.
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

public final class FavoriteSportsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout competitions;

  @NonNull
  public final ListItemTextView emptySports;

  @NonNull
  public final RecyclerView rvContentProfile;

  private FavoriteSportsFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView textView3,
      @NonNull TextView textView5, @NonNull FrameLayout competitions,
      @NonNull ListItemTextView emptySports, @NonNull ImageView imageView,
      @NonNull LinearLayout lSports, @NonNull LinearLayout rootParent,
      @NonNull RecyclerView rvContentProfile, @NonNull TextView textView,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.competitions = competitions;
    this.emptySports = emptySports;
    this.rvContentProfile = rvContentProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteSportsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params here; attaching happens in the next step, so
    // the returned binding's root is the inflated layout.
    View root = inflater.inflate(R.layout.tv_favorite_sports_fragment, parent, false);
    // A true flag with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteSportsFragmentBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, TextView3 first and textView2 last, and the first failing
      // lookup decides which id the exception names.
      id = R.id.TextView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.TextView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.competitions;
      FrameLayout competitions = rootView.findViewById(id);
      if (competitions == null) {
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
      LinearLayout lSports = rootView.findViewById(id);
      if (lSports == null) {
        break missingId;
      }

      // rootParent is the root itself, so it needs no lookup and cannot fail; the cast requires a
      // LinearLayout root and throws ClassCastException otherwise.
      LinearLayout rootParent = (LinearLayout) rootView;

      id = R.id.rv_content_profile;
      RecyclerView rvContentProfile = rootView.findViewById(id);
      if (rvContentProfile == null) {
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

      // Reached only once all nine lookups succeed; the constructor stores four of the eleven
      // references it receives.
      return new FavoriteSportsFragmentBinding((LinearLayout) rootView, textView3, textView5,
          competitions, emptySports, imageView, lSports, rootParent, rvContentProfile, textView,
          textView2);
    }
    // getResourceName renders the id as its full resource name, so a missing rv_content_profile is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
