/*
 * Gives the UI the ad state held by the repository from AdRepository.getInstance: a status
 * LiveData, a native ad, and major and minor video ad lists. Whether a new request is due is
 * judged only against the repository's last fetch time.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.repository.AdRepository;
import tw.com.lanvotix.android.animad.status.AdStatus;

public class AdViewModel extends AndroidViewModel {

    /**
     * 30 seconds in milliseconds, the minimum age of the last fetch before a new ad is due.
     */
    private static final Long AD_REQUEST_INTERVAL_MS = 30000L;

    private AdRepository adRepository;

    public AdViewModel(Application application) {
        super(application);
        adRepository = AdRepository.getInstance(application);
    }

    public AdStatus getAdStatus() {
        // May be null if the LiveData holds no value yet.
        return adRepository.getAdStatusLiveData().getValue();
    }

    public LiveData<AdStatus> getAdStatusLiveData() {
        return adRepository.getAdStatusLiveData();
    }

    public NativeAd getNativeAd() {
        return adRepository.getNativeAd();
    }

    public List<VideoAdData> getVideoMajorAdList() {
        return adRepository.getVideoMajorAdList();
    }

    public List<VideoAdData> getVideoMinorAdList() {
        return adRepository.getVideoMinorAdList();
    }

    public void prepareAd() {
        adRepository.requestAd();
    }

    public void setVideoMajorAdList(List<VideoAdData> videoMajorAdList) {
        adRepository.setVideoMajorAdList(videoMajorAdList);
    }

    public void setVideoMinorAdList(List<VideoAdData> videoMinorAdList) {
        adRepository.setVideoMinorAdList(videoMinorAdList);
    }

    /**
     * Only check condition here, request should be done by {@link AdRepository}
     */
    public boolean shouldRequestNewAd() {
        // Strict comparison: with a last fetch at time t, a call at t+30000 returns false and one
        // at t+30001 returns true.
        return System.currentTimeMillis() - adRepository.getLastFetchedTime() > AD_REQUEST_INTERVAL_MS;
    }
}
