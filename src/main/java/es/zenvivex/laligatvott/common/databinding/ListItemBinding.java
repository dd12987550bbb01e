/*
 * Wraps a list-item view hierarchy of three TextViews, looking each up by ID once so callers reach
 * them as fields. Build it with bind on an existing view, or with inflate, which adds the layout
 * to a parent and then binds against that parent.
 */
package es.zenvivex.laligatvott.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatvott.common.LayoutIds;
import es.zenvivex.laligatvott.common.ViewIds;

import java.util.Objects;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private ListItemBinding(@NonNull View rootView, @NonNull TextView detailText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was absent.
    int id;
    // Each lookup breaks out of this block on null, so reaching the return means all three views
    // were found.
    missingId: {
      id = ViewIds.detailText;
      TextView detailText = (TextView) rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ListItemBinding(rootView, detailText, subtitleText, titleText);
    }
    // Resolves the failing ID to its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, so bind searches parent and the
    // binding's root is parent itself.
    inflater.inflate(LayoutIds.listItem, parent);
    return bind(parent);
  }
}
