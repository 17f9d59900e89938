/*
 * Builds the left-hand header list of a leanback TV screen, one row per fragment that
 * TVAnimadActivity supplies. When a header is chosen, it swaps that row's fragment into
 * R.id.rows_container. A header's row id is used as the index into the activity's fragment map,
 * into NAVIGATION_TAGS and into the CATEGORY constants, so all three must stay in the same order.
 * Setup runs from onActivityCreated: rows and presenter first, then background, padding and first
 * selection, then the selection listener, which also logs analytics.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.tv.preseneter.TVIconHeaderRowPresenter;


public class TVNavigationDrawerFragment extends HeadersSupportFragment {

    /**
     * Fragment-manager tags indexed by row id. Entry i pairs with the CATEGORY constant of value
     * i, and each plain entry is followed by its compose entry.
     */
    private static final String[] NAVIGATION_TAGS = new String[]
            {
                    TVHomeFragment.TAG,
                    "TVComposeHomeFragment",
                    TVBangumiScheduleFragment.TAG,
                    "TVComposeBangumiScheduleFragment",
                    TVAnimeListFragment.TAG,
                    "TVComposeAnimeListFragment",
                    TVHistoryFragment.TAG,
                    "TVComposeHistoryFragment",
                    TVFavouriteFragment.TAG,
                    "TVComposeFavouriteFragment",
                    TVSettingFragment.TAG,
                    "TVComposeSettingFragment"
            };

    public static final String TAG = TVNavigationDrawerFragment.class.getSimpleName();
    /**
     * Row ids, which also serve as keys into the activity's fragment map.
     */
    public static final int CATEGORY_HOME = 0;
    public static final int CATEGORY_HOME_COMPOSE = 1;
    public static final int CATEGORY_SCHEDULE = 2;
    public static final int CATEGORY_SCHEDULE_COMPOSE = 3;
    public static final int CATEGORY_ALL = 4;
    public static final int CATEGORY_ALL_COMPOSE = 5;
    public static final int CATEGORY_HISTORY = 6;
    public static final int CATEGORY_HISTORY_COMPOSE = 7;
    public static final int CATEGORY_FAVORITE = 8;
    public static final int CATEGORY_FAVORITE_COMPOSE = 9;
    public static final int CATEGORY_SETTING = 10;
    public static final int CATEGORY_SETTING_COMPOSE = 11;
    @SuppressWarnings("FieldCanBeLocal")
    private TVIconHeaderRowPresenter presenter;

    private OnHeaderViewSelectedListener getDefaultItemSelectedListener() {
        return new OnHeaderViewSelectedListener() {
            @Override
            public void onHeaderSelected(RowHeaderPresenter.ViewHolder holder, Row row) {
                // Each row's adapter holds exactly one fragment, placed there by setupFragment.
                Fragment fragment = (Fragment) ((ListRow) row).getAdapter().get(0);
                TVAnimadActivity activity = (TVAnimadActivity) getActivity();
                // The fragment is swapped before the activity is told about it. If state is
                // already saved, the swap is skipped, but the update and logging still run.
                switchRowsFragment(row);
                activity.updateCurrentRowsFragment(fragment);
                if (fragment instanceof TVSettingFragment) {
                    // The settings page logs an event instead of a screen view; other rows log the
                    // screen name for their row id.
                    Analytics.logEvent("進設定頁", "選單與個人");
                } else {
                    Analytics.logScreen(mapHeaderString((int) row.getId()));
                }
            }
        };
    }

    /**
     * Maps a row id to its screen name, with plain and compose variants sharing one name. Any
     * other value gives an empty string.
     */
    private String mapHeaderString(int type) {
        String tag = "";
        switch (type) {
            case CATEGORY_HOME:
            case CATEGORY_HOME_COMPOSE:
                tag = "首頁";
                break;
            case CATEGORY_SCHEDULE:
            case CATEGORY_SCHEDULE_COMPOSE:
                tag = "新番週期表";
                break;
            case CATEGORY_ALL:
            case CATEGORY_ALL_COMPOSE:
                tag = "所有動畫";
                break;
            case CATEGORY_HISTORY:
            case CATEGORY_HISTORY_COMPOSE:
                tag = "觀看記錄";
                break;
            case CATEGORY_FAVORITE:
            case CATEGORY_FAVORITE_COMPOSE:
                tag = "我的動畫";
                break;
            case CATEGORY_SETTING:
            case CATEGORY_SETTING_COMPOSE:
                tag = "設定頁";
                break;
        }
        return tag;
    }

    private void setBackground(int colorId) {
        try {
            // The superclass setter is reached through reflection. Any failure is swallowed and
            // the default background stays.
            Method method = HeadersSupportFragment.class.getDeclaredMethod("setBackgroundColor", Integer.TYPE);
            method.setAccessible(true);
            method.invoke(this, getResources().getColor(colorId));
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // ignore
        }
    }

    private void setPadding() {
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Example: on a display 1080 pixels high, 1080 * 0.32 = 345.6, which the cast turns into
        // 345 pixels of top padding.
        int topPadding = (int) (heightPixels * 0.32f);
        // Negative, so the list shifts left by the header item's start margin.
        int leftPadding = -getResources().getDimensionPixelSize(R.dimen.tv_navigation_drawer_header_item_margin_start);
        getView().setPadding(leftPadding, topPadding, 0, 0);
    }

    private void setupEventListeners() {
        setOnHeaderViewSelectedListener(getDefaultItemSelectedListener());
    }

    private void setupFragment() {
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter();
        LinkedHashMap<Integer, Fragment> fragmentMap = ((TVAnimadActivity) getActivity()).getFragments();
        // Reads keys 0 to size - 1. Index i is also the header id, so it comes back as row.getId()
        // in the listener.
        for (int i = 0; i < fragmentMap.size(); i++) {
            String title;
            // Only the plain settings row takes its title from a string resource; the compose
            // settings row uses the mapped name.
            if (i == CATEGORY_SETTING) {
                title = getString(R.string.tv_navigation_title_setting);
            } else {
                title = mapHeaderString(i);
            }
            HeaderItem header = new HeaderItem(i, title);
            ArrayObjectAdapter fragmentAdapter = new ArrayObjectAdapter();
            fragmentAdapter.add(fragmentMap.get(i));
            rowsAdapter.add(i, new ListRow(header, fragmentAdapter));
        }

        presenter = new TVIconHeaderRowPresenter();
        // Every row uses the same presenter, whatever the item.
        setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return presenter;
            }
        });
        setAdapter(rowsAdapter);
    }

    private void setupUIElements() {
        setBackground(android.R.color.transparent);
        setPadding();
        // Needs the adapter from setupFragment, which onActivityCreated runs first.
        setSelectedPosition(0);
    }

    private void switchRowsFragment(Row row) {
        // Calling commit() after state has been saved throws IllegalStateException, so the switch
        // is dropped instead.
        if (isStateSaved()) {
            return;
        }
        presenter.setCurrentRowId((int) row.getId());
        ListRow listRow = (ListRow) row;
        Fragment fragment = (Fragment) listRow.getAdapter().get(0);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        @SuppressLint("CommitTransaction")
        FragmentTransaction ft = fm.beginTransaction();
        // The tag comes from NAVIGATION_TAGS at the row id, so a row id beyond its twelve entries
        // would throw.
        ft.replace(R.id.rows_container, fragment, TVNavigationDrawerFragment.NAVIGATION_TAGS[(int) row.getId()]);
        ft.commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragment();
        setupUIElements();
        setupEventListeners();
    }
}
