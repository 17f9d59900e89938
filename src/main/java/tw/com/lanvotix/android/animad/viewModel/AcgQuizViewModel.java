/*
 * Exposes a quiz's data, progress and request state to the UI by forwarding every call to the
 * repository from AcgQuizRepository.getInstance. prepareQuiz starts the data request,
 * verifyQuizAnswer submits a chosen index, and onQuizDone reports completion. State is read either
 * as current values or as LiveData to observe.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import tw.com.lanvotix.android.animad.data.AcgQuizData;
import tw.com.lanvotix.android.animad.repository.AcgQuizRepository;
import tw.com.lanvotix.android.animad.status.AcgQuizStatus;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public class AcgQuizViewModel extends AndroidViewModel {

    private AcgQuizRepository acgQuizRepository;

    public AcgQuizViewModel(Application application) {
        super(application);
        acgQuizRepository = AcgQuizRepository.getInstance(application);
    }

    public AcgQuizData getQuizData() {
        return acgQuizRepository.getQuizData();
    }

    public AcgQuizStatus getQuizStatus() {
        return acgQuizRepository.getQuizStatus();
    }

    public LiveData<AcgQuizStatus> getQuizStatusLiveData() {
        return acgQuizRepository.getQuizStatusLiveData();
    }

    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return acgQuizRepository.getRequestStatusLiveData();
    }

    public boolean isQuizDone() {
        // Reads the LiveData's current value, which can be null before any status is set; null
        // never equals DONE, so this returns false then.
        return AcgQuizStatus.DONE == acgQuizRepository.getQuizStatusLiveData().getValue();
    }

    public boolean isQuizPrepared() {
        // Like isQuizDone, this is false while the request status is null or anything other than
        // PREPARED.
        return RequestStatus.PREPARED == acgQuizRepository.getRequestStatusLiveData().getValue();
    }

    public boolean isQuizPreparing() {
        return RequestStatus.PREPARING == acgQuizRepository.getRequestStatusLiveData().getValue();
    }

    public void onQuizDone() {
        acgQuizRepository.onQuizDone();
    }

    public void prepareQuiz() {
        acgQuizRepository.requestQuizData();
    }

    public boolean verifyAcgQuizQualification() {
        return acgQuizRepository.verifyQuizQualification();
    }

    public void verifyQuizAnswer(int selectedIndex) {
        acgQuizRepository.verifyQuizAnswer(selectedIndex);
    }
}
