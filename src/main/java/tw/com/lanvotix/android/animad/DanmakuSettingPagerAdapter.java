/*
 * Supplies a ViewPager2 with three tab pages backed by fragments, and takes the page count from
 * the title list filled in the constructor. createFragment builds a report, filter or setting
 * fragment for a position and records it in a SparseArray keyed by that position. Callers can then
 * reach the built pages through getFragments and label tabs through getTitles.
 */
package tw.com.lanvotix.android.animad;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;

public class DanmakuSettingPagerAdapter extends FragmentStateAdapter {
    private static final int POSITION_REPORT = 0;
    private static final int POSITION_FILTER = 1;
    private static final int POSITION_SETTING = 2;

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private ArrayList<CharSequence> titles = new ArrayList<>();

    public DanmakuSettingPagerAdapter(BaseActivity activity) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        // Titles are inserted at indexes equal to the position constants, so getItemCount is 3 and
        // each title index matches its page index.
        titles.add(POSITION_REPORT, activity.getString(R.string.danmaku_report_tab_label));
        titles.add(POSITION_FILTER, activity.getString(R.string.danmaku_filter_tab_label));
        titles.add(POSITION_SETTING, activity.getString(R.string.danmaku_setting_tab_label));
    }

    @Override
    public Fragment createFragment(int position) {
        BaseFragment fragment;

        switch (position) {
            case POSITION_REPORT: {
                fragment = DanmakuReportFragment.newInstance();
            }
            break;

            case POSITION_FILTER: {
                fragment = DanmakuFilterFragment.newInstance();
            }
            break;

            // Any position other than 0 or 1, including 2, yields the setting fragment.
            default: {
                fragment = DanmakuSettingFragment.newInstance();
            }
            break;
        }

        // If a page is created again for the same position, the new fragment replaces the old map
        // entry.
        fragments.put(position, fragment);
        return fragment;
    }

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
