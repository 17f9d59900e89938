/*
 * Binds a ConstraintLayout layout with a close ImageView, a Material TabLayout and a ViewPager2.
 * inflate loads R.layout.layout_player_setting and passes the tree to bind, which resolves the
 * three ids in order. The binding only stores the references, and nothing here links the tabs to
 * the pager.
 */
package tw.com.lanvotix.android.animad.databinding;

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

public final class LayoutPlayerSettingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  /**
   * Cast from the found view, so the layout must place a TabLayout or a subclass under
   * sliding_tabs.
   */
  public final TabLayout slidingTabs;

  public final ViewPager2 viewPager;

  private LayoutPlayerSettingBinding(ConstraintLayout rootView,
      ImageView closeButton, TabLayout slidingTabs,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutPlayerSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches through addView only when asked. It returns the binding in both
   * cases.
   */
  public static LayoutPlayerSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPlayerSettingBinding bind(View rootView) {
    int id;
    // Lookup order is close_button, sliding_tabs, view_pager. The first null ends the block with
    // id still set to that lookup.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      // Reached only when all three children resolved. The root cast can still throw
      // ClassCastException.
      return new LayoutPlayerSettingBinding((ConstraintLayout) rootView, closeButton, slidingTabs,
          viewPager);
    }
    // Throws with the resource name of the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
