/*
 * Shows the user's danmaku keyword blacklist and the keyword filter switch, inside either a player
 * activity (VideoActivity or PortraitVideoActivity) or the settings DanmakuFilterActivity, and the
 * host type picks the layout, colors and editing style. On first creation fetchData loads the
 * switch state, keywords and keyword limit from the server into the adapter and the
 * activity-scoped DanmakuViewModel. After recreation the same values are read back from that view
 * model, where onSaveInstanceState stored them. Adding goes through
 * DanmakuListViewModel.addFilterKeyword with onKeywordAdded as callback. Deleting posts a request
 * and removes the row on success. Outside DanmakuFilterActivity, focusing the text field opens a
 * DanmakuFilterEditFragment dialog; text passes through the list view model's edit cache, and
 * EventBus Events trigger the add or close.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.KeywordData;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.EmptyView;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.api.RequestParams;

/**
 * Acts as its own listener for view clicks, keyboard editor actions and row deletes from
 * DanmakuFilterAdapter.
 */
public class DanmakuFilterFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener, DanmakuFilterAdapter.Listener {

    public static final String TAG = DanmakuFilterFragment.class.getSimpleName();

    /**
     * Ids compared in onEvent. ADD runs addKeyword. CLOSE copies the edit cache into the inline
     * field and dismisses the editor dialog.
     */
    public static final String EVENT_DANMAKU_FILTER_ADD_KEYWORD = "animad.event.DANMAKU_FILTER_ADD_KEYWORD";
    public static final String EVENT_DANMAKU_FILTER_CLOSE = "animad.event.DANMAKU_FILTER_CLOSE";

    /**
     * Values for the "action" request parameter; deleteKeyword sends the delete value.
     */
    private static final String KEYWORDS_BLACK_ACTION_ADD = "add";
    private static final String KEYWORDS_BLACK_ACTION_DELETE = "del";

    /**
     * Posted on the default EventBus. The id chooses which branch onEvent takes.
     */
    public static final class Event {
        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    private ImageButton addButton;
    /**
     * Created in onViewCreated, so every method that reads it assumes the view has been built.
     */
    private DanmakuFilterAdapter adapter;
    private MemberViewModel memberViewModel;
    private BaseActivity activity;
    private BahamutAccount bahamut;
    private DanmakuListViewModel danmakuListViewModel;
    private DanmakuViewModel danmakuViewModel;
    private EmptyView emptyView;
    private SwitchCompat filterEnable;
    private TextView keywordCountText;
    private TextView keywordCountVipLabel;
    private EditText keywordEditText;
    private TextView keywordTitleDescription;
    private RecyclerView recyclerView;

    /**
     * The keyword comes from the inline field when hosted by DanmakuFilterActivity, and otherwise
     * from the edit cache that the dialog editor fills. It must pass three checks before any
     * request is made.
     */
    private void addKeyword() {

        // When the list view model reports the API as disabled, the add is dropped silently, with
        // no toast.
        if (!danmakuListViewModel.getApiEnabled()) {
            return;
        }

        String keyword;

        if (activity instanceof DanmakuFilterActivity) {
            keyword = keywordEditText.getText().toString().trim();
        } else {
            keyword = danmakuListViewModel.getFilterKeywordEditCache().trim();
        }

        // Trimmed first, so input made only of spaces counts as empty and gets the empty-keyword
        // toast.
        if (keyword.isEmpty()) {
            ToastCompat.makeText(activity, R.string.danmaku_filter_empty_keyword, Toast.LENGTH_SHORT).show();
            return;
        }

        // The limit is checked against the rows already shown. With a maximum of 20, a 20th row
        // blocks the next add with the limit toast.
        int maxFilterKeywords = danmakuViewModel.getDanmakuFilterMaximumKeywords();
        if (adapter.getItemCount() >= maxFilterKeywords) {
            ToastCompat.makeText(activity, R.string.danmaku_filter_limit_exceeded, Toast.LENGTH_SHORT).show();
            return;
        }

        // The list only changes in onKeywordAdded, after the view model reports back.
        danmakuListViewModel.addFilterKeyword(activity, keyword,
                (succeeded, data) -> onKeywordAdded(succeeded, data));
    }

    /**
     * Keeps the inline field and add button above the soft keyboard; only used in
     * DanmakuFilterActivity, where typing happens inline.
     */
    private void applyEdgeToEdgeImePadding() {
        List<View> viewList = new ArrayList<>();
        viewList.add(keywordEditText);
        viewList.add(addButton);
        EdgeToEdge.applyImePadding(viewList);
    }

