/*
 * Caches one ProfileData for the logged-in user and exposes its loading state as LiveData.
 * fetchProfile requests the profile and moves requestStatus to PREPARING, then to PREPARED or
 * FAILED. setUserProfile lets a caller supply profile JSON directly and marks it PREPARED the same
 * way. Readers call getUserProfile after PREPARED; before any load it returns an empty
 * ProfileData.
 */
package tw.com.lanvotix.android.animad.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public class ProfileRepository {

    private static volatile ProfileRepository instance;

    /**
     * Later calls return the first instance and ignore the account they pass.
     */
    public static ProfileRepository getInstance(@NonNull final BahamutAccount bahamut) {
        if (null == instance) {
            synchronized (ProfileRepository.class) {
                if (null == instance) {
                    instance = new ProfileRepository(bahamut);
                }
            }
        }
        return instance;
    }

    private BahamutAccount bahamut;
    private MutableLiveData<RequestStatus> requestStatus;
    private ProfileData profileData;

    private ProfileRepository(@NonNull final BahamutAccount account) {
        this.bahamut = account;
        this.profileData = new ProfileData();
        this.requestStatus = new MutableLiveData<>(RequestStatus.NOT_PREPARED);
    }

    @NonNull
    public MutableLiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatus;
    }

    @NonNull
    public ProfileData getUserProfile() {
        return profileData;
    }

    public void setUserProfile(@NonNull final JsonObject content) {
        this.profileData = new ProfileData(content);
        requestStatus.setValue(RequestStatus.PREPARED);
    }

    public void fetchProfile() {
        // A call made while a fetch is running returns at once, so only one request is in flight.
        if (RequestStatus.PREPARING == requestStatus.getValue()) return;

        requestStatus.setValue(RequestStatus.PREPARING);

        bahamut.get("https://api.videosite.example/mobile_app/bahamut/v1/profile.php", null, new BahamutResponseHandler(true) {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                requestStatus.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onSuccess(@NonNull JsonObject response) {
                if (null == response) return;

                // Replaces the object instead of updating it, so a ProfileData taken earlier keeps
                // the old values.
                profileData = new ProfileData(response);
                requestStatus.setValue(RequestStatus.PREPARED);
            }
        });
    }

}
