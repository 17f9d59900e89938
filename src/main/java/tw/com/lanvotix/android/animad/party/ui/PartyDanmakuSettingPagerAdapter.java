/*
 * Supplies the pages of a ViewPager2 for party danmaku settings. titles holds one label, so
 * getItemCount returns 1. createFragment builds a PartyDanmakuReportFragment whatever the position
 * and stores it under that position so callers can reach it through getFragments.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public class PartyDanmakuSettingPagerAdapter extends FragmentStateAdapter {
	private static final int POSITION_REPORT = 0;

	private SparseArray<Fragment> fragments = new SparseArray<>();
	private ArrayList<CharSequence> titles = new ArrayList<>();

	public PartyDanmakuSettingPagerAdapter(BaseActivity activity) {
		super(activity.getSupportFragmentManager(), activity.getLifecycle());

		// Inserting at POSITION_REPORT into the empty list puts the report label first, matching
		// the page position of the report fragment.
		titles.add(POSITION_REPORT, activity.getString(R.string.danmaku_report_tab_label_party));
	}

	@Override
	public Fragment createFragment(int position) {
		PartyDanmakuReportFragment fragment = PartyDanmakuReportFragment.newInstance();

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
