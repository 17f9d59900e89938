/*
 * Loads one native ad for the playback page through the Google Mobile Ads AdLoader and reports
 * progress through an AdStatus LiveData that moves from NOT_PREPARED to PREPARING, then to
 * PREPARED or FAILED. The loaded ad is kept until the next successful load replaces and destroys
 * it. Besides the ad, the singleton holds two VideoAdData lists set by callers. It also stores the
 * time of the last request in default SharedPreferences, so callers can decide when to fetch
 * again.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.status.AdStatus;

import androidx.preference.PreferenceManager;

public class AdRepository {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AdRepository instance;

    private Context context;
    private SharedPreferences prefs;
    private MutableLiveData<AdStatus> adStatusLiveData;

    /**
     * Both lists start empty. The setters replace the references and the getters return the stored
     * lists themselves, so callers share one mutable list.
     */
    private List<VideoAdData> videoMajorAdList;
    private List<VideoAdData> videoMinorAdList;

    private NativeAd nativeAd;

    public static AdRepository getInstance(Context context) {

        if (instance == null) {
            synchronized (AdRepository.class) {
                if (instance == null) {

                    instance = new AdRepository(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private AdRepository(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        adStatusLiveData = new MutableLiveData<>();
        adStatusLiveData.setValue(AdStatus.NOT_PREPARED);

        videoMajorAdList = new ArrayList<>();
        videoMinorAdList = new ArrayList<>();
    }

    /**
     * Walks each adapter response of a failed load and reads the class name, code and message of
     * every adapter that reported an error. A null response info skips the walk.
     */
    private void debugLogLoadAdError(LoadAdError error) {

        error.getMessage();
        ResponseInfo info = error.getResponseInfo();
        if (null != info) {
            List<AdapterResponseInfo> adapterResponseInfoList = info.getAdapterResponses();
            for (AdapterResponseInfo adapterResponseInfo : adapterResponseInfoList) {
                AdError adError = adapterResponseInfo.getAdError();
                if (null != adError) {
                    adapterResponseInfo.getAdapterClassName();
                    adError.getCode();
                    adError.getMessage();
                }
            }
        }
    }

    private void handleNativeAdLoaded(NativeAd ad) {
        Analytics.logEvent("OnPlaybackPageNativeAdLoaded", "AD");
        // The previous ad is destroyed before its reference is replaced, so at most one loaded ad
        // is held at a time.
        if (null != this.nativeAd) {
            this.nativeAd.destroy();
        }
        this.nativeAd = ad;
        adStatusLiveData.setValue(AdStatus.PREPARED);
    }

    private void updateLastFetchedTime() {
        // Stored as epoch milliseconds at request time rather than load time, so a request that
        // later fails still counts as a fetch.
        prefs.edit().putLong("native_ad_last_fetched_time", System.currentTimeMillis()).apply();
    }

    public LiveData<AdStatus> getAdStatusLiveData() {
        return adStatusLiveData;
    }

    public long getLastFetchedTime() {
        // Returns 0 when no request has ever been made, which reads as the oldest possible fetch.
        return prefs.getLong("native_ad_last_fetched_time", 0L);
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public List<VideoAdData> getVideoMajorAdList() {
        return videoMajorAdList;
    }

    public List<VideoAdData> getVideoMinorAdList() {
        return videoMinorAdList;
    }

    public void requestAd() {
        // Video starts muted and without click-to-expand. The ad may carry several images and asks
        // for landscape media.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).setClickToExpandRequested(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setRequestMultipleImages(true)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE).build();

        // A successful load goes to handleNativeAdLoaded. A failed load logs the error and sets
        // FAILED.
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id))
            .forNativeAd(this::handleNativeAdLoaded).withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Analytics.logAdError("OnPlaybackPageNativeAdFailedToLoad", loadAdError);
                    adStatusLiveData.setValue(AdStatus.FAILED);
                }
            }).withNativeAdOptions(adOptions).build();

        Analytics.logEvent("OnVideoPageNativeAdRequest", "AD");
        adLoader.loadAd(new AdManagerAdRequest.Builder().build());

        // PREPARING and the fetch time are set after loadAd is issued. The result arrives later
        // through the callbacks above.
        adStatusLiveData.setValue(AdStatus.PREPARING);
        updateLastFetchedTime();
    }

    public void setVideoMajorAdList(List<VideoAdData> videoMajorAdList) {
        this.videoMajorAdList = videoMajorAdList;
    }

    public void setVideoMinorAdList(List<VideoAdData> videoMinorAdList) {
        this.videoMinorAdList = videoMinorAdList;
    }
}
