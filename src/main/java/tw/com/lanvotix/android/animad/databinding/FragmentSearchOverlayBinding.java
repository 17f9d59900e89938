/*
 * Binds the search overlay layout, rooted in a FrameLayout, to typed fields for twelve children.
 * inflate creates R.layout.fragment_search_overlay and passes its root to bind, which resolves
 * each child by id and stores it through the private constructor. The view under
 * category_search_button is not stored directly. It is wrapped in its own SelectorViewBinding, so
 * callers reach its inner views through that nested binding. bind either returns a binding with
 * every field set or throws, naming the first missing id.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentSearchOverlayBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Barrier barrier;

  /**
   * Holds the binding made by SelectorViewBinding.bind from the view found under
   * category_search_button, not that view itself.
   */
  public final SelectorViewBinding categorySearchButton;

  /**
   * Typed as plain View, so bind applies no cast and accepts any view class under this id.
   */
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

  public static FragmentSearchOverlayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false, since the true branch calls
   * parent.addView directly.
   */
  public static FragmentSearchOverlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return parent rather than the overlay root, so
    // attaching is done by hand below and bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_search_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSearchOverlayBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Barrier is a ConstraintLayout helper but still a View, so it is found and null-checked
      // like the other children.
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.category_search_button;
      // Kept untyped because it is only handed to SelectorViewBinding.bind and never stored.
      View _categorySearchButton = ViewBindings.findChildViewById(rootView, id);
      if (_categorySearchButton == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it is built even when a
      // later view is missing and bind throws.
      SelectorViewBinding categorySearchButton = SelectorViewBinding.bind(_categorySearchButton);

      id = R.id.category_search_button_background;
      View categorySearchButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (categorySearchButtonBackground == null) {
        break missingId;
      }

      id = R.id.clear_recent_search_button;
      ImageView clearRecentSearchButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearRecentSearchButton == null) {
        break missingId;
      }

      id = R.id.empty_recent_search_view;
      TextView emptyRecentSearchView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyRecentSearchView == null) {
        break missingId;
      }

      id = R.id.hot_search_label;
      TextView hotSearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hotSearchLabel == null) {
        break missingId;
      }

      id = R.id.hot_search_recycler_view;
      RecyclerView hotSearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hotSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_login_view;
      TextView noLoginView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noLoginView == null) {
        break missingId;
      }

      id = R.id.recent_search_label;
      TextView recentSearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recentSearchLabel == null) {
        break missingId;
      }

      id = R.id.recent_search_recycler_view;
      RecyclerView recentSearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recentSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_search_label;
      TextView tagSearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagSearchLabel == null) {
        break missingId;
      }

      id = R.id.tag_search_recycler_view;
      RecyclerView tagSearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tagSearchRecyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup, so a wrong root type shows
      // up as a ClassCastException only when all twelve children exist.
      return new FragmentSearchOverlayBinding((FrameLayout) rootView, barrier, categorySearchButton,
          categorySearchButtonBackground, clearRecentSearchButton, emptyRecentSearchView,
          hotSearchLabel, hotSearchRecyclerView, noLoginView, recentSearchLabel,
          recentSearchRecyclerView, tagSearchLabel, tagSearchRecyclerView);
    }
    // For example, if barrier and category_search_button resolve but
    // category_search_button_background is missing, the nested binding already built is dropped
    // and the message ends with id/category_search_button_background. An exception thrown inside
    // SelectorViewBinding.bind is not caught here and passes up unchanged, without this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
