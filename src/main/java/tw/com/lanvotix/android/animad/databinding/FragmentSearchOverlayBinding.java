package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;

import tw.com.lanvotix.android.animad.R;

import unnamed.ErrorReporter;
import unnamed.ViewBinding;
import unnamed.ViewFinder2;

/**
 * Typed view references for the search overlay layout, including a nested binding for the category
 * search button.
 */
public final class FragmentSearchOverlayBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Barrier barrier;

  public final SelectorViewBinding categorySearchButton;

  public final View categorySearchButtonBackground;

  public final ImageView clearRecentSearchButton;

  public final TextView emptyRecentSearchView;

  public final TextView hotSearchLabel;

  public final RecyclerView hotSearchRecyclerView;

  public final TextView noLoginView;

  public final TextView recentSearchLabel;

  public final RecyclerView recentSearchRecyclerView;

  public final TextView tagSearchLabel;

  public final RecyclerView tagSearchRecyclerView;

  private FragmentSearchOverlayBinding(FrameLayout rootView, Barrier barrier,
      SelectorViewBinding categorySearchButton,
      View categorySearchButtonBackground,
      ImageView clearRecentSearchButton, TextView emptyRecentSearchView,
      TextView hotSearchLabel, RecyclerView hotSearchRecyclerView,
      TextView noLoginView, TextView recentSearchLabel,
      RecyclerView recentSearchRecyclerView, TextView tagSearchLabel,
      RecyclerView tagSearchRecyclerView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.categorySearchButton = categorySearchButton;
    this.categorySearchButtonBackground = categorySearchButtonBackground;
    this.clearRecentSearchButton = clearRecentSearchButton;
    this.emptyRecentSearchView = emptyRecentSearchView;
    this.hotSearchLabel = hotSearchLabel;
    this.hotSearchRecyclerView = hotSearchRecyclerView;
    this.noLoginView = noLoginView;
    this.recentSearchLabel = recentSearchLabel;
    this.recentSearchRecyclerView = recentSearchRecyclerView;
    this.tagSearchLabel = tagSearchLabel;
    this.tagSearchRecyclerView = tagSearchRecyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container.
   */
  public static FragmentSearchOverlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSearchOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is added by hand below, so a given parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_search_overlay, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSearchOverlayBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id at the ID whose lookup came back null, which is what gets reported; lookup
    // order sets which view is named first.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewFinder2.findView(id, rootView);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.category_search_button;
      // Kept as a plain View because its contents are wrapped by SelectorViewBinding rather than
      // cast.
      View _categorySearchButton = ViewFinder2.findView(id, rootView);
      if (_categorySearchButton == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it is built even when a
      // later view is missing and null is returned.
      SelectorViewBinding categorySearchButton = SelectorViewBinding.bind(_categorySearchButton);

      id = R.id.category_search_button_background;
      // No cast: the field is typed View, so any view class with this ID is accepted.
      View categorySearchButtonBackground = ViewFinder2.findView(id, rootView);
      if (categorySearchButtonBackground == null) {
        break missingId;
      }

      id = R.id.clear_recent_search_button;
      ImageView clearRecentSearchButton = (ImageView) ViewFinder2.findView(id, rootView);
      if (clearRecentSearchButton == null) {
        break missingId;
      }

      id = R.id.empty_recent_search_view;
      TextView emptyRecentSearchView = (TextView) ViewFinder2.findView(id, rootView);
      if (emptyRecentSearchView == null) {
        break missingId;
      }

      id = R.id.hot_search_label;
      TextView hotSearchLabel = (TextView) ViewFinder2.findView(id, rootView);
      if (hotSearchLabel == null) {
        break missingId;
      }

      id = R.id.hot_search_recycler_view;
      RecyclerView hotSearchRecyclerView = (RecyclerView) ViewFinder2.findView(id, rootView);
      if (hotSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_login_view;
      TextView noLoginView = (TextView) ViewFinder2.findView(id, rootView);
      if (noLoginView == null) {
        break missingId;
      }

      id = R.id.recent_search_label;
      TextView recentSearchLabel = (TextView) ViewFinder2.findView(id, rootView);
      if (recentSearchLabel == null) {
        break missingId;
      }

      id = R.id.recent_search_recycler_view;
      RecyclerView recentSearchRecyclerView = (RecyclerView) ViewFinder2.findView(id, rootView);
      if (recentSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_search_label;
      TextView tagSearchLabel = (TextView) ViewFinder2.findView(id, rootView);
      if (tagSearchLabel == null) {
        break missingId;
      }

      id = R.id.tag_search_recycler_view;
      RecyclerView tagSearchRecyclerView = (RecyclerView) ViewFinder2.findView(id, rootView);
      if (tagSearchRecyclerView == null) {
        break missingId;
      }

      // rootView must be the FrameLayout at the layout root; another type throws
      // ClassCastException.
      return new FragmentSearchOverlayBinding((FrameLayout) rootView, barrier, categorySearchButton,
          categorySearchButtonBackground, clearRecentSearchButton, emptyRecentSearchView,
          hotSearchLabel, hotSearchRecyclerView, noLoginView, recentSearchLabel,
          recentSearchRecyclerView, tagSearchLabel, tagSearchRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter.report("Missing required view with ID: " + missingId);
    // null is returned after the report, as long as report returns.
    return null;
  }
}
