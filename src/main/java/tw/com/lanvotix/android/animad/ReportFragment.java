/*
 * A non-cancelable dialog that lets the user report an item whose id is passed under
 * BUNDLE_KEY_REPORT_ID. Report reasons come from ReportViewModel: if it is already PREPARED they
 * are shown at once, otherwise a loading view stays up while fetchData(7) is observed and the list
 * fills once the loading view hides. Confirm checks the chosen reason and the extra text, posts
 * the report through BahamutAccount, and dismisses the dialog after two seconds or when the
 * request finishes, whichever happens first.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonArray;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.FragmentReportBinding;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.view.LoadingView;
import tw.com.lanvotix.android.animad.viewModel.ReportViewModel;
import tw.com.lanvotix.android.api.RequestParams;

public class ReportFragment extends DialogFragment implements View.OnClickListener {
    public static final String BUNDLE_KEY_REPORT_ID = "report_id";

    public static final String TAG = ReportFragment.class.getSimpleName();

    private ReportReasonAdapter adapter;

    /**
     * 登入帳號資訊
     */
    private BahamutAccount bahamut;

    private long reportId;

    private FragmentReportBinding viewBinding;

    private ReportViewModel viewModel;

    private void fetchReportReasons() {
        // The ViewModel is scoped to this fragment, so reasons fetched earlier, for example before
        // a configuration change, are reused without another request.
        if (RequestStatus.PREPARED == viewModel.getRequestStatus()) {
            // get report reason content
            adapter.setData(viewModel.getReportCommentReasons());
        } else {
            showLoading();

            // start to fetch data
            observeRequestStatus();
        }
    }

    private void hideLoading() {
        hideLoading(null);
    }

    private void hideLoading(LoadingView.Callback callback) {
        viewBinding.progress.hide(callback);
    }

    private void hideLoadingAndUpdateData() {
        hideLoading(new LoadingView.Callback() {
            @Override
            public void onLoadingHidden() {
                // The list is filled only after LoadingView reports itself hidden, not at the
                // moment the data arrives.
                adapter.setData(viewModel.getReportCommentReasons());
            }

            @Override
            public void onLoadingShown() {
                // ignore
            }
        });
    }

    private void init() {
        // account module
        bahamut = BahamutAccount.getInstance(getContext());

        // get argument
        Bundle arguments = getArguments();
        // A missing key yields 0, but the arguments Bundle itself must exist, as it does when the
        // fragment comes from newInstance.
        reportId = arguments.getLong(BUNDLE_KEY_REPORT_ID, 0L);

        // view model
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
    }

    private void handleRequestStatus(RequestStatus status) {
        // Only PREPARED and FAILED are handled; any other status leaves the loading view shown,
        // and FAILED hides it without setting any data.
        switch (status) {
            case PREPARED:
                hideLoadingAndUpdateData();
                break;
            case FAILED:
                hideLoading();
                break;
        }
    }

    /**
     * Runs two seconds after sending and closes the dialog whether or not the request has answered
     * yet.
     */
    private void handleSendReportDelayed() {
        hideLoading();

        dismiss();
    }

    public static ReportFragment newInstance(Bundle bundle) {
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void observeRequestStatus() {
        // The same type value 7 is sent as accuseType in sendReport.
        viewModel.fetchData(7).observe(this, this::handleRequestStatus);
    }

    private void sendReport() {
        int reportReason = adapter.getReportReason();
        // A negative value means no reason has been selected, so a toast is shown and nothing is
        // sent.
        if (reportReason < 0) {
            ToastCompat.makeText(getContext(), R.string.report_reason_not_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        String extraInfo = viewBinding.reportExtraInfoContent.getText().toString();
        // The limit counts String.length(): 50 characters passes, while 51 shows the toast and
        // stops the send.
        if (extraInfo.length() > 50) {
            ToastCompat.makeText(getContext(), R.string.report_reason_extra_info_exceed_limit, Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("id", reportId);
        params.put("accuseType", 7);
        params.put("reasonType", reportReason);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());

        // Empty extra text is left out instead of being sent as an empty accuseText.
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put("accuseText", extraInfo);
        }

        showLoading();

        // Handler() binds to the calling thread's looper, here the main thread that delivered the
        // click.
        new Handler().postDelayed(this::handleSendReportDelayed, 2000);

        bahamut.post("https://wall.portal.example/app/v1/accuse_new.php", params, new BahamutResponseHandler() {
            @Override
            public void onFinish() {
                hideLoading();

                ReportFragment.this.dismiss();
            }

            @Override
            public void onSuccess(JsonArray response) {
                // The toast and analytics event are skipped when the fragment is no longer
                // attached, which can happen once the two-second timer has already dismissed it.
                if (ReportFragment.this.getContext() != null) {
                    Toast.makeText(ReportFragment.this.getContext(), R.string.comment_accuse_success, Toast.LENGTH_SHORT).show();
                    Analytics.logEvent("\u6aa2\u8209\u7559\u8a00", "\u64ad\u653e\u9801");
                }
            }
        });
    }

    private void setLayout() {
        adapter = new ReportReasonAdapter();

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);

        viewBinding.reportReasonRecyclerView.setLayoutManager(layoutManager);
        viewBinding.reportReasonRecyclerView.setAdapter(adapter);
        // 8 dp is converted to pixels for SpaceItemDecoration, so the spacing scales with screen
        // density.
        int size = Static.dp2px(getContext(), 8.0F);
        viewBinding.reportReasonRecyclerView.addItemDecoration(new SpaceItemDecoration(size, 12));

        viewBinding.reportCancelButton.setOnClickListener(this);
        viewBinding.reportConfirmButton.setOnClickListener(this);
    }

    private void showLoading() {
        viewBinding.progress.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.report_cancel_button) {
            dismiss();
        } else if (id == R.id.report_confirm_button) {
            sendReport();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_RoundCornerDialog);
        // Back presses and outside touches do not close the dialog; only the cancel button, the
        // send timer or the finished request do.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentReportBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init supplies viewModel and setLayout creates the adapter, and fetchReportReasons needs
        // both, so these three calls must stay in this order.
        init();

        setLayout();

        fetchReportReasons();
    }
}
