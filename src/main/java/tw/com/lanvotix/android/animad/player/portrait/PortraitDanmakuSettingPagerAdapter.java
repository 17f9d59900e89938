/*
 * Supplies the three pages of the portrait danmaku panel to a ViewPager2: report, filter and
 * display settings. Titles are added at the position constants, so the title list's size is the
 * page count and its indices line up with the pages. Each created fragment is also recorded by
 * position so the hosting view can tell which page was selected.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;

public class PortraitDanmakuSettingPagerAdapter extends FragmentStateAdapter {

    private static final int POSITION_REPORT = 0;
    private static final int POSITION_FILTER = 1;
    private static final int POSITION_SETTING = 2;

    /**
     * Holds the latest fragment created for each position; createFragment overwrites the entry if
     * the pager recreates that page.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private ArrayList<CharSequence> titles = new ArrayList<>();

    public PortraitDanmakuSettingPagerAdapter(final BaseActivity activity) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());

        titles.add(POSITION_REPORT, activity.getString(R.string.danmaku_report_tab_label));
        titles.add(POSITION_FILTER, activity.getString(R.string.danmaku_filter_tab_label));
        titles.add(POSITION_SETTING, activity.getString(R.string.danmaku_setting_tab_label));
    }

    // 建立並回傳對應到某個頁面的 Fragment 實例
    @Override
    public Fragment createFragment(final int position) {
        BaseFragment fragment;
        switch (position) {
            case POSITION_REPORT:
                fragment = PortraitDanmakuReportFragment.newInstance();
                break;
            case POSITION_FILTER:
                fragment = PortraitDanmakuFilterFragment.newInstance();
                break;
            case POSITION_SETTING:
            // Any position outside the constants falls back to the settings page.
            default:
                fragment = PortraitDanmakuSettingFragment.newInstance();
                break;
        }

        fragments.put(position, fragment);
        return fragment;
    }

    // 回傳 ViewPager2 的頁面數量
    @Override
    public int getItemCount() {
        return titles.size();
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    public ArrayList<CharSequence> getTitles() {
        return titles;
    }
}
