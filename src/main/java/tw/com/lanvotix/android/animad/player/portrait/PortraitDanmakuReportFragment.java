/*
 * Shows the current episode's danmaku as a checkable list so the user can pick entries and report
 * them. On resume the list is filled from the shared DanmakuViewModel, unless both danmaku sources
 * are off, in which case a notice replaces the list and the button. The first current-time value
 * then scrolls the list near the playing position. Adapter check callbacks enable or disable the
 * report button, and a click sends the selected serial numbers in one POST whose outcome
 * re-enables the button or clears the selection.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuReportLayoutBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.api.RequestParams;

public class PortraitDanmakuReportFragment extends BaseFragment
        implements View.OnClickListener,
        PortraitDanmakuReportAdapter.OnDanmakuCheckListener {

    public static final String TAG = "PortraitDanmakuReportFragment";

    private BahamutAccount bahamut;
    private BaseActivity activity;

    private DanmakuViewModel danmakuViewModel;
    private PortraitDanmakuReportAdapter adapter;

    private PlayerDanmakuReportLayoutBinding viewBinding;

    public static PortraitDanmakuReportFragment newInstance() {
        return new PortraitDanmakuReportFragment();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view model is taken from the activity scope, so this page shares danmaku data, play
        // speed and source switches with the player and the other tabs.
        activity = (BaseActivity) getActivity();
        bahamut = activity.getBahamut();
        danmakuViewModel = new ViewModelProvider(activity).get(DanmakuViewModel.class);
        viewBinding = PlayerDanmakuReportLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUi();
        setAdapter();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With both sources disabled, the early return skips loading data and registering the time
        // observer, so the list stays hidden with whatever it last held.
        if (!danmakuViewModel.getDanmakuSourceTwEnabled() &&
                !danmakuViewModel.getDanmakuSourceHkEnabled()) {
            viewBinding.recyclerView.setVisibility(View.GONE);
            viewBinding.reportDanmakuButton.setVisibility(View.GONE);
            viewBinding.reportDanmakuSourceDisabledView.setVisibility(View.VISIBLE);
            return;
        }

        viewBinding.recyclerView.setVisibility(View.VISIBLE);
        viewBinding.reportDanmakuButton.setVisibility(View.VISIBLE);
        viewBinding.reportDanmakuSourceDisabledView.setVisibility(View.GONE);

        // 載入留言資料
        adapter.setData(danmakuViewModel.getDanmakuList(), danmakuViewModel.getPlaySpeed());

        // 等待目前彈幕時間有值後, 再捲到對應的位置
        final LiveData<Long> currentDanmakuTimeLiveData = danmakuViewModel.getCurrentDanmakuTimeLiveData();
        // The observer is bound to the activity, not to this fragment's view, so it is removed by
        // hand on the first value; otherwise every resume would add another observer that
        // re-scrolls on each time update.
        currentDanmakuTimeLiveData.observe(activity, timeMs -> {
            // 只處理第一次收到的值, 收到後即移除 Observer
            currentDanmakuTimeLiveData.removeObservers(activity);

            // 將播放速度傳給 Adapter
            adapter.setPlaySpeed(danmakuViewModel.getPlaySpeed());

            // 找出當前時間對應留言在 List 中的位置, 並捲到指定的位置
            final int position = getCurrentDanmakuPosition(timeMs);
            viewBinding.recyclerView.scrollToPosition(position);
        });
    }

    private void setUi() {
        viewBinding.reportDanmakuDisabledView.setTextColor(getResources().getColor(R.color.danmaku_report_portrait_text_color));
        viewBinding.reportDanmakuSourceDisabledView.setTextColor(getResources().getColor(R.color.danmaku_report_portrait_text_color));
    }

    private void setAdapter() {
        adapter = new PortraitDanmakuReportAdapter(activity, bahamut, this);
        adapter.setHasStableIds(true);

        final LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        viewBinding.recyclerView.setLayoutManager(manager);
        viewBinding.recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        viewBinding.reportDanmakuButton.setOnClickListener(this);
    }

    /**
     * Returns the index of the last danmaku whose speed-scaled time is not past
     * currentDanmakuTime. For times 1000, 2000 and 3000 at speed 1.0: 2500 stops at index 2 and
     * returns 1, 500 stops at index 0 and returns 0, and 5000 never stops and returns 2. The
     * result matches the playing entry only when the list is in ascending time order.
     */
    private int getCurrentDanmakuPosition(final long currentDanmakuTime) {
        final List<DanmakuData> data = danmakuViewModel.getDanmakuList();
        // An empty list gives 0 instead of the -1 that the fall-through return would produce.
        if (data.isEmpty()) {
            return 0;
        }

        final float speed = danmakuViewModel.getPlaySpeed();
        for (int i = 0; i < data.size(); ++i) {
            final DanmakuData danmaku = data.get(i);
            if ((long) (danmaku.time * speed) > currentDanmakuTime) {
                return i > 0 ? (i - 1) : 0;
            }
        }

        return data.size() - 1;
    }

    /* PortraitDanmakuReportAdapter.OnDanmakuCheckListener */

    @Override
    public void onFirstDanmakuChecked() {
        // Enables reporting once the adapter signals a checked entry; onCheckedListClear disables
        // it again, so the button follows whether a selection exists.
        viewBinding.reportDanmakuButton.setEnabled(true);
    }

    @Override
    public void onCheckedListClear() {
        viewBinding.reportDanmakuButton.setEnabled(false);
    }

    /* View.OnClickListener */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_danmaku_button:
                // Each checked entry contributes its sn as a string, in the adapter's list order;
                // an empty selection sends nothing and logs no event.
                final List<DanmakuData> checkedDanmakuList = adapter.getCheckedList();
                final List<String> selected = new ArrayList<>();
                for (DanmakuData danmaku : checkedDanmakuList) {
                    selected.add(String.valueOf(danmaku.sn));
                }

                if (!selected.isEmpty()) {
                    reportDanmaku(selected);
                    // Logged when the request is sent, before any response, so it counts attempts
                    // rather than successful reports.
                    Analytics.logEvent("檢舉彈幕", "播放頁");
                }
                break;
        }
    }

    private void reportDanmaku(final List<String> selected) {
        // Disabling first blocks a second submit of the same selection while this request is
        // pending.
        viewBinding.reportDanmakuButton.setEnabled(false);

        final RequestParams params = new RequestParams();
        // All serial numbers go under one key as a list, so a single request reports the whole
        // selection, together with the verification code Static derives for the account.
        params.put("danmaku_sn", selected);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));

        bahamut.post("https://api.animeportal.example/mobile_app/anime/v1/danmu_accuse.php", params, new BahamutResponseHandler() {
            @Override
            public void onFailure(Exception e) {
                // The response may arrive after the fragment is detached; a null context makes the
                // handler return without touching views.
                if (getContext() == null) {
                    return;
                }

                viewBinding.reportDanmakuButton.setEnabled(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (getContext() == null) {
                    return;
                }

                ToastCompat.makeText(getContext(), R.string.danmaku_report_failed, Toast.LENGTH_SHORT).show();
                viewBinding.reportDanmakuButton.setEnabled(true);
            }

            @Override
            public void onSuccess(JsonObject data) {
                if (getContext() == null) {
                    return;
                }

                // On success the selection is cleared and the button is not re-enabled here, so
                // another report needs a new selection.
                adapter.clearCheckedList();

                ToastCompat.makeText(getContext(), R.string.danmaku_report_success, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
