/*
 * Feeds the settings ViewPager2 one page per entry in titles, which currently holds one tab. Each
 * fragment it creates is stored by position, so the sheets can check which fragment sits at a
 * selected page and read tab labels from getTitles.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.PlaybackSettingFragment;
import tw.com.lanvotix.android.animad.R;

public class PlaybackSettingPagerAdapter extends FragmentStateAdapter {

    private static final int POSITION_PLAYBACK_SETTING = 0;

    private SparseArray<Fragment> fragments;
    private ArrayList<CharSequence> titles;

    public PlaybackSettingPagerAdapter(final Fragment parent) {

        super(parent);

        fragments = new SparseArray<>();
        titles = new ArrayList<>();

        // The title list length is the item count, so adding a title here adds a page.
        titles.add(POSITION_PLAYBACK_SETTING, parent.getString(R.string.playback_setting_tab_label));
    }

    @Override
    public Fragment createFragment(final int position) {

        final Fragment fragment;
        // Every position falls to default and gets a PlaybackSettingFragment.
        switch (position) {

            default:
                fragment = PlaybackSettingFragment.newInstance();
        }

        // A fragment created again for the same position replaces the earlier entry.
        fragments.put(position, fragment);
        return fragment;
    }

    public SparseArray<Fragment> getFragments() {

        return fragments;
    }

    @Override
    public int getItemCount() {

        return titles.size();
    }

    public ArrayList<CharSequence> getTitles() {

        return titles;
    }

}
