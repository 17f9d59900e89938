/*
 * Shows the player's danmaku list in a fragment, scrolls it to the comment nearest the current
 * playback time, and lets a tapped comment be reported to the server, have its sender muted
 * through the hosting video activity, or be copied. The activity-scoped view models supply the
 * list, playback speed, current time and a cache of unsent comment text. Editing happens in a
 * separate DanmakuEditFragment dialog, which this fragment opens, replaces or dismisses in answer
 * to taps and to DanmakuEditEvent messages on the default EventBus. Setup follows the lifecycle
 * order: onCreateView fills the fields and registers for events, onViewCreated builds the adapter,
 * and onResume fills and scrolls the list.
 */
package tw.com.lanvotix.android.animad;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.databinding.PlayerDanmakuReportLayoutBinding;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditEvent;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditFragment;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.view.DanmakuListPopupMenu;
import tw.com.lanvotix.android.api.RequestParams;

/**
 * Serves as the click listener for both toolbar buttons and as the row-tap listener that
 * DanmakuReportAdapter calls back.
 */
public class DanmakuReportFragment extends BaseFragment implements View.OnClickListener, DanmakuReportAdapter.OnDanmakuClickListener {

    public static final String TAG = "DanmakuReportFragment";

    /**
     * Set in initVariables by casting getActivity(), so the host must be a BaseActivity.
     */
    private BaseActivity activity;
    private PlayerDanmakuReportLayoutBinding viewBinding;
    /**
     * Holds the cache of unsent comment text, read in onResume and on the editor-hide event and
     * cleared after a successful send.
     */
    private DanmakuListViewModel danmakuFrameViewModel;
    private DanmakuViewModel danmakuViewModel;
    private BahamutAccount bahamut;
    /**
     * Replaced each time a row menu is shown and null before the first one, which is why
     * hidePopupMenu checks it.
     */
    private DanmakuListPopupMenu popupMenu;
    private DanmakuReportAdapter adapter;

    /**
     * Only posts the send request on the bus; whichever subscriber handles DANMAKU_SEND_PRESS does
     * the actual sending.
     */
    private void sendDanmaku() {
        DanmakuEditEvent event = new DanmakuEditEvent("animad.event.DANMAKU_SEND_PRESS");
        EventBus.getDefault().post(event);
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomMargin(viewBinding.danmakuEditText);
    }

