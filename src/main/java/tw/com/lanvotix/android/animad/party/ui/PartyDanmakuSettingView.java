/*
 * A custom LinearLayout that inflates the danmaku settings layout into itself and fills its
 * ViewPager2 with pages from a party settings adapter, linked to a tab strip. Every constructor
 * chains down to the three-argument one, which inflates and then builds the pager, so the binding
 * and the adapter exist once any constructor returns. When the report page is selected, an
 * analytics event is logged. update forwards a refresh to the first page if that page is the
 * report fragment.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuSettingViewLayoutBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public class PartyDanmakuSettingView extends LinearLayout {
    private PlayerDanmakuSettingViewLayoutBinding viewBinding;
    private PartyDanmakuSettingPagerAdapter pagerAdapter;

    public PartyDanmakuSettingView(Context context) {
        this(context, null);
    }

    public PartyDanmakuSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyDanmakuSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // inflate 並且保留 ViewBinding
        LayoutInflater inflater = LayoutInflater.from(getContext());
        viewBinding = PlayerDanmakuSettingViewLayoutBinding.inflate(inflater, this, true);

        setViewPager();
    }

    public void setViewPager() {
        // The context is cast to BaseActivity, so the view must be inflated with that activity as
        // its context, or this throws ClassCastException.
        pagerAdapter = new PartyDanmakuSettingPagerAdapter((BaseActivity) getContext());
        viewBinding.viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the number of titles, so every page stays loaded once it is
        // created and is not rebuilt when tabs change.
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getTitles().size());

        // PageChange 事件監聽處理
        viewBinding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());

        // 初始設定
        TabLayoutMediator mediator = new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, (tab, position) -> {
            tab.setCustomView(R.layout.player_sliding_tab_item);
            tab.setText(pagerAdapter.getTitles().get(position));
        });

        mediator.attach();
    }

    // Fragment (by Adapter) PageChange 事件監聽處理
    public class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter != null) {
                Fragment currentFragment = pagerAdapter.getFragments().get(position);
                if (currentFragment instanceof PartyDanmakuReportFragment) {
                        Analytics.logEvent("點選彈幕檢舉", "派對頁");
                }
            }
        }
    }

    public void update() {
        // Only index 0 is checked; if the report fragment sits at another position, nothing is
        // refreshed.
        Fragment currentFragment = pagerAdapter.getFragments().get(0);
        if (currentFragment instanceof PartyDanmakuReportFragment) {
            ((PartyDanmakuReportFragment) currentFragment).update();
        }
    }
}
