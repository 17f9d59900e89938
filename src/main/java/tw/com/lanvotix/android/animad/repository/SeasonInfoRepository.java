/*
 * Loads one season's schedule. fetchData sends the code set by setSeasonCode, then stores the
 * banner, the title and a map from each group key to its parsed anime entries. Progress goes out
 * through a LiveData that moves from NOT_PREPARED to PREPARING and then to PREPARED or FAILED, and
 * observers read the getters once PREPARED arrives. toggleSubscribe posts a subscribe or
 * unsubscribe request for one entry and reports success through a SimpleApiCallback.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.SeasonInfoAnimeData;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;
import tw.com.lanvotix.android.api.RequestParams;

public class SeasonInfoRepository {
    private static volatile SeasonInfoRepository instance;
    private BahamutAccount bahamut;
    /**
     * Keys sort in reverse string order, so a key "B" is iterated before "A".
     */
    private TreeMap<String, List<SeasonInfoAnimeData>> dataMap;
    /**
     * Empty until setSeasonCode is called; fetchData sends whatever value is held at call time.
     */
    private String seasonCode = "";
    private String seasonTitle = "";
    private String bannerUrl = "";
    private MutableLiveData<RequestStatus> requestStatusLiveData;

    public static SeasonInfoRepository getInstance(Context context){
        if(instance == null) {
            synchronized (SeasonInfoRepository.class) {
                if (instance == null){
                    // Only the first caller's context is used, reduced to its application context;
                    // later arguments are ignored.
                    instance = new SeasonInfoRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SeasonInfoRepository(Context context){
        bahamut = BahamutAccount.getInstance(context);
        dataMap = new TreeMap<>(Comparator.reverseOrder());
        requestStatusLiveData = new MutableLiveData<>();
        requestStatusLiveData.setValue(RequestStatus.NOT_PREPARED);
    }

    public void fetchData(){
        // A request already in flight makes repeat calls return, while PREPARED or FAILED allow a
        // new fetch. LiveData.setValue must run on the main thread, so fetchData must be called
        // there.
        if(RequestStatus.PREPARING == requestStatusLiveData.getValue()) return;
        requestStatusLiveData.setValue(RequestStatus.PREPARING);
        RequestParams params = new RequestParams();
        params.put("c", seasonCode);
        bahamut.get("https://api.lanvotix.com.tw/anime/v1/seasonal.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                bannerUrl = result.get("banner").getAsString();
                seasonTitle = result.get("title").getAsString();
                JsonObject acgs = result.get("acgs").getAsJsonObject();
                // A fresh map replaces the old one, so a map returned earlier by getSeasonInfoData
                // keeps the previous season's data.
                dataMap = new TreeMap<>(Comparator.reverseOrder());
                for (Map.Entry<String, JsonElement> entry : acgs.entrySet()) {
                    String date = entry.getKey();
                    JsonArray dateArr = entry.getValue().getAsJsonArray();
                    ArrayList<SeasonInfoAnimeData> list = new ArrayList<>();
                    for(JsonElement element : dateArr){
                        list.add(new SeasonInfoAnimeData(element.getAsJsonObject()));
                    }
                    dataMap.put(date, list);
                }
                // Set only after all fields are filled, so observers that react to PREPARED see
                // the banner, title and map together.
                requestStatusLiveData.setValue(RequestStatus.PREPARED);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Server errors and transport failures both end in FAILED, which also lets the
                // next fetchData go ahead.
                requestStatusLiveData.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onFailure(Exception e) {
                requestStatusLiveData.setValue(RequestStatus.FAILED);
            }
        });
    }

    public String getBannerUrl(){
        return bannerUrl;
    }

    public MutableLiveData<RequestStatus> getRequestStatusLiveData(){
        return requestStatusLiveData;
    }

    public TreeMap<String, List<SeasonInfoAnimeData>> getSeasonInfoData() {
        return dataMap;
    }

    public String getSeasonTitle(){
        return seasonTitle;
    }

    public void setSeasonCode(String code){
        this.seasonCode = code;
    }

    public void toggleSubscribe(final SeasonInfoAnimeData data, final SimpleApiCallback callback){
        String url;
        // The entry's current subscribed flag picks the endpoint: false subscribes, true
        // unsubscribes.
        if(!data.subscribed) url = "https://api.lanvotix.com.tw/mobile_app/anime/v1/subscribe.php";
        else url = "https://api.lanvotix.com.tw/mobile_app/anime/v1/unsubscribe.php";
        RequestParams params = new RequestParams();
        params.put("acg_sn", data.acgSn);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        bahamut.post(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                // Only success calls back, always with true and the same data object. The
                // subscribed flag is not changed here, and errors produce no callback.
                if(callback != null) callback.onResult(true, data);
            }
        });
    }
}
