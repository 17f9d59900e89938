/*
 * Supplies the three danmaku tool pages to a ViewPager2, with tab titles read from the parent
 * fragment's strings in constructor order. createFragment builds the page for a position and
 * records it in a map keyed by position. The sheets' page callbacks read that map to choose which
 * analytics event to log.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.DanmakuFilterFragment;
import tw.com.lanvotix.android.animad.DanmakuReportFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.BaseFragment;

public class DanmakuListPagerAdapter extends FragmentStateAdapter {

    /**
     * Page indexes; position 0 creates a DanmakuReportFragment and carries the report tab label.
     */
    private static final int POSITION_DANMAKU_LIST = 0;
    private static final int POSITION_DANMAKU_FILTER = 1;
    private static final int POSITION_DANMAKU_SETTING = 2;

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private ArrayList<CharSequence> titles = new ArrayList<>();

    public DanmakuListPagerAdapter(Fragment parent) {
        super(parent);

        titles.add(POSITION_DANMAKU_LIST, parent.getString(R.string.danmaku_report_tab_label));
        titles.add(POSITION_DANMAKU_FILTER, parent.getString(R.string.danmaku_filter_tab_label));
        titles.add(POSITION_DANMAKU_SETTING, parent.getString(R.string.danmaku_setting_tab_label));
    }

    @Override
    public Fragment createFragment(int position) {
        BaseFragment fragment;

        // Any position outside 0 to 2 falls back to a report fragment.
        switch (position) {
            case POSITION_DANMAKU_LIST:
                fragment = DanmakuReportFragment.newInstance();
                break;
            case POSITION_DANMAKU_FILTER:
                fragment = DanmakuFilterFragment.newInstance();
                break;
            case POSITION_DANMAKU_SETTING:
                fragment = DanmakuSettingFragment.newInstance();
                break;
            default:
                fragment = DanmakuReportFragment.newInstance();
                break;
        }

        // Creating a page again for the same position overwrites the stored fragment.
        fragments.put(position, fragment);

        return fragment;
    }

    /**
     * Returns the adapter's own map, which holds only the fragments created so far.
     */
    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getItemCount() {
        // The page count follows the title list, which the constructor fills with three entries.
        return titles.size();
    }

    public ArrayList<CharSequence> getTitles() {
        return titles;
    }

}
