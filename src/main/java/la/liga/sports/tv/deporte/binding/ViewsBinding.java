/*
 * Binds the views fragment layout, a FrameLayout that holds a loading container, an empty-content
 * area, a list title, a grid, a schedules list and two included sub-layouts. inflate creates the
 * layout and passes its root to bind, which finds each child in order. For container_empty_view
 * and header_layout, bind hands the found view to RootHeaderBinding.bind and
 * VideoThumbnailBinding.bind, so those fields hold nested bindings instead of raw views.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class ViewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included empty view. Reach its views through its own fields rather than
   * by calling findViewById on this root.
   */
  @NonNull
  public final RootHeaderBinding containerEmptyView;

  @NonNull
  public final FrameLayout containerLoadingView;

  @NonNull
  public final FrameLayout emptyContent;

  @NonNull
  public final VideoThumbnailBinding headerLayout;

  @NonNull
  public final TextView listName;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final RecyclerView rvSchedules;

  private ViewsBinding(@NonNull FrameLayout rootView,
      @NonNull RootHeaderBinding containerEmptyView,
      @NonNull FrameLayout containerLoadingView, @NonNull FrameLayout emptyContent,
      @NonNull LinearLayout emptyView, @NonNull VideoThumbnailBinding headerLayout,
      @NonNull TextView listName, @NonNull FrameLayout root, @NonNull RecyclerView rvGrid,
      @NonNull RecyclerView rvSchedules) {
    this.rootView = rootView;
    this.containerEmptyView = containerEmptyView;
    this.containerLoadingView = containerLoadingView;
    this.emptyContent = emptyContent;
    this.headerLayout = headerLayout;
    this.listName = listName;
    this.root = root;
    this.rvGrid = rvGrid;
    this.rvSchedules = rvSchedules;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false so the returned view is the new root, not the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.tv_fragment_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.container_empty_view;
      // Typed as a plain View because only the nested binding needs its concrete type.
      View containerEmptyView = rootView.findViewById(id);
      if (containerEmptyView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining IDs here are checked. Any exception it throws
      // escapes at this point, without this method's missingId message.
      RootHeaderBinding binding_containerEmptyView = RootHeaderBinding.bind(containerEmptyView);

      id = R.id.container_loading_view;
      FrameLayout containerLoadingView = rootView.findViewById(id);
      if (containerLoadingView == null) {
        break missingId;
      }

      id = R.id.empty_content;
      FrameLayout emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }
      // VideoThumbnailBinding.bind casts header_layout to FrameLayout and checks its fourteen
      // children. The included view must therefore be a FrameLayout that contains all of them.
      VideoThumbnailBinding binding_headerLayout = VideoThumbnailBinding.bind(headerLayout);

      id = R.id.list_name;
      TextView listName = rootView.findViewById(id);
      if (listName == null) {
        break missingId;
      }

      // The root is used directly as root, so id still holds list_name here and this step cannot
      // reach the missing-ID path.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rvGrid;
      RecyclerView rvGrid = rootView.findViewById(id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.rv_schedules;
      RecyclerView rvSchedules = rootView.findViewById(id);
      if (rvSchedules == null) {
        break missingId;
      }

      return new ViewsBinding((FrameLayout) rootView, binding_containerEmptyView,
          containerLoadingView, emptyContent, emptyView, binding_headerLayout, listName,
          root, rvGrid, rvSchedules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