    /**
     * Other hosts only need the field lifted off the bottom edge.
     */
    private void applyEdgeToEdgePadding() {
        EdgeToEdge.applyBottomMargin(keywordEditText);
    }

    /**
     * Sends the delete action with the keyword's ksn and the CSRF verify code. Only onSuccess is
     * overridden, so the row stays unless the request succeeds.
     */
    private void deleteKeyword(final KeywordData data) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", KEYWORDS_BLACK_ACTION_DELETE);
        requestParams.put("ksn", data.ksn);
        requestParams.put("vcode", Static.getCsrfVerifyCode(bahamut));

        String url = "https://api.anime-service.example/mobile_app/anime/v1/keywords_black_set.php";

        bahamut.post(url, requestParams, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonArray array) {
                // The response can arrive after the fragment has detached. A null context means no
                // views may be touched.
                if (DanmakuFilterFragment.this.getContext() == null) {
                    return;
                }

                adapter.remove(data);
                // Removing the last row brings back the empty-list message.
                if (adapter.getItemCount() == 0) {
                    emptyView.showToastr(R.string.danmaku_filter_empty_keyword_list);
                }
                updateDanmakuFilterCount();
            }
        });
    }

    private void findViews(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        filterEnable = view.findViewById(R.id.danmaku_filter_enable_switch);
        keywordTitleDescription = view.findViewById(R.id.danmaku_filter_keywords_description);
        keywordCountText = view.findViewById(R.id.danmaku_filter_keywords_count);
        keywordCountVipLabel = view.findViewById(R.id.danmaku_filter_keyword_count_vip_label);
        keywordEditText = view.findViewById(R.id.danmaku_filter_keyword_edittext);
        addButton = view.findViewById(R.id.danmaku_filter_add_button);
    }

    /**
     * Player hosts get the player layout and any other host gets the settings layout.
     * updateDanmakuFilterCount and onViewCreated repeat the same host test.
     */
    @LayoutRes
    private int getLayoutRes() {
        if (activity instanceof VideoActivity || activity instanceof PortraitVideoActivity) {
            return R.layout.player_danmaku_filter_layout;
        } else {
            return R.layout.setting_danmaku_filter_layout;
        }
    }

    /**
     * Expects data to be a Bundle holding a parcelable under "keyword". The pass flag is not read.
     * A missing bundle or keyword returns early, so the typed text and the open editor are kept.
     */
    private void onKeywordAdded(boolean pass, @Nullable Object data) {

        if (getContext() == null) {
            return;
        }

        KeywordData keyword = null;

        if (data != null) {
            Bundle bundle = (Bundle) data;
            keyword = bundle.getParcelable("keyword");
        }

        if (keyword == null) {
            return;
        }

        adapter.add(keyword);

        // The first row replaces the empty view, so that view is hidden. With more rows, the list
        // scrolls to its last position instead.
        if (adapter.getItemCount() == 1) {
            if (emptyView != null) {
                emptyView.hide();
            }
        } else {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        // Both the inline text and the cache are cleared, so neither editor reopens with the word
        // just added. Then any open editor dialog is dismissed and the count is refreshed.
        keywordEditText.setText("");
        danmakuListViewModel.setFilterKeywordEditCache("");
        hideDanmakuFilterEditor();
        updateDanmakuFilterCount();
    }

    /**
     * Only a gain of focus matters. In DanmakuFilterActivity typing stays inline. Other hosts drop
     * the focus at once and open the dialog editor instead.
     */
    private void onKeywordFocusChange(View view, boolean focus) {
        if (!focus) {
            return;
        }

        if (activity instanceof DanmakuFilterActivity) {
            return;
        }

        view.clearFocus();
        showDanmakuFilterEditor();
    }

    public static DanmakuFilterFragment newInstance() {
        return new DanmakuFilterFragment();
    }

    /**
     * A message dialog whose only button closes it.
     */
    private void showKeywordFilterDescription() {
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.danmaku_filter_keyword_description_dialog_message)
                .setPositiveButton(R.string.dialog_button_i_know, null)
                .show();
    }

    /**
     * The request carries only the CSRF verify code, with no switch value. The handler overrides
     * nothing, so the switch keeps the state the click gave it.
     */
    private void toggleFilterEnable() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("vcode", Static.getCsrfVerifyCode(bahamut));

        String url = "https://api.anime-service.example/mobile_app/anime/v1/danmu_black.php";

        bahamut.post(url, requestParams, new BahamutResponseHandler() {
        });
    }

    /**
     * Formats the count label from the adapter size and the stored maximum. With 21 of 20 the text
     * uses the exceeded color; with 20 of 20 it uses the normal color for the host's background.
     */
    private void updateDanmakuFilterCount() {
        int keywordCount = adapter.getItemCount();
        int maxKeywordCount = danmakuViewModel.getDanmakuFilterMaximumKeywords();

        keywordCountText.setText(getString(R.string.danmaku_filter_keyword_count, keywordCount, maxKeywordCount));

        @ColorRes final int color;
        if (keywordCount > maxKeywordCount) {
            color = R.color.danmaku_filter_keywords_limit_exceeded_text_color;
        } else if (activity instanceof VideoActivity || activity instanceof PortraitVideoActivity) {
            color = R.color.danmaku_filter_content_text_color_dark_background;
        } else {
            color = R.color.danmaku_filter_content_text_color;
        }
        keywordCountText.setTextColor(getContext().getResources().getColor(color));
    }

    /**
     * The host decides the insets: IME padding for DanmakuFilterActivity, bottom margin otherwise.
     */
    @Override
    public void applyEdgeToEdge() {
        if (getActivity() instanceof DanmakuFilterActivity) {
            applyEdgeToEdgeImePadding();
        } else {
            applyEdgeToEdgePadding();
        }
    }

    /**
     * Shows the progress bar, then makes a GET with empty parameters.
     */
    @Override
    public void fetchData() {
        emptyView.showProgressBar();

        String url = "https://api.anime-service.example/mobile_app/anime/v1/keywords_black_get.php";

        bahamut.get(url, new RequestParams(), new BahamutResponseHandler() {

            @Override
            public void onFinish() {
                // Both callbacks bail out on a null context because the fragment may be gone by
                // the time the response arrives.
                if (DanmakuFilterFragment.this.getContext() == null) {
                    return;
                }

                // Hides the empty view only while it still shows progress, so a message it is
                // displaying is left alone.
                if (emptyView != null && emptyView.isProgressShown()) {
                    emptyView.hide();
                }
            }

            @Override
            public void onSuccess(JsonObject data) {
                if (DanmakuFilterFragment.this.getContext() == null) {
                    return;
                }

                try {
                    // A state of 0 means the filter is on; any other number means off. A
                    // non-numeric state makes getAsInt throw, and the catch logs the error and raw
                    // response to analytics and stops, leaving keywords and the limit unread.
                    boolean filterEnabled = data.get("state").getAsInt() == 0;

                    danmakuViewModel.setKeywordFilterEnabled(filterEnabled);

                    // Unchecking and then toggling once when enabled leaves the switch checked
                    // exactly when the filter is enabled.
                    filterEnable.setChecked(false);
                    if (filterEnabled) {
                        filterEnable.toggle();
                    }
                } catch (UnsupportedOperationException e) {
                    AnalyticsParams params = new AnalyticsParams()
                            .put("errorMessage", String.valueOf(e.getMessage()))
                            .put("response", String.valueOf(data));

                    Analytics.debugLog("DanmakuFilterFetchDataException", params);

                    return;
                }

                JsonArray keywordArray = data.get("keywords").getAsJsonArray();
                // An empty array stores an empty list in the view model and shows the empty
                // message; the adapter's data is not replaced in this branch.
                if (keywordArray.isEmpty()) {
                    danmakuViewModel.setKeywordFilterData(new ArrayList<>());
                    emptyView.showToastr(R.string.danmaku_filter_empty_keyword_list);
                } else {
                    // The adapter and the view model receive the same list object.
                    ArrayList<KeywordData> keywordList = new ArrayList<>();
                    for (JsonElement element : keywordArray) {
                        keywordList.add(new KeywordData(element.getAsJsonObject()));
                    }

                    adapter.setData(keywordList);

                    danmakuViewModel.setKeywordFilterData(keywordList);
                }

                // The server's limit is stored before recounting, so the label and the add check
                // in addKeyword both use it.
                int maxKeywordCount = data.get("maxKeywordCount").getAsInt();

                danmakuViewModel.setDanmakuFilterMaximumKeywords(maxKeywordCount);

                updateDanmakuFilterCount();
            }
        });
    }

    /**
     * Finds the editor dialog by its tag and dismisses it; does nothing when none is shown.
     */
    public void hideDanmakuFilterEditor() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(DanmakuFilterEditFragment.TAG);
        if (fragment instanceof DanmakuFilterEditFragment) {
            DanmakuFilterEditFragment editFragment = (DanmakuFilterEditFragment) fragment;
            editFragment.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.danmaku_filter_enable_switch) {
            toggleFilterEnable();
        } else if (id == R.id.danmaku_filter_add_button) {
            // The soft keyboard is hidden before the add, so toasts and the list are not covered.
            Static.hideSoftKeyboard(activity, keywordEditText);
            addKeyword();
        } else if (id == R.id.danmaku_filter_keywords_description) {
            showKeywordFilterDescription();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity, which supplies the account client used for every
        // request.
        activity = (BaseActivity) getActivity();

        bahamut = activity.getBahamut();

        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);

        // Scoped to the activity, so these view models are shared with anything else in the same
        // activity that asks this provider for them, and they outlive the fragment's view.
        ViewModelProvider provider = new ViewModelProvider(activity);
        danmakuViewModel = provider.get(DanmakuViewModel.class);
        danmakuListViewModel = provider.get(DanmakuListViewModel.class);
        memberViewModel = provider.get(MemberViewModel.class);

        View view = inflater.inflate(getLayoutRes(), container, false);

        findViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Returning false leaves the keyboard's default handling in place after the add.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (6 == actionId) {
            // IME_ACTION_DONE == 6
            addKeyword();
        }

        return false;
    }

    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (EVENT_DANMAKU_FILTER_ADD_KEYWORD.equals(event.id)) {
            addKeyword();
        } else if (EVENT_DANMAKU_FILTER_CLOSE.equals(event.id)) {
            // Carries the text typed in the dialog back into the inline field before the dialog
            // closes.
            keywordEditText.setText(danmakuListViewModel.getFilterKeywordEditCache());
            hideDanmakuFilterEditor();
        }
    }

    @Override
    public void onKeywordDelete(KeywordData data) {
        deleteKeyword(data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refills the inline field from the edit cache each time the fragment resumes, so text
        // typed in the dialog is shown.
        keywordEditText.setText(danmakuListViewModel.getFilterKeywordEditCache());
    }

    /**
     * Saves the switch and the rows into the activity-scoped view model. onViewCreated reads them
     * back when a saved state exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        danmakuViewModel.setKeywordFilterEnabled(filterEnable.isChecked());
        danmakuViewModel.setKeywordFilterData(adapter.getData());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The underline marks the description as tappable; a tap opens the explanation dialog.
        keywordTitleDescription.getPaint().setUnderlineText(true);
        keywordTitleDescription.setOnClickListener(this);
        filterEnable.setOnClickListener(this);
        addButton.setOnClickListener(this);

        keywordEditText.setOnEditorActionListener(this);
        keywordEditText.setOnFocusChangeListener(this::onKeywordFocusChange);

        adapter =  new DanmakuFilterAdapter();
        // Stable ids depend on the ids that DanmakuFilterAdapter supplies.
        adapter.setHasStableIds(true);
        adapter.setListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        recyclerView = view.findViewById(R.id.danmaku_filter_keywords_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(activity, RecyclerView.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Over video, the empty view and its message get transparent backgrounds and dim white
        // text.
        if (activity instanceof VideoActivity || activity instanceof PortraitVideoActivity) {
            emptyView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            TextView messageView = emptyView.findViewById(R.id.toast_view);
            messageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            messageView.setTextColor(getResources().getColor(R.color.dim_white));
        }

        // A fresh creation fetches from the server. A recreation restores from the view model
        // without a request.
        if (savedInstanceState == null) {
            fetchData();
        } else {
            filterEnable.setChecked(false);
            if (danmakuViewModel.isKeywordFilterEnabled()) {
                filterEnable.toggle();
            }

            adapter.setData(danmakuViewModel.getKeywordFilterData());

            updateDanmakuFilterCount();
        }

        // The VIP label next to the count is shown only for VIP members.
        boolean isVip = memberViewModel.isMemberVIP();
        keywordCountVipLabel.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    /**
     * Any editor already shown under the tag is dismissed before a new one is shown, so one is not
     * left beneath the other.
     */
    public void showDanmakuFilterEditor() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(DanmakuFilterEditFragment.TAG);
        if (fragment instanceof DanmakuFilterEditFragment) {
            DanmakuFilterEditFragment editFragment = (DanmakuFilterEditFragment) fragment;
            editFragment.dismiss();
        }

        DanmakuFilterEditFragment editFragment = DanmakuFilterEditFragment.newInstance(new Bundle());
        editFragment.show(manager, DanmakuFilterEditFragment.TAG);
    }
}
