/*
 * Caches the index screen's data in one shared instance so it can be read back without reloading:
 * ad, channel, schedule, category, new-anime and related lists, an announcement string and season
 * info. Each setter stores the given reference and each getter returns the stored one, with no
 * copying or merging. The new-anime sort mode and the season-info last-read time are kept in
 * default shared preferences, so they outlast the process while the lists do not.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AdData;
import tw.com.lanvotix.android.animad.data.AnimeCategoryListData;
import tw.com.lanvotix.android.animad.data.BangumiScheduleData;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.data.SeasonInfoData;

import androidx.preference.PreferenceManager;

/**
 * 暫存首頁資料，以及一些排序相關設定。
 */
public class IndexRepository {
    private static volatile IndexRepository instance;

    /**
     * continueWatchData is the only list the constructor leaves unset, so getContinueWatchData
     * returns null until setContinueWatchData is called. Every other list starts out empty.
     */
    private List<BaseListData> continueWatchData, newAddedData, hotAnimeData, aniChannelData,
            relatedNewsData, relatedTopicsData;
    private List<NewAnimeListData> newAnimeDateData, newAnimePopularData;
    /**
     * Holds one inner list per schedule group, in whatever shape setBangumiScheduleData was given.
     */
    private List<List<BangumiScheduleData>> bangumiScheduleData;
    private List<AnimeCategoryListData> categoryData;
    private List<AdData> adData;
    /**
     * An empty string, not null, until an announcement is set.
     */
    private String announceData;
    private SeasonInfoData seasonInfoData;

    private int sortMode;

    private SharedPreferences prefs;

    /**
     * The Context is used only to open the default shared preferences. The sort mode is read once
     * here and defaults to 0 when it was never saved.
     */
    private IndexRepository(Context context) {
        newAnimeDateData = new ArrayList<>();
        newAnimePopularData = new ArrayList<>();
        bangumiScheduleData = new ArrayList<>();
        categoryData = new ArrayList<>();
        hotAnimeData = new ArrayList<>();
        aniChannelData = new ArrayList<>();
        newAddedData = new ArrayList<>();
        relatedNewsData = new ArrayList<>();
        relatedTopicsData = new ArrayList<>();
        adData = new ArrayList<>();
        announceData = "";
        seasonInfoData = new SeasonInfoData();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        sortMode = prefs.getInt("prefs_new_anime_sort_mode", 0);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. Later calls return
     * it and ignore their Context argument.
     */
    public static IndexRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (IndexRepository.class) {
                if (instance == null)
                    instance = new IndexRepository(context);
            }
        }
        return instance;
    }

    private void saveSortModeToPreference() {
        prefs.edit().putInt("prefs_new_anime_sort_mode", sortMode).apply();
    }

    public List<AdData> getAdData() {
        return adData;
    }

    public List<BaseListData> getAniChannelData() {
        return aniChannelData;
    }

    public String getAnnounceData() {
        return announceData;
    }

    public List<List<BangumiScheduleData>> getBangumiScheduleData() {
        return bangumiScheduleData;
    }

    public List<AnimeCategoryListData> getCategoryData() {
        return categoryData;
    }

    public List<BaseListData> getContinueWatchData() {
        return continueWatchData;
    }

    public List<BaseListData> getHotAnimeData() {
        return hotAnimeData;
    }

    public List<BaseListData> getNewAddedData() {
        return newAddedData;
    }

    public List<NewAnimeListData> getNewAnimeDateData() {
        return newAnimeDateData;
    }

    public List<NewAnimeListData> getNewAnimePopularData() {
        return newAnimePopularData;
    }

    public List<BaseListData> getRelatedNewsData() {
        return relatedNewsData;
    }

    public List<BaseListData> getRelatedTopicsData() {
        return relatedTopicsData;
    }

    public SeasonInfoData getSeasonInfoData() {
        return seasonInfoData;
    }

    /**
     * Read from preferences on every call instead of being cached, and returns 0 when no time has
     * been saved.
     */
    public long getSeasonInfoLastReadTime() {
        return prefs.getLong("season_info_last_read_time", 0);
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Written with apply(), so a getSeasonInfoLastReadTime call made right afterwards already sees
     * the new value, even before the disk write finishes.
     */
    public void saveSeasonInfoLastReadTime(long timeStamp) {
        prefs.edit().putLong("season_info_last_read_time", timeStamp).apply();
    }

    public void setAdData(List<AdData> list) {
        adData = list;
    }

    public void setAniChannelData(List<BaseListData> list) {
        aniChannelData = list;
    }

    public void setAnnounceData(String announce) {
        announceData = announce;
    }

    public void setBangumiScheduleData(List<List<BangumiScheduleData>> data) {
        bangumiScheduleData = data;
    }

    public void setCategoryData(List<AnimeCategoryListData> data) {
        categoryData = data;
    }

    public void setContinueWatchData(List<BaseListData> list) {
        continueWatchData = list;
    }

    public void setHotAnimeData(List<BaseListData> list) {
        hotAnimeData = list;
    }

    public void setNewAddedData(List<BaseListData> list) {
        newAddedData = list;
    }

    public void setNewAnimeDateData(List<NewAnimeListData> data) {
        newAnimeDateData = data;
    }

    public void setNewAnimePopularData(List<NewAnimeListData> data) {
        newAnimePopularData = data;
    }

    public void setRelatedNewsData(List<BaseListData> list) {
        relatedNewsData = list;
    }

    public void setRelatedTopicsData(List<BaseListData> list) {
        relatedTopicsData = list;
    }

    public void setSeasonInfoData(SeasonInfoData data) {
        seasonInfoData = data;
    }

    /**
     * Memory is updated before the preference write, and any int is stored as given. Before the
     * first call, the value read in the constructor is used, which is 0 if nothing was saved.
     */
    public void setSortMode(int mode) {
        sortMode = mode;
        saveSortModeToPreference();
    }

}
