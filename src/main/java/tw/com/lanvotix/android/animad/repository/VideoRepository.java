/*
 * Keeps the state of the video page. fetchData loads one episode from video.php into video and
 * anime data plus related-anime and related-news lists, and reports progress through a LiveData
 * status. When setVideoTypeList supplies the ordered video types, the anime's episode groups are
 * reordered to match. The repository also owns a PlayerManager and a WatchedHistoryManager, and
 * the local-history methods join the two, saving and reading the playback position under the
 * loaded video's sn. UI flags such as the refresh needs, UI lock, resolution and end state are
 * stored here so screens can share them.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.UrlListData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.WatchedHistoryManager;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.api.RequestParams;

public class VideoRepository {
    private static volatile VideoRepository instance;
    /**
     * A video.php error with this code becomes FAILED_GEO_AUTH instead of FAILED.
     */
    public static int ERROR_CODE_GEO_AUTH = 1011;

    private WatchedHistoryManager historyManager;
    private PlayerManager playerManager;
    private BahamutAccount bahamut;
    private AnimeData animeData;
    private VideoData videoData;
    private List<VideoTypeData> videoTypeList;
    private ArrayList<BaseListData> relatedAnimes;
    private ArrayList<BaseListData> relatedNews;
    private MutableLiveData<RequestStatus> requestStatus;
    /**
     * Both refresh flags start true and are only stored here; callers set and read them.
     */
    private boolean shouldRefreshHistory = true;
    private boolean shouldRefreshDetails = true;
    private boolean isUiLockEnabled;
    private int currentResolution;
    private int currentEndState;

    public static VideoRepository getInstance(Context context){
        if(instance == null){
            synchronized (VideoRepository.class){
                if(instance == null){
                    // Only the first caller's context builds the account, player and history
                    // managers; later arguments are ignored.
                    instance = new VideoRepository(context);
                }
            }
        }
        return instance;
    }

    private VideoRepository(Context context){
        this.bahamut = BahamutAccount.getInstance(context);
        this.playerManager = new PlayerManager(context);
        this.historyManager = new WatchedHistoryManager(context);
        this.videoTypeList = new ArrayList<>();
        this.relatedAnimes = new ArrayList<>();
        this.relatedNews = new ArrayList<>();
        this.requestStatus = new MutableLiveData<>(RequestStatus.NOT_PREPARED);
    }

    // sort volumes by type priority
    private void sortVolumesByTypePriority(List<VideoTypeData> list){
        // Nothing to reorder until an anime with episodes and the type list (constants.php, fetched
        // alongside video.php on a cold start) have been loaded.
        if(animeData == null || animeData.episodes == null || list.isEmpty()){
            return;
        }
        // The LinkedHashMap keeps the order of the type list. For types [2, 0] and episode groups
        // keyed 0, 1 and 2, the result holds 2 then 0, and group 1 is dropped because its type is
        // not listed.
        LinkedHashMap<Integer, ArrayList<AnimeEpisode>> map = new LinkedHashMap<>();
        for(VideoTypeData data : list){
            if(animeData.episodes.containsKey(data.videoType)){
                map.put(data.videoType, animeData.episodes.get(data.videoType));
            }
        }
        // episodes is replaced by the new map rather than edited in place.
        animeData.episodes = map;
    }

    public void fetchData(long videoSn, long animedSn, String kw, String token){
        RequestParams params = new RequestParams();
        params.put("videoSn", videoSn);
        params.put("animeSn", animedSn);
        // kw and token go out only as a pair; if either is empty, neither is sent.
        if(!TextUtils.isEmpty(kw) && !TextUtils.isEmpty(token)) {
            params.put("kw", kw);
            params.put("token", token);
        }
        // There is no in-flight guard, so every call issues a request and sets PREPARING again.
        requestStatus.setValue(RequestStatus.PREPARING);
        bahamut.get("https://api.lanvotix.com.tw/anime/v1/video.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                // A null result returns early and leaves the status at PREPARING.
                if(null == result) return;
                videoData = new VideoData(result.get("video").getAsJsonObject());
                // animeData arrives in the server's group order; the type-priority order is
                // applied only when setVideoTypeList runs after this.
                animeData = new AnimeData(result.get("anime").getAsJsonObject());
                // New lists are built rather than cleared, so lists obtained earlier from the
                // getters keep the previous video's entries.
                relatedAnimes = new ArrayList<>();
                JsonArray jsonArray = result.get("relatedAnime").getAsJsonArray();
                for(JsonElement element : jsonArray){
                    relatedAnimes.add(new AnimeListData(element.getAsJsonObject()));
                }

                relatedNews = new ArrayList<>();
                jsonArray = result.get("relatedGnn").getAsJsonArray();
                for(JsonElement element : jsonArray){
                    relatedNews.add(new UrlListData(element.getAsJsonObject()));
                }
                requestStatus.setValue(RequestStatus.PREPARED);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if(ERROR_CODE_GEO_AUTH == errorCode){
                    requestStatus.setValue(RequestStatus.FAILED_GEO_AUTH);
                }
                else {
                    requestStatus.setValue(RequestStatus.FAILED);
                }
            }
        });
    }

    public AnimeData getAnimeData(){
        return animeData;
    }

    public int getCurrentEndState() {
        return currentEndState;
    }

    public int getCurrentResolution() {
        return currentResolution;
    }

    public long getLocalHistory(){
        // With no video loaded there is no sn to look up, so 0 is returned.
        if(videoData == null) return 0L;
        return historyManager.getLocalHistory(videoData.sn);
    }

    public String getLocalHistoryTimeStamp(){
        // Like getLocalHistory, this returns an empty string when no video is loaded.
        if(videoData == null) return "";
        return historyManager.getLocalHistoryTimeStamp(videoData.sn);
    }

    public PlayerManager getPlayerManager(){
        return playerManager;
    }

    public ArrayList<BaseListData> getRelatedAnimes(){
        return relatedAnimes;
    }

    public ArrayList<BaseListData> getRelatedNews(){
        return relatedNews;
    }

    public MutableLiveData<RequestStatus> getRequestStatusLiveData(){
        return requestStatus;
    }

    public VideoData getVideoData(){
        return videoData;
    }

    /**
     * Scans in list order and returns the first label whose type matches; an unknown type or a
     * null list gives an empty string.
     */
    public String getVideoTypeLabel(int type){
        if(videoTypeList == null) return "";
        for(VideoTypeData data : videoTypeList){
            if(data.videoType == type) return data.videoTypeLabel;
        }
        return "";
    }

    public List<VideoTypeData>getVideoTypeList(){
        return videoTypeList;
    }

    public boolean isUiLockEnabled() {
        return isUiLockEnabled;
    }

    public void setCurrentEndState(int currentEndState) {
        this.currentEndState = currentEndState;
    }

    public void setCurrentResolution(int currentResolution) {
        this.currentResolution = currentResolution;
    }

    public void setShouldRefreshDetails(boolean shouldRefreshDetails) {
        this.shouldRefreshDetails = shouldRefreshDetails;
    }

    public void setShouldRefreshHistory(boolean shouldRefreshHistory) {
        this.shouldRefreshHistory = shouldRefreshHistory;
    }

    public void setUiLockEnabled(boolean isUiLockEnabled) {
        this.isUiLockEnabled = isUiLockEnabled;
    }

    public void setVideoTypeList(List<VideoTypeData> videoTypeList){
        this.videoTypeList = videoTypeList;
        // Reorders the current anime's episode groups right away; if no anime with episodes is
        // loaded yet, the list is only stored.
        sortVolumesByTypePriority(videoTypeList);
    }

    public boolean shouldRefreshDetails(){
        return shouldRefreshDetails;
    }

    public boolean shouldRefreshHistory(){
        return shouldRefreshHistory;
    }

    public boolean shouldVerifyParentMode(){
        return videoData != null && videoData.shouldVerifyParentMode;
    }

    public void updateLocalHistory(){
        // Saves only when a video is loaded and the player reports ready, storing the current
        // position and the duration under the video's sn.
        if(videoData != null && playerManager.isReady()){
            historyManager.updateLocalHistory(videoData.sn, playerManager.getCurrentPosition(), playerManager.getDuration());
        }
    }
}
