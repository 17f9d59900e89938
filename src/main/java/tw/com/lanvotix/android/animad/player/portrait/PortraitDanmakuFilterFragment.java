/*
 * Shows and edits the viewer's danmaku keyword filter in the portrait player: an on/off switch, a
 * text field with an add button, and a list of blocked keywords. On a first creation the fragment
 * fetches the switch state and keyword list from the server. On recreation it restores both from
 * the activity-scoped DanmakuViewModel, which onSaveInstanceState fills just before. Adding,
 * deleting and toggling each post a request through the account object, and adds and deletes reach
 * the adapter only in success callbacks. The callbacks that touch views return early once the
 * fragment has no context, so late replies leave the views alone.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.KeywordData;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuFilterLayoutBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.api.RequestParams;

public class PortraitDanmakuFilterFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, PortraitDanmakuFilterAdapter.Listener {
    public static final class Event {
        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    public static final String TAG = "danmaku_filter_setting";

    public static PortraitDanmakuFilterFragment newInstance() {
        return new PortraitDanmakuFilterFragment();
    }

    private static final String KEYWORDS_BLACK_ACTION_DELETE = "del";
    private static final String KEYWORDS_BLACK_ACTION_ADD = "add";
    /**
     * Only the add-button path checks this bound: with 50 keywords already listed, a tap shows the
     * limit toast instead of sending a request.
     */
    private static final int KEYWORDS_LIST_MAXIMUM = 50;
    private BaseActivity activity;
    private BahamutAccount bahamut;
    private PlayerDanmakuFilterLayoutBinding viewBinding;
    private PortraitDanmakuFilterAdapter adapter;
    private DanmakuViewModel danmakuViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity. The account and view model are taken from it here
        // because every later request and the saved-state path rely on them.
        activity = (BaseActivity)getActivity();
        bahamut = activity.getBahamut();
        // Scoped to the activity, so the filter state written here outlives this fragment's view
        // and can be read back after recreation.
        danmakuViewModel = new ViewModelProvider(activity).get(DanmakuViewModel.class);
        viewBinding = PlayerDanmakuFilterLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews();
        setAdapter();
        setListeners();
        // Runs last because it fills the switch and adapter that the three calls above have just
        // set up.
        handleSavedInstanceState(savedInstanceState);
    }

    private void setViews() {
        // Restyles the layout for the portrait theme: text and the add icon take the portrait text
        // color, while the empty view and its inner toast label get a transparent background.
        int backgroundColor = getResources().getColor(R.color.transparent);
        int textColor = getResources().getColor(R.color.danmaku_setting_portrait_text_color);
        viewBinding.danmakuFilterEnableSwitch.setTextColor(textColor);
        viewBinding.danmakuFilterKeywordsTitle.setTextColor(textColor);
        viewBinding.danmakuFilterKeywordEdittext.setTextColor(textColor);
        viewBinding.danmakuFilterAddButton.setColorFilter(textColor);
        viewBinding.emptyView.setBackgroundColor(backgroundColor);
        TextView toastTextView = viewBinding.emptyView.findViewById(R.id.toast_view);
        toastTextView.setBackgroundColor(backgroundColor);
        toastTextView.setTextColor(textColor);
    }

    private void setAdapter() {
        adapter = new PortraitDanmakuFilterAdapter();
        // Stable ids are requested, so RecyclerView expects the adapter's getItemId to give the
        // same id for the same keyword across updates.
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        // Fixed size tells RecyclerView that item changes never resize the list view itself, so
        // adds and removes avoid relayout of the parent.
        viewBinding.danmakuFilterKeywordsRecyclerView.setHasFixedSize(true);
        viewBinding.danmakuFilterKeywordsRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        viewBinding.danmakuFilterKeywordsRecyclerView.setLayoutManager(layoutManager);
        viewBinding.danmakuFilterKeywordsRecyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        // Both clickable views route to onClick, which tells them apart by view id.
        viewBinding.danmakuFilterEnableSwitch.setOnClickListener(this);
        viewBinding.danmakuFilterAddButton.setOnClickListener(this);
        viewBinding.danmakuFilterKeywordEdittext.setOnEditorActionListener(this);
    }

    private void handleSavedInstanceState(@Nullable Bundle savedInstanceState) {
        // A null bundle means a first creation, so the server is the source; otherwise the view
        // model holds what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            fetchData();
        }
        else {
            // Clearing first and toggling only when enabled leaves the switch equal to the stored
            // flag, whatever state the restored view had.
            viewBinding.danmakuFilterEnableSwitch.setChecked(false);
            if (danmakuViewModel.isKeywordFilterEnabled()) {
                viewBinding.danmakuFilterEnableSwitch.toggle();
            }
            adapter.setData(danmakuViewModel.getKeywordFilterData());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the switch and the adapter's list into the view model, the place
        // handleSavedInstanceState reads them back from after recreation.
        danmakuViewModel.setKeywordFilterEnabled(viewBinding.danmakuFilterEnableSwitch.isChecked());
        danmakuViewModel.setKeywordFilterData(adapter.getData());
    }

    @Override
    public void fetchData() {
        // onFinish hides the empty view only while this progress bar is still shown, which leaves
        // room for the empty-list message that onSuccess may put there.
        viewBinding.emptyView.showProgressBar();
        final String tag = "DanmakuFilterFetchDataException";
        String url = "https://api.service.example/mobile_app/anime/v1/keywords_black_get.php";
        RequestParams params = new RequestParams();
        bahamut.get(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                // A null context means the fragment was detached before the reply came, so the
                // binding must not be touched.
                if (getContext() == null) {
                    return;
                }
                try {
                    // A state of 0 means enabled; any other number, e.g. 1, leaves the switch off.
                    // If Gson throws UnsupportedOperationException reading it, the raw response is
                    // logged and the callback ends before the keyword list is read.
                    boolean isEnabled = response.get("state").getAsInt() == 0;
                    danmakuViewModel.setKeywordFilterEnabled(isEnabled);
                    viewBinding.danmakuFilterEnableSwitch.setChecked(false);
                    if (isEnabled) {
                        viewBinding.danmakuFilterEnableSwitch.toggle();
                    }
                }
                catch (UnsupportedOperationException e) {
                    Analytics.debugLog(tag, new AnalyticsParams()
                            .put("errorMessage", String.valueOf(e.getMessage()))
                            .put("response", String.valueOf(response)));
                    return;
                }
                JsonArray keywords = response.get("keywords").getAsJsonArray();
                // An empty array stores an empty list in the view model and shows the empty-list
                // message in place of rows.
                if (keywords.isEmpty()) {
                    danmakuViewModel.setKeywordFilterData(new ArrayList<>());
                    viewBinding.emptyView.showToastr(R.string.danmaku_filter_empty_keyword_list);
                }
                else {
                    ArrayList<KeywordData> danmakuList = new ArrayList<>();
                    // Each array entry must be a JSON object; it becomes one KeywordData row, kept
                    // in server order.
                    for (JsonElement element : keywords) {
                        danmakuList.add(new KeywordData(element.getAsJsonObject()));
                    }
                    adapter.setData(danmakuList);
                    danmakuViewModel.setKeywordFilterData(danmakuList);
                }
            }

            @Override
            public void onFinish() {
                if (getContext() == null) {
                    return;
                }
                if (viewBinding.emptyView.isProgressShown()) {
                    viewBinding.emptyView.hide();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.danmaku_filter_enable_switch:
                toggleFilterEnable();
                break;
            case R.id.danmaku_filter_add_button:
                // The keyboard is hidden before the size check so it closes whether or not the
                // keyword is sent.
                Static.hideSoftKeyboard(activity, viewBinding.danmakuFilterKeywordEdittext);
                // e.g. 49 rows allows one more add, while 50 shows the limit toast.
                if (adapter.getItemCount() < KEYWORDS_LIST_MAXIMUM) {
                    addKeyword(viewBinding.danmakuFilterKeywordEdittext.getText().toString());
                }
                else {
                    ToastCompat.makeText(activity, R.string.danmaku_filter_limit_exceeded, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            addKeyword(viewBinding.danmakuFilterKeywordEdittext.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the editor's default done handling still
        // runs.
        return false;
    }

    @Override
    public void onKeywordDelete(KeywordData data) {
        deleteKeyword(data);
    }

    /**
     * The request carries no on/off value, only the CSRF verify code; the switch has already
     * changed state from the click itself.
     */
    private void toggleFilterEnable() {
        RequestParams params = new RequestParams();
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        bahamut.post("https://api.service.example/mobile_app/anime/v1/danmu_black.php", params, new BahamutResponseHandler() {});
    }

    private void addKeyword(String keyword) {
        // Empty text shows a toast and sends nothing; text is not trimmed, so a run of spaces is
        // sent as a keyword.
        if (keyword.isEmpty()) {
            ToastCompat.makeText(activity, R.string.danmaku_filter_empty_keyword, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled for the life of the request so repeated taps cannot send the
        // same keyword again; onFinish re-enables it.
        viewBinding.danmakuFilterAddButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("action", KEYWORDS_BLACK_ACTION_ADD);
        params.put("keyword", keyword);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        bahamut.post("https://api.service.example/mobile_app/anime/v1/keywords_black_set.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                if (getContext() == null) {
                    return;
                }
                // The new row is built from the server reply, not from the typed text.
                adapter.add(new KeywordData(response));
                // A count of 1 means the list was empty before, so the empty message is hidden;
                // otherwise the list scrolls to the last row, e.g. position 4 when five rows
                // exist.
                if (adapter.getItemCount() == 1) {
                    viewBinding.emptyView.hide();
                }
                else {
                    viewBinding.danmakuFilterKeywordsRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                // The field is cleared only on success, so a failed request keeps the text for
                // another try.
                viewBinding.danmakuFilterKeywordEdittext.setText(null);
            }

            @Override
            public void onFinish() {
                if (getContext() == null) {
                    return;
                }
                viewBinding.danmakuFilterAddButton.setEnabled(true);
            }
        });
    }

    /**
     * The server is given the keyword's ksn, and the local row is removed only after a successful
     * reply, so a failed delete leaves the list unchanged.
     */
    private void deleteKeyword(final KeywordData data) {
        RequestParams params = new RequestParams();
        params.put("action", KEYWORDS_BLACK_ACTION_DELETE);
        params.put("ksn", data.ksn);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        bahamut.post("https://api.service.example/mobile_app/anime/v1/keywords_black_set.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonArray response) {
                if (getContext() == null) {
                    return;
                }
                adapter.remove(data);
                // Removing the last row brings back the empty-list message.
                if (adapter.getItemCount() == 0) {
                    viewBinding.emptyView.showToastr(R.string.danmaku_filter_empty_keyword_list);
                }
            }
        });
    }
}
