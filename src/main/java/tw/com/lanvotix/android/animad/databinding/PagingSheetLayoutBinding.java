package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.SlidingTabLayout;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * Binding for a LinearLayout that holds sliding tabs and a view pager. Both are required.
 */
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
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagingSheetLayoutBinding bind(View rootView) {
    // Nested checks take the place of a labeled block. id is set before each lookup, so the report
    // below names whichever view was missing.
    int id = R.id.sliding_tabs;
    SlidingTabLayout slidingTabs = ((SlidingTabLayout) ViewFinder2.find(id, rootView));
    if (slidingTabs != null) {
      id = R.id.view_pager;
      ViewPager viewPager = ((ViewPager) ViewFinder2.find(id, rootView));
      if (viewPager != null) {
        // The root must be a LinearLayout, or this cast throws.
        return new PagingSheetLayoutBinding((LinearLayout) rootView, slidingTabs, viewPager);
      }
    }
    ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
