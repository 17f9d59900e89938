/*
 * Binds the season info screen's CoordinatorLayout root to five child views: a back button, a
 * navigation title, a pinned header, a RecyclerView and a toolbar. inflate creates
 * R.layout.fragment_season_info, and bind finds each child by id. The binding only holds
 * references and sets no listeners or adapters, so callers wire the list and the back button
 * themselves.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentSeasonInfoBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ImageView backButton;

  public final TextView navigationTitle;

  public final TextView pinnedHeaderView;

  public final RecyclerView recyclerView;

  public final LinearLayout toolbar;

  private FragmentSeasonInfoBinding(CoordinatorLayout rootView,
      ImageView backButton, TextView navigationTitle,
      TextView pinnedHeaderView, RecyclerView recyclerView,
      LinearLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.navigationTitle = navigationTitle;
    this.pinnedHeaderView = pinnedHeaderView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentSeasonInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated unattached and then added by hand, so bind gets the
   * CoordinatorLayout itself. A null parent with attachToParent true throws at addView.
   */
  public static FragmentSeasonInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_season_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSeasonInfoBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The five lookups run in field order, so the first missing one in that order is the one
      // reported.
      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      TextView navigationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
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

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only after all five children are found, so a wrong root
      // type surfaces here as a ClassCastException.
      return new FragmentSeasonInfoBinding((CoordinatorLayout) rootView, backButton, navigationTitle,
          pinnedHeaderView, recyclerView, toolbar);
    }
    // For example, if back_button resolves but navigation_title does not, id still equals
    // R.id.navigation_title and the message ends with id/navigation_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
