/*
 * Binds the refreshable_recycler_view layout, exposing a ComposeView, an EmptyView, a
 * pinned_header_view TextView, a RecyclerView and a RefreshLayout under a FrameLayout root.
 * Construction runs inflate, then bind, then the private constructor. bind checks the five ids in
 * a fixed order and throws a NullPointerException naming the first one it cannot find, so a
 * binding that is returned has every field set.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.EmptyView;
import tw.com.lanvotix.android.animad.util.RefreshLayout;

public final class RefreshableRecyclerViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ComposeView composeView;

  public final EmptyView emptyView;

  public final TextView pinnedHeaderView;

  public final RecyclerView recyclerView;

  public final RefreshLayout refreshLayout;

  /**
   * Every parameter is marked NonNull, and bind passes only views it has already checked against
   * null.
   */
  private RefreshableRecyclerViewBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView, @NonNull EmptyView emptyView,
      @NonNull TextView pinnedHeaderView, @NonNull RecyclerView recyclerView,
      @NonNull RefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.emptyView = emptyView;
    this.pinnedHeaderView = pinnedHeaderView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshableRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshableRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets the root take layout
    // parameters from the parent. The binding always wraps the inflated root itself, whether or
    // not it was attached.
    View root = inflater.inflate(R.layout.refreshable_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshableRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for a chain of nested ifs: any null lookup jumps past the return
    // to the error path below. For example, a layout missing pinned_header_view throws after
    // compose_view and empty_view were found, and recycler_view is never searched.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.pinned_header_view;
      TextView pinnedHeaderView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pinnedHeaderView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      RefreshLayout refreshLayout = (RefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new RefreshableRecyclerViewBinding((FrameLayout) rootView, composeView, emptyView,
          pinnedHeaderView, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
