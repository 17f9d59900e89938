/*
 * Binds the player_episode_view layout, a LinearLayout root holding the app's SlidingTabLayout and
 * an androidx ViewPager, to two final fields. inflate builds the tree and passes it to bind. bind
 * returns a populated binding only when both IDs are found, and otherwise throws, naming the
 * missing one.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.SlidingTabLayout;

public final class PlayerEpisodeViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SlidingTabLayout slidingTabs;

  /**
   * This is the older ViewPager, not the ViewPager2 used in the danmaku setting bindings, so it
   * takes a PagerAdapter rather than a RecyclerView.Adapter.
   */
  public final ViewPager viewPager;

  private PlayerEpisodeViewBinding(LinearLayout rootView, SlidingTabLayout slidingTabs,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlayerEpisodeViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlayerEpisodeViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's own root; attaching, if asked,
    // happens below.
    View root = inflater.inflate(R.layout.player_episode_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerEpisodeViewBinding bind(View rootView) {
    int id;
    // Example: if sliding_tabs is missing, the first check breaks out with id left at
    // R.id.sliding_tabs, and the message ends with id/sliding_tabs.
    missingId: {
      id = R.id.sliding_tabs;
      SlidingTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new PlayerEpisodeViewBinding((LinearLayout) rootView, slidingTabs, viewPager);
    }
    Resources res = rootView.getResources();
    String missingId = res.getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
