/*
 * Gives typed access to the refreshable_expandablelistview layout: a FrameLayout root with an
 * EmptyView, a NonScrollExpandableListView, a NestedScrollView and a RefreshLayout among its
 * descendants. bind looks up the four views in that order and builds the binding only when all are
 * present. The inflate overloads create the tree from the layout resource and delegate to bind.
 * getRoot returns the same FrameLayout that was passed to bind.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.EmptyView;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.view.NonScrollExpandableListView;

public final class RefreshableExpandablelistviewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final EmptyView emptyView;

  public final NonScrollExpandableListView expandableListView;

  public final NestedScrollView nestedScrollView;

  public final RefreshLayout refreshLayout;

  /**
   * Private, so instances come only from bind, which has checked every view argument against null.
   */
  private RefreshableExpandablelistviewBinding(FrameLayout rootView, EmptyView emptyView,
      NonScrollExpandableListView expandableListView, NestedScrollView nestedScrollView,
      RefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.expandableListView = expandableListView;
    this.nestedScrollView = nestedScrollView;
    this.refreshLayout = refreshLayout;
  }

  public static @NonNull RefreshableExpandablelistviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that lookup's resource, so
    // only the first missing view is reported. A layout lacking both the list and the refresh
    // layout reports the list.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.expandable_list_view;
      NonScrollExpandableListView expandableListView =
          (NonScrollExpandableListView) ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      RefreshLayout refreshLayout = (RefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new RefreshableExpandablelistviewBinding((FrameLayout) rootView, emptyView,
          expandableListView, nestedScrollView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RefreshableExpandablelistviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshableExpandablelistviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used only for layout parameters during inflation. Attaching is a separate
    // addView call, so the returned binding is the same either way.
    View root = inflater.inflate(R.layout.refreshable_expandablelistview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
