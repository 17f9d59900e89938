/*
 * Loads report reasons through ReportRepository, which is built from the BahamutAccount for the
 * application context. fetchData starts a request for a given type and returns the repository's
 * status LiveData. getReportCommentReasons reads the reasons the repository holds.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.repository.ReportRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public class ReportViewModel extends AndroidViewModel {
    /**
     * A type value callers can pass to fetchData.
     */
    public static final int REPORT_TYPE_ANIMAD = 7;

    private ReportRepository repository;

    public ReportViewModel(Application app) {
        super(app);
        init(app);
    }

    private void init(Context context) {
        BahamutAccount account = BahamutAccount.getInstance(context);
        repository = ReportRepository.getInstance(account);
    }

    public LiveData<RequestStatus> fetchData(int type) {
        repository.fetchData(type);
        return getRequestStatusLiveData();
    }

    public List<TagData> getReportCommentReasons() {
        return repository.getReportCommentReasons();
    }

    /**
     * Reads the status once instead of observing it. The result is null if the LiveData has no
     * value yet.
     */
    public RequestStatus getRequestStatus() {
        return getRequestStatusLiveData().getValue();
    }

    /**
     * 不需再使用此方法取得 live data。呼叫 ViewModel.fetchData() 即可自動回傳 live data。
     *
     * */
    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return repository.getRequestStatusLiveData();
    }
}
