/*
 * Binds a LinearLayout that holds a SlidingTabLayout and a ViewPager. inflate builds the layout
 * detached, adds it to parent only when asked, and then calls bind. bind looks up the tabs first
 * and then the pager.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.SlidingTabLayout;

public final class PagingSheetLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SlidingTabLayout slidingTabs;

  public final ViewPager viewPager;

  private PagingSheetLayoutBinding(LinearLayout rootView, SlidingTabLayout slidingTabs,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagingSheetLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PagingSheetLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paging_sheet_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagingSheetLayoutBinding bind(View rootView) {
    // Nested ifs take the place of the labelled block. id is set before each lookup, so on failure
    // it names the tabs if they are absent, and otherwise the pager.
    int id = R.id.sliding_tabs;
    SlidingTabLayout slidingTabs = ((SlidingTabLayout) ViewBindings.findChildViewById(rootView, id));
    if (slidingTabs != null) {
      id = R.id.view_pager;
      ViewPager viewPager = ((ViewPager) ViewBindings.findChildViewById(rootView, id));
      if (viewPager != null) {
        // The root is cast to LinearLayout only once both children have been found.
        return new PagingSheetLayoutBinding((LinearLayout) rootView, slidingTabs, viewPager);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
