/*
 * Binds fragment_danmaku_frame_layout: a root ConstraintLayout with close and filter ImageViews, a
 * TabLayout and a ViewPager2, all required. inflate creates the root and passes it to bind. bind
 * looks up the four ids in the order close, filter, tabs, pager, and builds the binding only if
 * all exist. The first missing one stops the search and its resource name goes into the thrown
 * message.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import tw.com.lanvotix.android.animad.R;

public final class FragmentDanmakuFrameLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView filterButton;

  /**
   * Material TabLayout; the cast in bind requires the view under sliding_tabs to be of that class.
   */
  @NonNull
  public final TabLayout slidingTabs;

  /**
   * androidx ViewPager2, looked up under view_pager as the last required child.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private FragmentDanmakuFrameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView filterButton,
      @NonNull TabLayout slidingTabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.filterButton = filterButton;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDanmakuFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDanmakuFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. With
    // attachToParent true, the root is added to parent by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_danmaku_frame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDanmakuFrameLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to the id just tried. For example, if
    // filter_button is absent, closeButton is found, id is R.id.filter_button at the break,
    // sliding_tabs and view_pager are never searched, and the message names filter_button.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageView filterButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentDanmakuFrameLayoutBinding((ConstraintLayout) rootView, closeButton,
          filterButton, slidingTabs, viewPager);
    }
    // getResourceName turns the integer id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
