/*
 * Binds the fragment_category_search layout: a root ConstraintLayout plus twelve public views.
 * These are three label and recycler-view pairs (category, tag, target), clear and confirm
 * controls, a scroll view, a spacer, a title and the root again. Because the root element itself
 * carries the id root_view, the binding holds the root twice: privately as rootView_ for getRoot,
 * and publicly as rootView, both the same object. inflate passes the new view to bind, which
 * searches eleven child ids in order and throws naming the first one missing.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentCategorySearchBinding implements ViewBinding {
  /**
   * Has a trailing underscore because the public name rootView is taken by the field for the view
   * whose id is root_view. getRoot returns this one.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView categorySearchLabel;

  @NonNull
  public final RecyclerView categorySearchRecyclerView;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Same object as rootView_, since bind passes the cast root view for both, so code may use
   * either to reach the root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as plain View because bind applies no cast to this lookup, so a view of any class with
   * this id satisfies it.
   */
  @NonNull
  public final View spacer;

  @NonNull
  public final TextView tagSearchLabel;

  @NonNull
  public final RecyclerView tagSearchRecyclerView;

  @NonNull
  public final TextView targetSearchLabel;

  @NonNull
  public final RecyclerView targetSearchRecyclerView;

  @NonNull
  public final TextView titleView;

  private FragmentCategorySearchBinding(@NonNull ConstraintLayout rootView_,
      @NonNull TextView categorySearchLabel, @NonNull RecyclerView categorySearchRecyclerView,
      @NonNull ImageView clearButton, @NonNull TextView confirmButton,
      @NonNull ConstraintLayout rootView, @NonNull ScrollView scrollView, @NonNull View spacer,
      @NonNull TextView tagSearchLabel, @NonNull RecyclerView tagSearchRecyclerView,
      @NonNull TextView targetSearchLabel, @NonNull RecyclerView targetSearchRecyclerView,
      @NonNull TextView titleView) {
    this.rootView_ = rootView_;
    this.categorySearchLabel = categorySearchLabel;
    this.categorySearchRecyclerView = categorySearchRecyclerView;
    this.clearButton = clearButton;
    this.confirmButton = confirmButton;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.spacer = spacer;
    this.tagSearchLabel = tagSearchLabel;
    this.tagSearchRecyclerView = tagSearchRecyclerView;
    this.targetSearchLabel = targetSearchLabel;
    this.targetSearchRecyclerView = targetSearchRecyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the private copy, which is identical to the public rootView field.
    return rootView_;
  }

  @NonNull
  public static FragmentCategorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind receives the layout root itself. When
    // attachToParent is true the root is added to parent afterwards, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_category_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategorySearchBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id left at the failing lookup. For example, if
    // confirm_button is absent, the three lookups before it succeed, id is R.id.confirm_button at
    // the break, and scroll_view and later ids are never searched. The casts assume each id names
    // a view of the declared class; a different class throws ClassCastException instead of the
    // missing-view error.
    missingId: {
      id = R.id.category_search_label;
      TextView categorySearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (categorySearchLabel == null) {
        break missingId;
      }

      id = R.id.category_search_recycler_view;
      RecyclerView categorySearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (categorySearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root layout itself carries the root_view id
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The spacer lookup is the only one here without a cast, so only its presence is checked.
      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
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

      id = R.id.target_search_label;
      TextView targetSearchLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (targetSearchLabel == null) {
        break missingId;
      }

      id = R.id.target_search_recycler_view;
      RecyclerView targetSearchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (targetSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The first argument and rootView_ are the same cast of rootView, which is how getRoot and
      // the public rootView field end up identical.
      return new FragmentCategorySearchBinding((ConstraintLayout) rootView, categorySearchLabel,
          categorySearchRecyclerView, clearButton, confirmButton, rootView_, scrollView, spacer,
          tagSearchLabel, tagSearchRecyclerView, targetSearchLabel, targetSearchRecyclerView,
          titleView);
    }
    // Only the first missing view in lookup order is reported, so after that view is added to the
    // layout the next run may report a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
