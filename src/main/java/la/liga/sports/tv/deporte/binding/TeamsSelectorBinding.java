/*
 * Binds the teams-selector layout: a FrameLayout root with two rows, each made of an image and a
 * list. inflate builds the tree and hands the root to bind; one overload neither uses nor attaches
 * to a parent. bind requires five children by id and stops at the first missing one with a
 * NullPointerException naming it.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class TeamsSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, set from the root cast in bind.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView firstRowImage;

  @NonNull
  public final RecyclerView firstRowList;

  @NonNull
  public final ImageView secondRowImage;

  @NonNull
  public final RecyclerView secondRowList;

  /**
   * back is required by bind but not stored. The argument order, with the images before container,
   * differs from the field order.
   */
  private TeamsSelectorBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout back,
      @NonNull ImageView firstRowImage, @NonNull ImageView secondRowImage,
      @NonNull FrameLayout container, @NonNull RecyclerView firstRowList,
      @NonNull RecyclerView secondRowList) {
    this.rootView = rootView;
    this.firstRowImage = firstRowImage;
    this.secondRowImage = secondRowImage;
    this.container = container;
    this.firstRowList = firstRowList;
    this.secondRowList = secondRowList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached, so the caller
    // has to add it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so parent supplies layout params. Attaching with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tv_teams_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamsSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_first_row;
      ImageView firstRowImage = rootView.findViewById(id);
      if (firstRowImage == null) {
        break missingId;
      }

      id = R.id.iv_second_row;
      ImageView secondRowImage = rootView.findViewById(id);
      if (secondRowImage == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, so no id is set for it. A root that is
      // not a FrameLayout throws ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.rv_first_row;
      RecyclerView firstRowList = rootView.findViewById(id);
      if (firstRowList == null) {
        break missingId;
      }

      id = R.id.rv_second_row;
      RecyclerView secondRowList = rootView.findViewById(id);
      if (secondRowList == null) {
        break missingId;
      }

      return new TeamsSelectorBinding((FrameLayout) rootView, back, firstRowImage, secondRowImage,
          container, firstRowList, secondRowList);
    }
    // If rv_second_row is the first missing id, the message ends with package:id/rv_second_row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
