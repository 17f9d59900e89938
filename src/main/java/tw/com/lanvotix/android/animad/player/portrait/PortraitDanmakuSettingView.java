/*
 * Inflates a tab strip and a ViewPager2 into this LinearLayout on construction and wires them to
 * PortraitDanmakuSettingPagerAdapter. The adapter needs a BaseActivity for its fragment manager
 * and lifecycle, so the context is unwrapped until one is found; without one no pager is set up.
 * Page selections are logged to Analytics according to the type of fragment the adapter recorded
 * for that position.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuSettingViewPortraitLayoutBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public class PortraitDanmakuSettingView extends LinearLayout {

    private PlayerDanmakuSettingViewPortraitLayoutBinding viewBinding;
    private PortraitDanmakuSettingPagerAdapter pagerAdapter;

    public PortraitDanmakuSettingView(Context context) {
        this(context, null);
    }

    public PortraitDanmakuSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortraitDanmakuSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        viewBinding = PlayerDanmakuSettingViewPortraitLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setViewPager();
    }

    public void setViewPager() {
        final BaseActivity activity = getBaseActivityContext(getContext());
        if (activity == null) {
            return;
        }

        pagerAdapter = new PortraitDanmakuSettingPagerAdapter(activity);

        viewBinding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page is created and kept, which also fills the
        // adapter's fragment map for each position.
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getTitles().size());

        viewBinding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());

        // 透過 TabLayoutMediator 將 ViewPager2 與 TabLayout 串連在一起
        new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, (tab, position) -> {
            tab.setCustomView(R.layout.player_sliding_tab_item_portrait);
            // Labels come from the same list that sets the page count, so tabs follow the page
            // order.
            tab.setText(pagerAdapter.getTitles().get(position));
        }).attach();
    }

    /**
     * Recursively follows ContextWrapper base contexts until a BaseActivity appears; reaching a
     * null context ends the search with null.
     */
    private BaseActivity getBaseActivityContext(final Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }

        return getBaseActivityContext(((ContextWrapper) context).getBaseContext());
    }

    class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter == null) {
                return;
            }

            final Fragment fragment = pagerAdapter.getFragments().get(position);
            // A position whose fragment has not been recorded yet returns null, matches none of
            // the instanceof checks and logs nothing.
            if (fragment instanceof PortraitDanmakuReportFragment) {
                Analytics.logEvent("點選彈幕檢舉", "播放頁");

            } else if (fragment instanceof PortraitDanmakuFilterFragment) {
                Analytics.logEvent("點選彈幕過濾設定", "播放頁");

            } else if (fragment instanceof PortraitDanmakuSettingFragment) {
                Analytics.logEvent("點選彈幕顯示設定", "播放頁");
            }
        }
    }
}
