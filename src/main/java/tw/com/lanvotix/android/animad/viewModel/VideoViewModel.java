/*
 * Exposes a video page's data and settings to the UI by passing almost every call to the
 * repository returned by VideoRepository.getInstance, so the state read and written here lives in
 * that repository rather than in the view model. fetchData starts a load and hands back the
 * repository's RequestStatus LiveData for observing. The anime, episode and video-type getters
 * then read whatever the repository holds, returning -1 or an empty list when nothing has loaded.
 * Watch counting and the auto-play break prompt go through an optional VideoWatchRecorder that
 * must first be supplied with setVideoWatchRecorder; until then those calls do nothing or report
 * false.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.VideoWatchRecorder;
import tw.com.lanvotix.android.animad.repository.VideoRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public class VideoViewModel extends AndroidViewModel {

    private VideoRepository repository;
    /**
     * Null until setVideoWatchRecorder is called, and every method that uses it checks for null
     * first.
     */
    private VideoWatchRecorder videoWatchRecorder;

    public VideoViewModel(Application application) {
        super(application);
        init(application);
    }

    /**
     * Called from the constructor so that repository is set before any other method runs, since
     * each delegating method dereferences it.
     */
    private void init(Context context) {
        repository = VideoRepository.getInstance(context);
    }

    /**
     * Overload that passes empty tokens and cookies and returns the same LiveData as
     * getRequestStatusLiveData, so the caller observes the outcome instead of receiving data
     * directly.
     */
    public LiveData<RequestStatus> fetchData(long animeId, long episodeId) {
        fetchData(animeId, episodeId, "", "");

        return getRequestStatusLiveData();
    }

    public AnimeData getAnimeData() {
        return repository.getAnimeData();
    }

    public int getCurrentEndState() {
        return repository.getCurrentEndState();
    }

    public int getCurrentResolution() {
        return repository.getCurrentResolution();
    }

    public int getCurrentVolumeIndex() {
        AnimeData animeData = getAnimeData();

        // The volume index comes from AnimeData.episodeIndex, and -1 signals that no anime data
        // has loaded yet.
        return (animeData != null) ? animeData.episodeIndex : -1;
    }

    /**
     * Looks up the episode list stored under the given volume index. An empty list comes back when
     * the anime data or its episode map is absent, while an index that is not in the map gives
     * whatever the map lookup returns for it.
     */
    public ArrayList<AnimeEpisode> getEpisodes(int currentVolumeIndex) {
        AnimeData animeData = getAnimeData();

        if (animeData != null) {
            LinkedHashMap<Integer, ArrayList<AnimeEpisode>> episodes = animeData.episodes;

            if (episodes != null)
                return episodes.get(currentVolumeIndex);
        }

        return new ArrayList<>();
    }

    public long getLocalHistory() {
        return repository.getLocalHistory();
    }

    public String getLocalHistoryTimeStamp() {
        return repository.getLocalHistoryTimeStamp();
    }

    public PlayerManager getPlayerManager() {
        return repository.getPlayerManager();
    }

    public ArrayList<BaseListData> getRelatedAnimes() {
        return repository.getRelatedAnimes();
    }

    public ArrayList<BaseListData> getRelatedNews() {
        return repository.getRelatedNews();
    }

    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return repository.getRequestStatusLiveData();
    }

    public VideoData getVideoData() {
        return repository.getVideoData();
    }

    public int getVideoType() {
        VideoData videoData = repository.getVideoData();

        // -1 means no video data has loaded yet.
        return (videoData != null) ? videoData.type : -1;
    }

    public String getVideoTypeLabel(int type) {
        return repository.getVideoTypeLabel(type);
    }

    public List<VideoTypeData> getVideoTypeList() {
        return repository.getVideoTypeList();
    }

    public boolean isUiLockEnabled() {
        return repository.isUiLockEnabled();
    }

    /**
     * Adds one to the watch count and the given duration to the watch time, and does nothing while
     * no recorder is set.
     */
    public void recordVideoWatch(long duration) {
        if (videoWatchRecorder != null) {
            videoWatchRecorder.incrementVideoWatchCount();
            videoWatchRecorder.incrementVideoWatchTime(duration);
        }
    }

    public void resetVideoWatchRecord() {
        if (videoWatchRecorder != null) {
            videoWatchRecorder.resetAutoPlayNextWatchRecord();
        }
    }

    public void setCurrentEndState(int endState) {
        repository.setCurrentEndState(endState);
    }

    public void setCurrentResolution(int resolution) {
        repository.setCurrentResolution(resolution);
    }

    public void setShouldRefreshDetails(boolean shouldRefreshDetails) {
        repository.setShouldRefreshDetails(shouldRefreshDetails);
    }

    public void setShouldRefreshHistory(boolean shouldRefreshHistory) {
        repository.setShouldRefreshHistory(shouldRefreshHistory);
    }

    public void setUiLockEnabled(boolean isUiLockEnabled) {
        repository.setUiLockEnabled(isUiLockEnabled);
    }

    public void setVideoTypeList(List<VideoTypeData> typeList) {
        repository.setVideoTypeList(typeList);
    }

    public void setVideoWatchRecorder(VideoWatchRecorder recorder) {
        videoWatchRecorder = recorder;
    }

    public boolean shouldRefreshDetails() {
        return repository.shouldRefreshDetails();
    }

    public boolean shouldRefreshHistory() {
        return repository.shouldRefreshHistory();
    }

    public boolean shouldShowAutoPlayNextAskForBreak() {
        // False when no recorder is set, so the break prompt cannot be triggered without one.
        return (videoWatchRecorder != null && videoWatchRecorder.isAutoPlayThresholdExceeded());
    }

    public boolean shouldVerifyParentMode() {
        return repository.shouldVerifyParentMode();
    }

    public void updateWatchedHistory() {
        repository.updateLocalHistory();
    }

    /**
     * Passes tokens and cookies to the repository unchanged. It returns nothing, so callers
     * observe getRequestStatusLiveData for the result.
     */
    public void fetchData(long animeId, long episodeId, String tokens, String cookies) {
        repository.fetchData(animeId, episodeId, tokens, cookies);
    }
}
