/*
 * Loads the reasons a user can pick when reporting, for a given accuse type, and exposes the
 * loading state through requestStatus. fetchData drops calls while a request is running, turns
 * each JSON object value in the response into a TagData, and swaps in the whole list on success.
 */
package tw.com.lanvotix.android.animad.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.api.RequestParams;

/**
 * 檢舉儲存庫
 */
public class ReportRepository {

    private static volatile ReportRepository instance;

    /**
     * The account passed after the first call is ignored.
     */
    public static ReportRepository getInstance(@NonNull final BahamutAccount bahamut) {
        if (null == instance) {
            synchronized (ReportRepository.class) {
                if (null == instance) {
                    instance = new ReportRepository(bahamut);
                }
            }
        }
        return instance;
    }

    private BahamutAccount bahamut;
    private ArrayList<TagData> reportCommentReasons;
    private MutableLiveData<RequestStatus> requestStatus;

    private ReportRepository(@NonNull final BahamutAccount account) {
        this.bahamut = account;
        this.reportCommentReasons = new ArrayList<>();
        this.requestStatus = new MutableLiveData<>(RequestStatus.NOT_PREPARED);
    }

    /**
     * 取得檢舉原因資料
     * @param accuseType 檢舉類型
     */
    public void fetchData(final int accuseType) {
        // While PREPARING, a call is dropped even if its accuseType differs, so the list may
        // belong to the earlier type.
        if (RequestStatus.PREPARING == requestStatus.getValue()) return;

        requestStatus.setValue(RequestStatus.PREPARING);

        RequestParams params = new RequestParams();
        params.put("accuseType", accuseType);
        bahamut.get("https://wall.videosite.example/app/v1/accuse_reason_list.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                requestStatus.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onSuccess(@NonNull JsonObject response) {
                if (null == response) return;

                ArrayList<TagData> reasons = new ArrayList<>();
                // Keys are ignored and only object values become reasons, in the order the
                // response lists them; for example {"a": {...}, "b": 5} yields one reason.
                for (Map.Entry<String, JsonElement> entry : response.entrySet()) {
                    if (entry.getValue() instanceof JsonObject) {
                        JsonObject rawObj = entry.getValue().getAsJsonObject();
                        reasons.add(new TagData(rawObj));
                    }
                }
                // The list is replaced only on success, so after a failure getReportCommentReasons
                // still returns the last loaded reasons.
                reportCommentReasons = reasons;
                requestStatus.setValue(RequestStatus.PREPARED);
            }
        });
    }

    @NonNull
    public List<TagData> getReportCommentReasons() {
        return reportCommentReasons;
    }

    @NonNull
    public MutableLiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatus;
    }

}
