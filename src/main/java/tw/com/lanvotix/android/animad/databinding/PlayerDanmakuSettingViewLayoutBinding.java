/*
 * Binds the player_danmaku_setting_view_layout resource: a ConstraintLayout root holding close and
 * filter image views, a Material TabLayout and a ViewPager2. inflate creates the tree and bind
 * checks the four IDs in order. bind returns a populated binding or throws with the resource name
 * of the first missing ID.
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

public final class PlayerDanmakuSettingViewLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final ImageView filterButton;

  /**
   * This class does not link the tabs to viewPager; any tab-to-page wiring happens in code that
   * uses the binding.
   */
  public final TabLayout slidingTabs;

  public final ViewPager2 viewPager;

  private PlayerDanmakuSettingViewLayoutBinding(ConstraintLayout rootView, ImageView closeButton,
      ImageView filterButton, TabLayout slidingTabs, ViewPager2 viewPager) {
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

  public static PlayerDanmakuSettingViewLayoutBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the root's layout attributes are
    // then not resolved against any parent.
    return inflate(inflater, null, false);
  }

  public static PlayerDanmakuSettingViewLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root rather than the parent;
    // attaching, when requested, is done just below.
    View root = inflater.inflate(R.layout.player_danmaku_setting_view_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerDanmakuSettingViewLayoutBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the ID being searched, so the exception
    // names the first view missing in the order written.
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

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new PlayerDanmakuSettingViewLayoutBinding((ConstraintLayout) rootView, closeButton,
          filterButton, slidingTabs, viewPager);
    }
    // Example: if view_pager is absent, three lookups succeed and the message ends with
    // id/view_pager.
    Resources res = rootView.getResources();
    String missingId = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
