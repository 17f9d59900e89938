/*
 * Episode browser: a ViewPager of episode pages with a sliding tab strip, inflated into this
 * LinearLayout. After XML inflation it finds the hosting FragmentActivity through any context
 * wrappers, then builds the pager from that activity's VideoViewModel. While the view model has no
 * anime data the pager is left untouched, so refresh has to be called once data exists. Selecting
 * a page asks its fragment to fetch data only if it has not initialized yet, so pages load lazily.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import tw.com.lanvotix.android.animad.EpisodePagerAdapter;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.PlayerEpisodeViewBinding;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class EpisodeView extends LinearLayout
{
    private PlayerEpisodeViewBinding viewBinding;
    private FragmentActivity activity;

    public EpisodeView(Context context) {
        super(context);
        init();
    }

    public EpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EpisodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewBinding = PlayerEpisodeViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Unwraps ContextWrapper layers until a FragmentActivity turns up; a ContextThemeWrapper
     * around the activity resolves after one step. It returns null when the chain ends without
     * one.
     */
    private static FragmentActivity scanForActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper)context).getBaseContext());
        }
        return null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // activity is set only here, so it stays null for an instance built in code rather than
        // inflated from XML, and setViewPager needs it non-null.
        activity = scanForActivity(getContext());

        setViewPager();
    }

    /**
     * Each call builds a new EpisodePagerAdapter from the current view model state and replaces
     * the old one.
     */
    public void refresh() {


        setViewPager();

        invalidate();
    }

    private void setViewPager() {
        VideoViewModel videoViewModel = new ViewModelProvider(activity).get(VideoViewModel.class);
        // No anime data yet: the pager keeps whatever adapter it already had, or none.
        if (videoViewModel.getAnimeData() == null) {
            return;
        }

        EpisodePagerAdapter pagerAdapter = new EpisodePagerAdapter(activity, videoViewModel);
        viewBinding.viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        viewBinding.viewPager.setOffscreenPageLimit(2);
        // Starts on the position the adapter computes rather than page 0.
        viewBinding.viewPager.setCurrentItem(pagerAdapter.getStartPosition());
        viewBinding.slidingTabs.setOnPageChangeListener(new PageChangeListener());
        viewBinding.slidingTabs.setSelectedIndicatorColors(Color.TRANSPARENT);
        viewBinding.slidingTabs.setPadding(Static.dp2px(getContext(), 10), 0, Static.dp2px(getContext(), 10), 0);
        viewBinding.slidingTabs.setCustomTabView(R.layout.episode_tab_item, R.id.episode_tab_text_view);
        viewBinding.slidingTabs.setViewPager(viewBinding.viewPager);

        pagerAdapter.notifyDataSetChanged();
    }

    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // A null fragment or one already initialized is skipped, so returning to a page does
            // not fetch again.
            BaseFragment baseFragment = Static.getFragmentWithStateAdapter(viewBinding.viewPager, position);
            if (baseFragment != null && !baseFragment.isInitialized()){
                baseFragment.fetchData();
            }
        }
    }
}