    private void copyDanmakuContent(String content) {
        // getContext() is non-null only while the fragment is attached; the clip label is empty,
        // so only the copied text carries meaning.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", content);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the index of the last comment whose speed-scaled time is not after the given time.
     * With times 0, 100, 200, speed 1 and time 150, items 0 and 1 set position to 2, then item 2
     * (200 > 150) sets it to 1. If even the first item is later, the result is 0. The result is
     * meaningful only when the list is ordered by ascending time, since the loop stops at the
     * first later item.
     */
    private int getCurrentDanmakuPosition(long time) {
        int position = 0;
        List<DanmakuData> danmakuList = danmakuViewModel.getDanmakuList();
        // An empty list yields 0, which scrollToPosition then receives.
        if (danmakuList.isEmpty()) {
            return position;
        }

        float speed = danmakuViewModel.getPlaySpeed();
        for (int i = 0; i < danmakuList.size(); i++) {
            DanmakuData data = danmakuList.get(i);
            // Comment times are multiplied by the play speed so they can be compared with the time
            // value from the view model.
            long danmakuTime = (long) (data.time * speed);
            if (danmakuTime > time) {
                position = i > 0 ? i - 1 : 0;
                break;
            } else {
                // Reaching this for every item (no comment after the given time) leaves the last
                // index as the answer.
                position = danmakuList.size() - 1;
            }
        }

        return position;
    }

    private void hideDanmakuEditor() {
        // Looks the editor up by its tag and does nothing when none is showing.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(DanmakuEditFragment.TAG);
        if (fragment instanceof DanmakuEditFragment) {
            ((DanmakuEditFragment) fragment).dismiss();
        }
    }

    public void hidePopupMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    private void initVariables() {
        // Must run before anything reads the view models or the account, so onCreateView calls it
        // first.
        activity = (BaseActivity) getActivity();
        bahamut = activity.getBahamut();
        // Scoping the provider to the activity returns the same view model instances that other
        // users of that activity get for these classes.
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        danmakuViewModel = viewModelProvider.get(DanmakuViewModel.class);
        danmakuFrameViewModel = viewModelProvider.get(DanmakuListViewModel.class);
    }

    /**
     * The report branch is skipped for a comment already marked reported, which matches the
     * disabled menu entry built in showDanmakuItemMenu.
     */
    private void OnMenuItemClick(DanmakuListPopupMenu.PopupMenuItem item, DanmakuData selectedDanmaku) {
        switch (item.id) {
            case PopupMenuItems.INDEX_REPORT_DANMAKU:
                if (!selectedDanmaku.isReported) {
                    showReportDanmakuConfirmDialog(() -> onReportConfirmed(selectedDanmaku));
                }
                break;
            case PopupMenuItems.INDEX_MUTE_DANMAKU:
                showMuteDanmakuConfirmDialog(selectedDanmaku.userId, () -> onMuteConfirmed(selectedDanmaku));
                break;
            case PopupMenuItems.INDEX_COPY_DANMAKU:
                copyDanmakuContent(selectedDanmaku.content);
                break;
        }
    }

    private void onReportConfirmed(DanmakuData selectedDanmaku) {
        reportDanmaku(selectedDanmaku);
    }

    /**
     * Only the positive button runs the callback; the other buttons just let the dialog close
     * without acting.
     */
    private static void onReportDialogConfirm(DialogCallback callback, DialogInterface dialog, int button) {
        switch (button) {
            case AlertDialog.BUTTON_POSITIVE:
                callback.onConfirm();
                break;
            case AlertDialog.BUTTON_NEUTRAL:
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                break;
        }
    }

    private void onMuteConfirmed(DanmakuData selectedDanmaku) {
        // The two host checks are independent; on any other activity the mute request does
        // nothing.
        if (activity instanceof VideoActivity) {
            ((VideoActivity) activity).muteDanmaku(selectedDanmaku);
        }

        if (activity instanceof PortraitVideoActivity) {
            ((PortraitVideoActivity) activity).muteDanmaku(selectedDanmaku);
        }
    }

    private static void onMuteDialogConfirm(DialogCallback callback, DialogInterface dialog, int button) {
        switch (button) {
            case AlertDialog.BUTTON_POSITIVE:
                callback.onConfirm();
                break;
            case AlertDialog.BUTTON_NEUTRAL:
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                break;
        }
    }

    public static DanmakuReportFragment newInstance() {
        return new DanmakuReportFragment();
    }

    @Override
    public void onClick(View view) {
        // Switching on view ids covers only the style and send buttons registered in setListeners.
        switch (view.getId()) {
            case R.id.danmaku_style_button:
                showDanmakuStyleView();
                break;
            case R.id.danmaku_send_button:
                sendDanmaku();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with unregistration in onDestroyView, so each created view
        // registers exactly once.
        initVariables();
        EventBus.getDefault().register(this);
        viewBinding = PlayerDanmakuReportLayoutBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDanmakuClick(View view, Point point, DanmakuData selectedDanmaku) {
        showDanmakuItemMenu(view, point, selectedDanmaku);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away lets the next onCreateView register again,
        // because EventBus rejects a subscriber that is already registered.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuEditEvent event) {
        switch (event.id) {
            // Handlers run on the main thread because of ThreadMode.MAIN, so they may touch views
            // directly.
            case "animad.event.DANMAKU_EDITOR_SHOW":
                showDanmakuEditor();
                break;
            case "animad.event.DANMAKU_EDITOR_HIDE":
                // When the editor closes, its cached text is copied back into the inline field so
                // the draft stays visible.
                String content = danmakuFrameViewModel.getDanmakuEditCache().getDanmakuContent();
                viewBinding.danmakuEditText.setText(content);
                hideDanmakuEditor();
                break;
            case "animad.event.SEND_DANMAKU_SUCCESS":
                // A successful send clears both the inline field and the cache, so onResume does
                // not restore the sent text.
                viewBinding.danmakuEditText.setText("");
                danmakuFrameViewModel.clearDanmakuEditCache();
                hideDanmakuEditor();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (Event.EVENT_UPDATE_DANMAKU_LIST.equals(event.id)) {
            // Re-runs the whole onResume refresh, which reloads the list, rescrolls and restores
            // the draft text.
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is shown only when at least one of the two sources is enabled; otherwise the
        // placeholder view appears.
        boolean visible = danmakuViewModel.getDanmakuSourceTwEnabled() || danmakuViewModel.getDanmakuSourceHkEnabled();
        if (visible) {
            viewBinding.recyclerView.setVisibility(View.VISIBLE);
            viewBinding.reportDanmakuSourceDisabledView.setVisibility(View.GONE);
        } else {
            viewBinding.recyclerView.setVisibility(View.GONE);
            viewBinding.reportDanmakuSourceDisabledView.setVisibility(View.VISIBLE);
            // This early return also skips restoring the draft text below.
            return;
        }

        // Relies on setAdapter having run in onViewCreated, which precedes onResume.
        adapter.setData(danmakuViewModel.getDanmakuList(), danmakuViewModel.getPlaySpeed());

        LiveData<Long> timeLiveData = danmakuViewModel.getCurrentDanmakuTimeLiveData();
        // The observer is tied to the activity's lifecycle rather than the fragment's, and it
        // removes itself on its first value, so each onResume scrolls at most once.
        timeLiveData.observe(activity, (time) -> {
            // 避免重複滾動
            timeLiveData.removeObservers(activity);
            adapter.setPlaySpeed(danmakuViewModel.getPlaySpeed());
            int position = getCurrentDanmakuPosition(time);
            viewBinding.recyclerView.scrollToPosition(position);
        });

        // Restores the cached draft so text typed in the editor survives the fragment being
        // resumed.
        String content = danmakuFrameViewModel.getDanmakuEditCache().getDanmakuContent();
        viewBinding.danmakuEditText.setText(content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before onResume calls setData on it.
        setAdapter();
        setListeners();
    }

    private void reportDanmaku(DanmakuData selectedDanmaku) {
        ArrayList<String> danmakuSnList = new ArrayList<>();
        // The request takes a list of serial numbers, here holding only the selected comment.
        danmakuSnList.add(String.valueOf(selectedDanmaku.sn));
        RequestParams params = new RequestParams();
        params.put("danmaku_sn", danmakuSnList);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        bahamut.post("https://api.video-service.example/mobile_app/anime/v1/danmu_accuse.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int errorCode, String message) {
                // The response can arrive after the fragment has been detached; getContext() is
                // then null and the toast is skipped.
                if (DanmakuReportFragment.this.getContext() == null) {
                    return;
                }
                ToastCompat.makeText(DanmakuReportFragment.this.getContext(), R.string.danmaku_report_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (DanmakuReportFragment.this.getContext() == null) {
                    return;
                }
                // Marking the comment reported disables the report entry the next time its menu is
                // built.
                selectedDanmaku.isReported = true;
                ToastCompat.makeText(DanmakuReportFragment.this.getContext(), R.string.danmaku_report_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAdapter() {
        adapter = new DanmakuReportAdapter(activity, this);
        // Stable ids let RecyclerView match rows across setData calls by id instead of by
        // position.
        adapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        viewBinding.danmakuStyleButton.setOnClickListener(this);
        viewBinding.danmakuSendButton.setOnClickListener(this);
        // Focus is dropped at once so the inline field never edits text itself; typing happens in
        // the editor dialog, which opens only inside the two video activities.
        viewBinding.danmakuEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                view.clearFocus();

                if (activity instanceof VideoActivity || activity instanceof PortraitVideoActivity) {
                    showDanmakuEditor();
                }
            }
        });
    }

    private void showDanmakuEditor() {
        showDanmakuEditor(true);
    }

    /**
     * Any editor already showing is dismissed first, so at most one instance exists under the tag;
     * the flag tells the new one whether to open the keyboard.
     */
    private void showDanmakuEditor(boolean showKeyboard) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(DanmakuEditFragment.TAG);
        if (fragment instanceof DanmakuEditFragment) {
            ((DanmakuEditFragment) fragment).dismiss();
        }

        Bundle arguments = new Bundle();
        arguments.putBoolean("show_keyboard", showKeyboard);
        DanmakuEditFragment.newInstance(arguments).show(fragmentManager, DanmakuEditFragment.TAG);
    }

    private void showDanmakuItemMenu(View view, Point point, DanmakuData selectedDanmaku) {
        int x = point.x;
        int y = point.y;

        List<DanmakuListPopupMenu.PopupMenuItem> menuItems = new ArrayList<>();
        // Menu entries follow the enum declaration order: report, mute, copy.
        for (PopupMenuItems menuItem : PopupMenuItems.values()) {
            DanmakuListPopupMenu.PopupMenuItem popupMenuItem = new DanmakuListPopupMenu.PopupMenuItem(
                    menuItem.index, menuItem.iconRes, menuItem.label);

            // The item id comes from the enum index, so this test picks out the report entry and
            // disables it once the comment is reported.
            if (popupMenuItem.id == PopupMenuItems.INDEX_REPORT_DANMAKU) {
                popupMenuItem.enabled = !selectedDanmaku.isReported;
            }

            menuItems.add(popupMenuItem);
        }

        showPopupMenu(view, selectedDanmaku, menuItems, x, y);
    }

    private void showDanmakuStyleView() {
        // Clearing focus first keeps the focus listener from opening a second editor with the
        // keyboard shown.
        viewBinding.danmakuEditText.clearFocus();
        showDanmakuEditor(false);
    }

    private void showMuteDanmakuConfirmDialog(String userId, DialogCallback callback) {
        DialogInterface.OnClickListener listener = (dialog, button) -> onMuteDialogConfirm(callback, dialog, button);
        // The sender's user id is inserted into the confirmation message so the user sees whom
        // they are muting.
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog_Dark)
                .setMessage(getContext().getString(R.string.dialog_message_mute_user_confirm, userId))
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    private void showPopupMenu(View view,
                               DanmakuData selectedDanmaku,
                               List<DanmakuListPopupMenu.PopupMenuItem> menuItems,
                               int x, int y) {

        popupMenu = new DanmakuListPopupMenu(activity);
        popupMenu.setOutsideTouchable(true);
        // The menu title names the comment's sender by user id.
        popupMenu.setMenuTitle("ID " + selectedDanmaku.userId);
        popupMenu.setMenuItems(menuItems);
        popupMenu.setOnPopupMenuItemClickListener(new DanmakuListPopupMenu.OnPopupMenuItemClickListener() {
            @Override
            public void onDismiss() {
                // Dismissal, by outside touch or by item choice, removes the row's selection
                // highlight.
                adapter.clearSelectedDanmaku();
            }

            @Override
            public void onMenuItemClick(DanmakuListPopupMenu.PopupMenuItem item, int position) {
                // The menu is closed before the action runs, so any confirmation dialog opens
                // without the menu still on screen.
                popupMenu.dismiss();
                DanmakuReportFragment.this.OnMenuItemClick(item, selectedDanmaku);
            }
        });

        // Measuring with unspecified specs sizes the content before showing it at the tap point,
        // and update then applies wrap-content size to the window.
        popupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupMenu.showAtLocation(view, Gravity.START | Gravity.TOP, x, y);
        popupMenu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showReportDanmakuConfirmDialog(DialogCallback callback) {
        DialogInterface.OnClickListener listener = (dialog, button) -> onReportDialogConfirm(callback, dialog, button);
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog_Dark)
                .setMessage(R.string.dialog_message_danmaku_report_confirm)
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    /**
     * Bus message whose EVENT_UPDATE_DANMAKU_LIST id makes a registered fragment reload its list.
     */
    public static class Event {

        public static final String EVENT_UPDATE_DANMAKU_LIST = "animad.event.UPDATE_DANMAKU_LIST";

        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    /**
     * Deferred action that a confirmation dialog runs only when its positive button is pressed.
     */
    public interface DialogCallback {

        void onConfirm();
    }

    /**
     * Each entry's index must equal its INDEX constant, since switch labels need compile-time
     * constants and OnMenuItemClick matches items on those constants.
     */
    public enum PopupMenuItems {

        REPORT_DANMAKU(0, R.drawable.ic_report_24, "檢舉"),
        MUTE_DANMAKU(1, R.drawable.ic_mute_24, "消音"),
        COPY_DANMAKU(2, R.drawable.ic_copy_24, "複製");

        public static final int INDEX_REPORT_DANMAKU = 0;
        public static final int INDEX_MUTE_DANMAKU = 1;
        public static final int INDEX_COPY_DANMAKU = 2;

        public final int index;
        public final int iconRes;
        public final String label;

        PopupMenuItems(int index, int iconRes, String label) {
            this.index = index;
            this.iconRes = iconRes;
            this.label = label;
        }
    }
}
