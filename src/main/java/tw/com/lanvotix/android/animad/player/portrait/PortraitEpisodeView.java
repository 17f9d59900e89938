/*
 * A LinearLayout holding a TabLayout and a ViewPager2 of episode tabs. After XML inflation it
 * finds the hosting FragmentActivity and builds a PortraitEpisodePagerAdapter from the activity's
 * VideoViewModel. TabLayoutMediator then turns each page title into a custom tab. refresh rebuilds
 * the pager adapter and tabs from the current view-model data.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.databinding.PlayerEpisodeViewPortratBinding;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class PortraitEpisodeView extends LinearLayout {

    private PortraitEpisodePagerAdapter pagerAdapter;

    private PlayerEpisodeViewPortratBinding viewBinding;
    /**
     * Set only in onFinishInflate, so refresh depends on the view having been inflated from XML.
     */
    private FragmentActivity activity;



    public PortraitEpisodeView(Context context) {
        super(context);
        init();
    }

    public PortraitEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitEpisodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        // The binding is attached to this view, so the pager and tabs exist before onFinishInflate
        // runs.
        viewBinding = PlayerEpisodeViewPortratBinding.inflate(inflater, this, true);
    }

    private void configureTabItem(TabLayout.Tab tab, int position) {
        tab.setCustomView(R.layout.player_sliding_tab_item_portrait);
        tab.setText(pagerAdapter.getPageTitle(position));
    }

    /**
     * Unwraps nested ContextWrapper layers until it reaches a FragmentActivity. It returns null if
     * the chain ends without one.
     */
    private static FragmentActivity scanForActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper)context).getBaseContext());
        }

        return null;
    }

    private void setViewPager() {

        VideoViewModel videoViewModel = new ViewModelProvider(activity).get(VideoViewModel.class);
        AnimeData animeData = videoViewModel.getAnimeData();

        // Without anime data the previous adapter and tabs, if any, stay in place.
        if (animeData == null) {
            return;
        }

        // 初始化adapter
        pagerAdapter = new PortraitEpisodePagerAdapter(activity, videoViewModel);

        // 給adapter給pager
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getItemCount());
        viewBinding.viewPager.setAdapter(pagerAdapter);

        TabLayoutMediator tabLayoutMediator =
                new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, PortraitEpisodeView.this::configureTabItem);
        // attach comes after setAdapter because the mediator reads the pager's adapter when it
        // attaches. configureTabItem then runs once for each tab.
        tabLayoutMediator.attach();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The activity must be resolved before setViewPager, since the ViewModelProvider needs it
        // as owner.
        this.activity = scanForActivity(this.getContext());

        setViewPager();
    }

    public void refresh() {
        // Each call builds a new adapter and attaches a new mediator.
        setViewPager();
        invalidate();
    }
}
