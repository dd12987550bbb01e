/*
 * Binds the search fragment layout, a FrameLayout root that holds a cursor and a progress bar. It
 * also holds three RecyclerViews for keyboard keys, list rows and videos, an initial empty view, a
 * message area with image, title and subtitle, and the tw_buscar and tw_search texts. inflate
 * creates the layout and sends the root to bind, which checks eleven IDs in order and stops at the
 * first absent one. The resulting binding exposes most of those views as public final fields, with
 * rootView kept private behind getRoot.
 */
package la.liga.sports.tv.deporte.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import la.liga.sports.tv.deporte.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cursor;

  @NonNull
  public final ImageView ivMessageContentView;

  @NonNull
  public final LinearLayout llInitialEmptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout searchFragmentRoot;

  @NonNull
  public final RecyclerView rvKeyboard;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvVideos;

  @NonNull
  public final TextView tvMessageContentSubtitle;

  @NonNull
  public final TextView tvMessageContentTitle;

  @NonNull
  public final TextView twSearch;

  private SearchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cursor,
      @NonNull ImageView ivMessageContentView, @NonNull LinearLayout llInitialEmptyView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout searchFragmentRoot,
      @NonNull RecyclerView rvKeyboard, @NonNull RecyclerView rvList, @NonNull RecyclerView rvVideos,
      @NonNull TextView tvMessageContentSubtitle, @NonNull TextView tvMessageContentTitle,
      @NonNull TextView tvBuscar, @NonNull TextView twSearch) {
    this.rootView = rootView;
    this.cursor = cursor;
    this.ivMessageContentView = ivMessageContentView;
    this.llInitialEmptyView = llInitialEmptyView;
    this.progressBar = progressBar;
    this.searchFragmentRoot = searchFragmentRoot;
    this.rvKeyboard = rvKeyboard;
    this.rvList = rvList;
    this.rvVideos = rvVideos;
    this.tvMessageContentSubtitle = tvMessageContentSubtitle;
    this.tvMessageContentTitle = tvMessageContentTitle;
    this.twSearch = twSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false so inflate returns the search root itself rather than the parent,
    // letting bind cast it to FrameLayout. When attachToParent is true, addView performs the
    // attach afterwards.
    View root = inflater.inflate(R.layout.tv_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.cursor;
      LinearLayout cursor = rootView.findViewById(id);
      if (cursor == null) {
        break missingId;
      }

      id = R.id.iv_message_content_view;
      ImageView ivMessageContentView = rootView.findViewById(id);
      if (ivMessageContentView == null) {
        break missingId;
      }

      id = R.id.ll_initial_empty_view;
      LinearLayout llInitialEmptyView = rootView.findViewById(id);
      if (llInitialEmptyView == null) {
        break missingId;
      }

      // The ID resource here is named progressBar in camel case, unlike the snake_case IDs around
      // it. Renaming it in the layout means renaming R.id.progressBar here.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // searchFragmentRoot is the root itself and needs no lookup, so this step cannot fail and id
      // still names progressBar. A root that is not a FrameLayout would raise a
      // ClassCastException.
      FrameLayout searchFragmentRoot = (FrameLayout) rootView;

      // The three RecyclerViews are checked in turn for presence only. Adapters and layout
      // managers are not touched here.
      id = R.id.rv_keyboard;
      RecyclerView rvKeyboard = rootView.findViewById(id);
      if (rvKeyboard == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rv_videos;
      RecyclerView rvVideos = rootView.findViewById(id);
      if (rvVideos == null) {
        break missingId;
      }

      id = R.id.tv_message_content_subtitle;
      TextView tvMessageContentSubtitle = rootView.findViewById(id);
      if (tvMessageContentSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_message_content_title;
      TextView tvMessageContentTitle = rootView.findViewById(id);
      if (tvMessageContentTitle == null) {
        break missingId;
      }

      // tw_buscar is checked before tw_search, so if both are absent the error names tw_buscar.
      id = R.id.tw_buscar;
      TextView tvBuscar = rootView.findViewById(id);
      if (tvBuscar == null) {
        break missingId;
      }

      id = R.id.tw_search;
      TextView twSearch = rootView.findViewById(id);
      if (twSearch == null) {
        break missingId;
      }

      // Every argument is non-null at this point, because each lookup above breaks out of the
      // block on null.
      return new SearchBinding((FrameLayout) rootView, cursor, ivMessageContentView,
          llInitialEmptyView, progressBar, searchFragmentRoot, rvKeyboard, rvList, rvVideos,
          tvMessageContentSubtitle, tvMessageContentTitle, tvBuscar, twSearch);
    }
    // The message combines the fixed prefix with the resource name, for example naming rv_videos
    // when only that list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
