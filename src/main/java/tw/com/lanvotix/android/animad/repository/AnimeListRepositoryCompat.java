/*
 * Keeps the paging state of the all-anime list: the loaded items, the current page, an end-of-data
 * flag and a sort mode. Only the sort mode is persisted, under prefs_all_anime_sort_mode in
 * default SharedPreferences. It therefore survives restarts while the list and page start over.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;

import androidx.preference.PreferenceManager;

@Deprecated
public class AnimeListRepositoryCompat {

    private static volatile AnimeListRepositoryCompat instance;

    private List<ScoreAnimeListData> data;
    private boolean noMoreData;
    private int page;
    private int sortMode;
    private SharedPreferences prefs;

    public static AnimeListRepositoryCompat getInstance(Context context) {

        if (instance == null) {
            synchronized (AnimeListRepositoryCompat.class) {
                if (instance == null) {
                    instance = new AnimeListRepositoryCompat(context);
                }
            }
        }

        return instance;
    }

    private AnimeListRepositoryCompat(Context context) {
        data = new ArrayList<>();
        noMoreData = false;
        page = 1;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to monthly popularity (code 4) when no sort mode has been saved. Values use
        // the AniChannelRepository codes.
        sortMode = prefs.getInt("prefs_all_anime_sort_mode", AniChannelRepository.SORT_BY_POPULARITY_MONTHLY);
    }

    private void saveSortModeToPreference() {
        // apply writes asynchronously: the new mode is visible to the next read at once but may
        // reach disk later.
        prefs.edit().putInt("prefs_all_anime_sort_mode", sortMode).apply();
    }

    public List<ScoreAnimeListData> getAnimeData() {
        return data;
    }

    public int getCurrentPage() {
        return page;
    }

    public int getSortMode() {
        return sortMode;
    }

    public boolean hasNoMoreData() {
        return noMoreData;
    }

    /**
     * Stores the caller's list reference directly rather than a copy.
     */
    public void setAnimeData(List<ScoreAnimeListData> data) {
        this.data = data;
    }

    public void setCurrentPage(int page) {
        this.page = page;
    }

    public void setHasNoMoreData(boolean flag) {
        noMoreData = flag;
    }

    /**
     * Every call writes through to preferences, even when the mode is unchanged.
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        saveSortModeToPreference();
    }
}
