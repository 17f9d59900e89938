/*
 * Backs the index screen by passing each content section (ads, announcement, channels, schedule,
 * categories, hot, new and related lists, season info) through to IndexRepository. Two methods add
 * logic of their own. getBangumiList picks one day out of the per-day schedule lists. The
 * season-info badge compares the stored update time with a read time that
 * updateSeasonInfoLastReadTime saves. The new-anime display row is the only value held here rather
 * than in the repository.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AdData;
import tw.com.lanvotix.android.animad.data.AnimeCategoryListData;
import tw.com.lanvotix.android.animad.data.BangumiScheduleData;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.data.SeasonInfoData;
import tw.com.lanvotix.android.animad.repository.IndexRepository;

public class IndexViewModel extends AndroidViewModel {
    private IndexRepository repository;
    /**
     * Kept in the view model rather than the repository, so it starts at 0 for each new
     * IndexViewModel and is not seen by other instances.
     */
    private int newAnimeDisplayRow;

    public IndexViewModel(Application app) {
        super(app);
        init(app);
    }

    /**
     * Receives the Application passed to the constructor, so the repository is looked up with the
     * application context rather than an activity.
     */
    private void init(Context context) {
        repository = IndexRepository.getInstance(context);
    }

    public List<AdData> getAdData() {
        return repository.getAdData();
    }

    public List<BaseListData> getAniChannelData() {
        return repository.getAniChannelData();
    }

    public String getAnnounceData() {
        return repository.getAnnounceData();
    }

    /**
     * Turns a 1-based day number into an index into the per-day lists. With 7 inner lists,
     * dayOfWeek 1 returns element 0 and 7 returns element 6. Values of 0, below 0 or 8 fall
     * outside 1..size and yield a fresh empty list. That empty list is not stored in the
     * repository, so items added to it are not kept.
     */
    public List<BangumiScheduleData> getBangumiList(int dayOfWeek) {
        List<List<BangumiScheduleData>> dataOfAllDays = getBangumiScheduleData();

        if (dayOfWeek > 0 && dayOfWeek <= dataOfAllDays.size()) {
            return dataOfAllDays.get(dayOfWeek - 1);
        }

        return new ArrayList<>();
    }

    public List<List<BangumiScheduleData>> getBangumiScheduleData() {
        return repository.getBangumiScheduleData();
    }

    public List<AnimeCategoryListData> getCategoryData() {
        return repository.getCategoryData();
    }

    public List<BaseListData> getContinueWatchData() {
        return repository.getContinueWatchData();
    }

    public List<BaseListData> getHotAnimeData() {
        return repository.getHotAnimeData();
    }

    public List<BaseListData> getNewAddedData() {
        return repository.getNewAddedData();
    }

    public List<NewAnimeListData> getNewAnimeDateData() {
        return repository.getNewAnimeDateData();
    }

    public int getNewAnimeDisplayRow() {
        return newAnimeDisplayRow;
    }

    public List<NewAnimeListData> getNewAnimePopularData() {
        return repository.getNewAnimePopularData();
    }

    public List<BaseListData> getRelatedNewsData() {
        return repository.getRelatedNewsData();
    }

    public List<BaseListData> getRelatedTopicsData() {
        return repository.getRelatedTopicsData();
    }

    public SeasonInfoData getSeasonInfoData() {
        return repository.getSeasonInfoData();
    }

    public int getSortMode() {
        return repository.getSortMode();
    }

    public void setAdData(List<AdData> data) {
        this.repository.setAdData(data);
    }

    public void setAniChannelData(List<BaseListData> aniChannelData) {
        repository.setAniChannelData(aniChannelData);
    }

    public void setAnnounceData(String announceData) {
        repository.setAnnounceData(announceData);
    }

    public void setBangumiScheduleData(List<List<BangumiScheduleData>> bangumiScheduleData) {
        repository.setBangumiScheduleData(bangumiScheduleData);
    }

    public void setCategoryData(List<AnimeCategoryListData> categoryData) {
        repository.setCategoryData(categoryData);
    }

    public void setContinueWatchData(List<BaseListData> continueWatchData) {
        repository.setContinueWatchData(continueWatchData);
    }

    public void setHotAnimeData(List<BaseListData> hotAnimeData) {
        repository.setHotAnimeData(hotAnimeData);
    }

    public void setNewAddedData(List<BaseListData> newAddedData) {
        repository.setNewAddedData(newAddedData);
    }

    public void setNewAnimeDateData(List<NewAnimeListData> newAnimeDateData) {
        repository.setNewAnimeDateData(newAnimeDateData);
    }

    public void setNewAnimeDisplayRow(int newAnimeDisplayRow) {
        this.newAnimeDisplayRow = newAnimeDisplayRow;
    }

    public void setNewAnimePopularData(List<NewAnimeListData> newAnimePopularData) {
        repository.setNewAnimePopularData(newAnimePopularData);
    }

    public void setRelatedNewsData(List<BaseListData> relatedNewsData) {
        repository.setRelatedNewsData(relatedNewsData);
    }

    public void setRelatedTopicsData(List<BaseListData> relatedTopicsData) {
        repository.setRelatedTopicsData(relatedTopicsData);
    }

    public void setSeasonInfoData(SeasonInfoData data) {
        repository.setSeasonInfoData(data);
    }

    /**
     * Shows the badge only when the update time is strictly later than the saved read time: an
     * update time of 1000 and a read time of 900 give true, and equal values give false. It reads
     * lastUpdateTime straight from getSeasonInfoData, so season info must have been set first.
     */
    public boolean shouldShowSeasonInfoNoticeBadge() {
        long lastUpdateTime = repository.getSeasonInfoData().lastUpdateTime;
        long lastReadTime = repository.getSeasonInfoLastReadTime();

        return lastUpdateTime > lastReadTime;
    }

    public void setSortMode(int sortMode) {
        repository.setSortMode(sortMode);
    }

    /**
     * Saves the current time in milliseconds since the epoch. After this call the badge check
     * returns false unless lastUpdateTime is later than that moment, and the comparison only holds
     * if lastUpdateTime uses the same unit.
     */
    public void updateSeasonInfoLastReadTime() {
        repository.saveSeasonInfoLastReadTime(System.currentTimeMillis());
    }
}
