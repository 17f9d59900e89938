/*
 * Binds the player_danmaku_setting_view_portrait_layout resource to a ConstraintLayout root, two
 * image views, a Material TabLayout and a ViewPager2. Fields and IDs match
 * PlayerDanmakuSettingViewLayoutBinding one for one; only the inflated layout differs. Either
 * class's bind therefore accepts a root from either layout, as long as it is a ConstraintLayout
 * with those four IDs beneath it.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import tw.com.lanvotix.android.animad.R;

public final class PlayerDanmakuSettingViewPortraitLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final ImageView filterButton;

  public final TabLayout slidingTabs;

  public final ViewPager2 viewPager;

  /**
   * Private, called only by bind after all four lookups have returned non-null views.
   */
  private PlayerDanmakuSettingViewPortraitLayoutBinding(ConstraintLayout rootView,
      ImageView closeButton, ImageView filterButton, TabLayout slidingTabs, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.filterButton = filterButton;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PlayerDanmakuSettingViewPortraitLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds the root and supplies its layout
    // params.
    return inflate(inflater, null, false);
  }

  public static PlayerDanmakuSettingViewPortraitLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root and the cast in bind
    // holds. With true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.player_danmaku_setting_view_portrait_layout, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerDanmakuSettingViewPortraitLayoutBinding bind(View rootView) {
    int id;
    // Each null result breaks out with id naming the lookup that failed, which the code after the
    // block turns into the error message.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a ConstraintLayout.
      return new PlayerDanmakuSettingViewPortraitLayoutBinding((ConstraintLayout) rootView,
          closeButton, filterButton, slidingTabs, viewPager);
    }
    // Example: a tree lacking filter_button passes the close_button lookup, then throws with a
    // message ending in id/filter_button.
    Resources res = rootView.getResources();
    String missingId = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
