/*
 * Binds the portrait episode layout, a LinearLayout root holding a TabLayout and a ViewPager2,
 * into one holder of final fields. Both inflate overloads end in bind, and bind is the only place
 * where a missing view is detected.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import tw.com.lanvotix.android.animad.R;

public final class PlayerEpisodeViewPortratBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout slidingTabs;

  @NonNull
  public final ViewPager2 viewPager;

  private PlayerEpisodeViewPortratBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout slidingTabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerEpisodeViewPortratBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerEpisodeViewPortratBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params, while adding the view
    // is left to the explicit addView below. Passing true with a null parent fails at that
    // addView.
    View root = inflater.inflate(R.layout.player_episode_view_portrat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerEpisodeViewPortratBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so a break out of this labeled block lets the throw
    // name the view that was missing. If the tabs are found but view_pager is absent, the message
    // ends in id/view_pager.
    missingId: {
      id = R.id.sliding_tabs;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new PlayerEpisodeViewPortratBinding((LinearLayout) rootView, slidingTabs, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
