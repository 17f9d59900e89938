/*
 * Holds in memory the list state of one anime channel screen: the loaded items, the channel title,
 * the current page, whether more pages exist, and the sort mode. Nothing is persisted, so every
 * value returns to its default when the process restarts.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;

public class AniChannelRepository {

    /**
     * Sort mode codes 1 to 4, also used for the default in AnimeListRepositoryCompat. setSortMode
     * stores any int without checking it against these codes.
     */
    public static final int SORT_BY_PUBLISH_DATE = 1;
    public static final int SORT_BY_POPULARITY = 2;
    public static final int SORT_BY_REFRESH_DATE = 3;
    public static final int SORT_BY_POPULARITY_MONTHLY = 4;

    private static volatile AniChannelRepository instance;

    private List<ScoreAnimeListData> data;
    private String channelTitle;
    private boolean noMoreData;
    private int page;
    private int sortMode;

    public static AniChannelRepository getInstance(Context context) {

        if (instance == null) {
            synchronized (AniChannelRepository.class) {
                if (instance == null) {
                    instance = new AniChannelRepository(context);
                }
            }
        }

        return instance;
    }

    /**
     * Starts on page 1 with an empty list and an empty title, sorted by refresh date. The context
     * is not kept.
     */
    private AniChannelRepository(Context context) {
        data = new ArrayList<>();
        channelTitle = "";
        noMoreData = false;
        page = 1;
        sortMode = SORT_BY_REFRESH_DATE;
    }

    public List<ScoreAnimeListData> getChannelAnimeData() {
        return data;
    }

    public String getChannelTitle() {
        return channelTitle;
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
     * Stores the caller's list reference instead of a copy, so later changes by the caller show
     * through getChannelAnimeData.
     */
    public void setAnimeData(List<ScoreAnimeListData> data) {
        this.data = data;
    }

    public void setChannelTitle(String title) {
        channelTitle = title;
    }

    public void setCurrentPage(int page) {
        this.page = page;
    }

    public void setHasNoMoreData(boolean flag) {
        noMoreData = flag;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }
}
