/*
 * Deprecated view model for the watch history list that forwards to the repository from
 * HistoryRepositoryCompat.getInstance. Loading goes through one private fetchData, which starts a
 * request and returns the request status LiveData; refreshData calls it with true and the public
 * fetchData calls it with false. Entries, expanded state, paging and an end-of-data flag are read
 * back from the repository.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;
import android.util.SparseBooleanArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tw.com.lanvotix.android.animad.HistoryAdapter;
import tw.com.lanvotix.android.animad.repository.HistoryRepositoryCompat;
import tw.com.lanvotix.android.animad.status.RequestStatus;

@Deprecated
public class HistoryViewModelCompat extends AndroidViewModel {

    private HistoryRepositoryCompat repository;

    public HistoryViewModelCompat(Application application) {
        super(application);
        init(application);
    }

    /**
     * The flag is passed straight to the repository; the LiveData returned is the same one
     * getRequestStatusLiveData gives.
     */
    private LiveData<RequestStatus> fetchData(boolean isRefresh) {
        repository.fetchData(isRefresh);
        return getRequestStatusLiveData();
    }

    private void init(Context context) {
        repository = HistoryRepositoryCompat.getInstance(context);
    }

    public void clearData() {
        repository.clearData();
    }

    public int getCurrentPage() {
        return repository.getCurrentPage();
    }

    public List<HistoryAdapter.BaseItem> getHistoryData() {
        return repository.getHistoryData();
    }

    public SparseBooleanArray getHistoryExpandedState() {
        return repository.getHistoryExpandedState();
    }

    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return repository.getRequestStatusLiveData();
    }

    public boolean hasNoMoreData() {
        return repository.hasNoMoreData();
    }

    public boolean isInitialized() {
        return repository.isInitialized();
    }

    public void refreshData() {
        // The returned LiveData is dropped; observe getRequestStatusLiveData to see the result.
        fetchData(true);
    }

    public LiveData<RequestStatus> fetchData() {
        return fetchData(false);
    }
}
