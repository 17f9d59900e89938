/*
 * Holds the app-wide search state in one lazily created instance, so every screen sees the same
 * recent and hot keyword lists, result list, keyword and title. Recent history is fetched from the
 * server only for a logged-in account, and an in-flight flag drops overlapping fetches. When
 * logged in, clearing history goes to the server first, and the local list is emptied only after
 * that succeeds. Callers pass a Callback that runs once the list has changed.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.data.SearchTagListData;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.api.RequestParams;

public class SearchRepository {
    /**
     * volatile so the double-checked creation in getInstance gives other threads a fully built
     * object.
     */
    private static volatile SearchRepository instance;
    private Context context;
    private BahamutAccount bahamut;
    private List<SearchTagListData> recentList;
    private List<SearchTagListData> hotList;
    private List<ScoreAnimeListData> searchResultList;
    private String searchKeyword = "";
    private String resultTitle = "";
    /**
     * Counter behind generateId; the first call returns 100, the next 101, and so on.
     */
    private long id = 100;

    /**
     * Set before the history request and cleared in the handler's onFinish, so a second
     * fetchRecentSearchData call made while one is pending returns at once without calling its
     * callback.
     */
    private boolean isFetchingData = false;

    public interface Callback{
        void onFinish();
    }

    /**
     * Only the first call's context is used; later calls get the existing instance and their
     * argument is ignored.
     */
    public static SearchRepository getInstance(Context context){
        if(instance == null) {
            synchronized (SearchRepository.class) {
                if (instance == null){
                    instance = new SearchRepository(context);
                }
            }
        }
        return instance;
    }

    private SearchRepository(Context context){
        this.context = context;
        this.bahamut = BahamutAccount.getInstance(context);
        this.searchResultList = new ArrayList<>();
        recentList = new ArrayList<>();
        hotList = new ArrayList<>();
    }

    /**
     * A logged-out account has no server history, so only the in-memory list is emptied.
     */
    public void clearRecentList(final Callback callback){
        if(!bahamut.isLogged()) {
            clearLocalRecentList(callback);
            return;
        }
        clearRemoteAndLocalSearchHistory(callback);
    }

    private void clearLocalRecentList(Callback callback){
        recentList.clear();
        if(callback != null){
            callback.onFinish();
        }
    }

    private void clearRemoteAndLocalSearchHistory(final Callback callback){
        RequestParams params = new RequestParams();
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        bahamut.post("https://api.lanvotix.com.tw/mobile_app/anime/v1/clean_search_history.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int i, String s) {
                // Posting to the main looper shows the toast on the UI thread, whichever thread
                // delivers the error; the local list is kept and the callback is not invoked.
                new Handler(Looper.getMainLooper()).post(() -> ToastCompat.makeText(context, context.getString(R.string.animad_search_clear_recent_search_error),
                        Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onSuccess(JsonObject result) {
                clearLocalRecentList(callback);
            }
        });
    }

    public void fetchRecentSearchData(Callback callback){
        if(isFetchingData) return;
        if(!bahamut.isLogged()) {
            if(callback != null) callback.onFinish();
            return;
        }
        isFetchingData = true;
        RequestParams params = new RequestParams();
        params.put("getHistoryOnly", 1);
        bahamut.get("https://api.lanvotix.com.tw/anime/v1/search.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                // A response without a history key leaves recentList untouched and skips the
                // callback.
                if(result.has("history")){
                    JsonArray history = result.get("history").getAsJsonArray();
                    recentList.clear();
                    for(int i = 0; i < history.size(); i++) {
                        String keyword = history.get(i).getAsString();
                        // The array index becomes the tag's second value, so the first keyword
                        // gets 0 and the second gets 1.
                        recentList.add(new SearchTagListData(keyword, i));
                    }
                    if(callback != null){
                        callback.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                isFetchingData = false;
            }
        });
    }

    public long generateId(){
        return id++;
    }

    /**
     * Getters return the stored list objects themselves, so a change made by one caller shows up
     * for every other user of the repository.
     */
    public List<SearchTagListData> getHotList(){
        return hotList;
    }

    public List<SearchTagListData> getRecentList(){
        return recentList;
    }

    public List<ScoreAnimeListData> getSearchResultList(){
        return searchResultList;
    }

    public String getSearchKeyword(){
        return searchKeyword;
    }

    public String getTitle() { return resultTitle; }

    public void setHotList(List<SearchTagListData> hotList){
        this.hotList = hotList;
    }

    /**
     * Setters replace the reference, so a list obtained earlier from a getter no longer reflects
     * later updates; a later history fetch clears and refills whichever list is set here.
     */
    public void setRecentList(List<SearchTagListData> recentList){
        this.recentList = recentList;
    }

    public void setSearchKeyword(String keyword){
        this.searchKeyword = keyword;
    }

    public void setSearchResultList(List<ScoreAnimeListData> list){
        this.searchResultList = list;
    }

    public void setTitle(String title){
        this.resultTitle = title;
    }
}
