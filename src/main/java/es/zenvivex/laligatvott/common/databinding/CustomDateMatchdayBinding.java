/*
 * Binds the three text views of the date-and-matchday layout so callers reach them as typed
 * fields. bind looks up each id under a given root and fails fast if one is absent. inflate adds
 * the layout into a parent and then binds that parent, so the parent becomes the binding's root.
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

/** Typed holder for the date, dot and matchday texts of a DateMatchdayView. */
public final class CustomDateMatchdayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvMatchday;

  private CustomDateMatchdayBinding(@NonNull View rootView, @NonNull TextView tvDate,
      @NonNull TextView tvDot, @NonNull TextView tvMatchday) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvDot = tvDot;
    this.tvMatchday = tvMatchday;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDateMatchdayBinding bind(@NonNull View rootView) {
    // The order of ids decides which slot of views each lookup fills, and the constructor call
    // below reads the slots in that same order.
    int[] ids = {ViewIds.tvDate, ViewIds.tvDot, ViewIds.tvMatchday};
    TextView[] views = new TextView[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // The message gives the resource name rather than the raw int, so the missing view can be
        // found in the layout.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new CustomDateMatchdayBinding(rootView, views[0], views[1], views[2]);
  }

  @NonNull
  public static CustomDateMatchdayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent the inflated views are attached to it, so bind(parent) searches all
    // of parent's descendants, and getRoot returns the parent rather than a new view.
    inflater.inflate(LayoutIds.customDateMatchday, parent);
    return bind(parent);
  }
}
