/*
 * Keeps the loaded favourite list, the next page number and an end-of-data flag in one shared
 * instance. The sort mode is kept both in memory and in default shared preferences, so it survives
 * a restart while the list and paging state do not.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;

import androidx.preference.PreferenceManager;

/**
 * 暫存收藏清單資料，以及一些排序相關設定。
 */
@Deprecated
public class FavouriteRepositoryCompat {
    //排序依據
    public static final int SORT_BY_REFRESH_DATE = 0, SORT_BY_SUBSCRIBE = 1;

    private static volatile FavouriteRepositoryCompat instance;

    private List<ScoreAnimeListData> data;
    private boolean noMoreData;
    private int page;
    private int sortMode;

    private SharedPreferences prefs;

    /**
     * The sort mode is read once here and falls back to SORT_BY_REFRESH_DATE (0) when the key was
     * never saved. Paging starts at page 1 with an empty list.
     */
    private FavouriteRepositoryCompat(Context context) {
        data = new ArrayList<>();
        noMoreData = false;
        page = 1;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        sortMode = prefs.getInt("prefs_favourite_sort_mode", SORT_BY_REFRESH_DATE);
    }

    /**
     * Double-checked locking on the volatile field creates one instance. Only the Context from the
     * first call is used, and later ones are ignored.
     */
    public static FavouriteRepositoryCompat getInstance(Context context) {
        if (instance == null) {
            synchronized (FavouriteRepositoryCompat.class) {
                if (instance == null)
                    instance = new FavouriteRepositoryCompat(context);
            }
        }
        return instance;
    }

    private void saveSortModeToPreference() {
        prefs.edit().putInt("prefs_favourite_sort_mode", sortMode).apply();
    }

    public int getCurrentPage() {
        return page;
    }

    public List<ScoreAnimeListData> getFavouriteData() {
        return data;
    }

    public int getSortMode() {
        return sortMode;
    }

    public boolean hasNoMoreData() {
        return noMoreData;
    }

    public void setCurrentPage(int page) {
        this.page = page;
    }

    public void setFavouriteData(List<ScoreAnimeListData> data) {
        this.data = data;
    }

    public void setHasNoMoreData(boolean state) {
        noMoreData = state;
    }

    /**
     * The mode is set in memory first and then written with apply(), which updates the preference
     * in memory at once and writes it to disk in the background. Any int is accepted, not only the
     * two SORT_ constants.
     */
    public void setSortMode(int mode) {
        sortMode = mode;
        saveSortModeToPreference();
    }

}
