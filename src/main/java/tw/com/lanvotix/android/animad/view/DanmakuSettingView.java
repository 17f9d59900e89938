/*
 * Builds a dark panel that holds tabbed danmaku setting pages. The constructor inflates the layout
 * and then sets up the pager. Setup walks the context chain to find the hosting BaseActivity,
 * which the pager adapter is built from. If there is no such activity, the pager gets no adapter
 * and stays empty. The tabs take their labels from the adapter's titles, and a page callback logs
 * an analytics event chosen by the type of fragment shown.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import tw.com.lanvotix.android.animad.DanmakuFilterFragment;
import tw.com.lanvotix.android.animad.DanmakuReportFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingPagerAdapter;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuSettingViewLayoutBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public class DanmakuSettingView extends LinearLayout {

    private PlayerDanmakuSettingViewLayoutBinding viewBinding;
    /**
     * Stays null when no BaseActivity is found, which the page callback checks for.
     */
    private DanmakuSettingPagerAdapter pagerAdapter;

    public DanmakuSettingView(Context context) {
        this(context, null);
    }

    public DanmakuSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this LinearLayout.
        viewBinding = PlayerDanmakuSettingViewLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        viewBinding.getRoot().setBackgroundResource(R.color.player_transparent_dark);
        setViewPager();
    }

    public void setViewPager() {
        BaseActivity baseActivity = getBaseActivityContext(getContext());
        if (baseActivity == null) {
            return;
        }
        pagerAdapter = new DanmakuSettingPagerAdapter(baseActivity);
        viewBinding.viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive off-screen: with three titles the limit is 3, so swiping back and
        // forth never rebuilds a page.
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getTitles().size());
        viewBinding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());
        // Attach runs after setAdapter, so tabs are made from the adapter. Each tab uses the
        // custom tab layout and the title at its position.
        new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, (tab, position) ->
                tab.setCustomView(R.layout.player_sliding_tab_item)
                        .setText(pagerAdapter.getTitles().get(position)))
                .attach();
    }

    /**
     * @param context previous context, potentially BaseActivity
     * @return BaseActivity context
     */
    private BaseActivity getBaseActivityContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        // Unwraps one ContextWrapper layer per call until a BaseActivity appears. A null or
        // non-wrapper context ends the search with null.
        return getBaseActivityContext(((ContextWrapper) context).getBaseContext());
    }

    class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter == null) {
                return;
            }
            // Uses the selected position as an index into getFragments, so that list must be in
            // page order.
            Fragment fragment = (Fragment) pagerAdapter.getFragments().get(position);
            if (fragment instanceof DanmakuReportFragment) {
                Analytics.logEvent("點選彈幕檢舉", "播放頁");
            } else if (fragment instanceof DanmakuFilterFragment) {
                Analytics.logEvent("點選彈幕過濾設定", "播放頁");
            } else if (fragment instanceof DanmakuSettingFragment) {
                Analytics.logEvent("點選彈幕顯示設定", "播放頁");
            }
        }
    }
}
