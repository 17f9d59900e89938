/*
 * Loads a season's anime through SeasonInfoRepository. setSeasonCode hands a season code to the
 * repository, and fetchData starts the load and returns the status LiveData. The banner URL,
 * season title and anime lists grouped by string key are then read back from the repository.
 * toggleSubscribe passes one anime's subscription change to the repository together with a
 * callback for the result.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.TreeMap;

import tw.com.lanvotix.android.animad.data.SeasonInfoAnimeData;
import tw.com.lanvotix.android.animad.repository.SeasonInfoRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public class SeasonInfoViewModel extends AndroidViewModel {
    private SeasonInfoRepository repository;

    public SeasonInfoViewModel(Application app) {
        super(app);
        repository = SeasonInfoRepository.getInstance(app);
    }

    /**
     * Starts the fetch first and then returns the status LiveData through the same repository call
     * that getRequestStatusLiveData makes.
     */
    public LiveData<RequestStatus> fetchData() {
        repository.fetchData();
        return repository.getRequestStatusLiveData();
    }

    public String getBannerUrl() {
        return repository.getBannerUrl();
    }

    /**
     * 不需再使用此方法取得 live data。呼叫 ViewModel.fetchData() 即可自動回傳 live data。
     *
     * */
    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return repository.getRequestStatusLiveData();
    }

    public TreeMap<String, List<SeasonInfoAnimeData>> getSeasonInfoData() {
        return repository.getSeasonInfoData();
    }

    public String getSeasonTitle() {
        return repository.getSeasonTitle();
    }

    public void setSeasonCode(String code) {
        repository.setSeasonCode(code);
    }

    public void toggleSubscribe(SeasonInfoAnimeData anime, SimpleApiCallback callback) {
        repository.toggleSubscribe(anime, callback);
    }
}
