/*
 * Loads the signed-in account's profile through ProfileRepository, which is built from the
 * BahamutAccount for the application context. fetchProfile starts the request and hands back the
 * repository's status LiveData, so callers can observe progress and then read the result with
 * getUserProfile.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.repository.ProfileRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public class ProfileViewModel extends AndroidViewModel {
    private ProfileRepository repository;

    public ProfileViewModel(Application app) {
        super(app);
        init(app);
    }

    private void init(Context context) {
        BahamutAccount account = BahamutAccount.getInstance(context);
        repository = ProfileRepository.getInstance(account);
    }

    public LiveData<RequestStatus> fetchProfile() {
        repository.fetchProfile();
        return getRequestStatusLiveData();
    }

    /**
     * A one-time snapshot of the status LiveData. It is null while no status has been set, because
     * LiveData.getValue returns null in that case.
     */
    public RequestStatus getRequestStatus() {
        return getRequestStatusLiveData().getValue();
    }

    /**
     * 不需再使用此方法取得 live data。呼叫 ViewModel.fetchProfile() 即可自動回傳 live data。
     *
     * */
    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return repository.getRequestStatusLiveData();
    }

    public ProfileData getUserProfile() {
        return repository.getUserProfile();
    }
}
