/*
 * Shows a watch party's live chat in a bottom sheet and lets the user post to it. When the view is
 * created it takes view models from the host activity, sizes the sheet from its arguments, fills
 * the list with chats the chat view model already holds, and restores a saved draft. Between
 * onStart and onStop it listens to the party manager: it appends each incoming chat message and
 * refreshes the online count. A message is handed to the party manager only after permission,
 * length, cooldown and connection checks. Touches outside the sheet go to the activity underneath,
 * and tapping a message opens a menu that can start a report page.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.IssueReportActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.databinding.FragmentChatRoomBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutChatRoomBinding;
import tw.com.lanvotix.android.animad.party.PartyManager;
import tw.com.lanvotix.android.animad.party.model.ConnectionState;
import tw.com.lanvotix.android.animad.party.model.JoinState;
import tw.com.lanvotix.android.animad.party.model.PartyChat;
import tw.com.lanvotix.android.animad.party.model.PartyChatKt;
import tw.com.lanvotix.android.animad.party.model.PartyMessage;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyChatViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyViewModel;
import tw.com.lanvotix.android.animad.repository.CommentRepository;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.view.LoadingView;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.ProfileViewModel;

/**
 * Clicks from the close button, the send button and the scroll-to-bottom hint all come to onClick,
 * which tells them apart by view id.
 */
public class PartyChatRoomFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = PartyChatRoomFragment.class.getSimpleName();

    /**
     * Argument key for the sheet's maximum height. The default is -1, and any negative value makes
     * setDialog skip all sizing, window changes and touch forwarding.
     */
    public static final String BUNDLE_KEY_MAX_HEIGHT = "max_height";
    /**
     * Argument key that, when true, makes setChatInput focus the input 500 ms after the view is
     * created, which in turn runs the login and permission checks in onChatInputFocusChange.
     */
    public static final String BUNDLE_KEY_SHOW_INPUT = "show_input";

    private LayoutChatRoomBinding viewBinding;

    /**
     * This field and behavior are assigned only inside setDialog's max-height branch, so they stay
     * null when no height argument was given.
     */
    private CoordinatorLayout parentCoordinatorLayout;
    private BottomSheetBehavior<View> behavior;

    private BahamutAccount bahamut;

    private PartyChatViewModel chatViewModel;
    private ProfileViewModel profileViewModel;
    private MemberViewModel memberViewModel;

    /**
     * Set after each message sent through sendChat and cleared by a timer 5 seconds later. Only
     * senders who are not the host are blocked by it.
     */
    private boolean chatInCoolDown;

    private LinearLayoutManager chatLayoutManager;
    private PartyChatAdapter adapter;

    private PartyManager party;
    /**
     * Registered in onStart and removed in onStop, so the list only changes while the dialog is
     * visible. Only chat messages and room info updates are handled here.
     */
    private PartyManager.Listener partyListener = new PartyManager.Listener() {
        @Override
        public void onConnectionStateChanged(ConnectionState state, Exception e) {

        }

        @Override
        public void onPartyHostStateChanged(String hostId, JoinState state) {

        }

        @Override
        public void onPartyJoinStateChanged(String hostId, JoinState state, Exception e) {

        }

        @Override
        public void onPartyCommandReceived(List data) {

        }

        @Override
        public void onSettingMessageReceived(PartyMessage.SettingMessage message) {

        }

        @Override
        public void onChatMessageReceived(PartyMessage.ChatMessage message) {
            // The single message is wrapped in a one-item list so the adapter's batch insert can
            // add it at the end position.
            PartyChat chat = PartyChatKt.mapToPartyChat(message.getModel());
            ArrayList<PartyChat> chats = new ArrayList<>();
            chats.add(chat);
            adapter.addChatData(adapter.getItemCount(), chats);
            viewBinding.bottomChatEmptyListHint.setVisibility(View.GONE);
            // A visible hint means the user has scrolled away from the newest message. In that
            // case the new item is added without moving the list, so their reading position is
            // kept.
            if (viewBinding.scrollToBottomHint.getVisibility() != View.VISIBLE) {
                viewBinding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }

        @Override
        public void onErrorMessageReceived(PartyMessage.ErrorMessage message) {

        }

        @Override
        public void onDiscoInfoUpdated(PartyMessage.InfoMessage message) {
            // The room info carries the current occupant count, which becomes the online count
            // text.
            updateOnlineCount(message.getModel().getOccupants());
        }

        @Override
        public void onPresenceMessageReceived(PartyMessage.PresenceMessage message) {

        }
    };

    /**
     * A profile tap and an item tap open the same message menu. The menu callback does nothing.
     */
    private PartyChatAdapter.OnItemClickListener itemClickListener = new PartyChatAdapter.OnItemClickListener() {

        @Override
        public void onMenuClick(int position) {

        }

        @Override
        public void onProfileClick(int position) {
            showChatMenuBottomSheetDialog(position);
        }

        @Override
        public void onItemClick(int position) {
            showChatMenuBottomSheetDialog(position);
        }
    };

    private OnScrollListener chatScrollListener = new OnScrollListener(this::updateScrollToBottomHint);

    public PartyChatRoomFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the non-floating bottom sheet theme with no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_NonFloatingBottomSheetDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentChatRoomBinding binding = FragmentChatRoomBinding.inflate(inflater, container, false);
        // Only the inner chat room binding is kept; all later view access goes through it.
        viewBinding = binding.chatRoom;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: setChatList reads party and chatViewModel, which initVariables sets,
        // and setListeners needs the adapter that setChatList creates.
        initVariables();
        setDialog();
        setUI();
        setChatList();
        setListeners();
        setChatInput();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (party != null) {
            party.addListener(partyListener);
            // Room info updates that arrived while the dialog was stopped were not received, so
            // the count is read straight from the manager.
            updateOnlineCount(party.getOnlineCount());
        }
    }

    @Override
    public void onStop() {
        // Any draft goes to the activity-scoped chat view model, so setChatInput can restore it
        // when the dialog is shown again.
        saveCommentInputTemporary();
        if (party != null) {
            party.removeListener(partyListener);
        }
        super.onStop();
    }

    private void initVariables() {
        bahamut = BahamutAccount.getInstance(getContext());
        // Every view model is scoped to the activity, so the chat history, draft and party manager
        // are shared with that activity and remain after this dialog is dismissed.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        chatViewModel = viewModelProvider.get(PartyChatViewModel.class);
        profileViewModel = viewModelProvider.get(ProfileViewModel.class);
        memberViewModel = viewModelProvider.get(MemberViewModel.class);
        PartyViewModel partyViewModel = viewModelProvider.get(PartyViewModel.class);
        party = partyViewModel.getPartyManager();
    }

    private void setDialog() {
        Dialog sheetDialog = getDialog();
        if (sheetDialog != null) {
            Bundle argument = getArguments();
            int maxHeight = argument.getInt(BUNDLE_KEY_MAX_HEIGHT, -1);
            if (maxHeight >= 0) {
                View dialog = sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (dialog != null) {
                    // BottomSheetBehavior.from needs a view whose parent is a CoordinatorLayout,
                    // so the whole setup depends on this check.
                    if (dialog.getParent() instanceof CoordinatorLayout) {
                        Window window = sheetDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // A wrap-content height and zero dim keep the activity behind the sheet
                        // visible and undimmed.
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.dimAmount = 0;
                        window.setAttributes(lp);
                        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.default_background_color));
                        parentCoordinatorLayout = (CoordinatorLayout) dialog.getParent();
                        behavior = BottomSheetBehavior.from(dialog);
                        behavior.setMaxHeight(maxHeight);
                        View touchOutsideView = sheetDialog.findViewById(R.id.touch_outside);
                        if (touchOutsideView != null) {
                            // The outside-touch view is rewired once the dialog shows; see
                            // onBottomSheetShow.
                            sheetDialog.setOnShowListener(dialogInterface -> onBottomSheetShow(touchOutsideView, dialogInterface));
                        }
                        // The sheet opens fully expanded, limited only by the max height.
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        }
    }

    private void setUI() {
        viewBinding.refreshLayout.setPullToRefresh(false);
        viewBinding.refreshLayout.setEnabled(false);
    }

    private void setChatList() {
        chatLayoutManager = new LinearLayoutManager(getContext());
        viewBinding.recyclerView.setLayoutManager(chatLayoutManager);
        viewBinding.recyclerView.setHasFixedSize(false);
        viewBinding.recyclerView.setNestedScrollingEnabled(false);

        adapter = new PartyChatAdapter();
        adapter.setHasStableIds(true);

        String hostId = party.getHostId();
        adapter.setHostId(hostId);
        viewBinding.recyclerView.setAdapter(adapter);
        adapter.setChatData(chatViewModel.getChats());
        // The empty hint shows only when the view model held no chats; the first incoming message
        // hides it.
        viewBinding.bottomChatEmptyListHint.setVisibility(adapter.getChatData().isEmpty() ? View.VISIBLE : View.GONE);

        // Starts at the newest message. An empty list is skipped because position -1 is not valid.
        if (adapter.getItemCount() > 0) {
            viewBinding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void setListeners() {
        viewBinding.recyclerView.addOnScrollListener(chatScrollListener);
        // The touch handler returns false, so the RecyclerView still handles its own scrolling
        // after the hint update.
        viewBinding.recyclerView.setOnTouchListener(this::updateScrollHintOnTouch);

        viewBinding.chatCloseButton.setOnClickListener(this);
        viewBinding.sendButton.setOnClickListener(this);
        viewBinding.scrollToBottomHint.setOnClickListener(this);
        viewBinding.topBarView.setOnClickListener(this::onScrollToTopClick);
        // A touch-down on the top bar makes the sheet draggable again and passes the touch to the
        // sheet behavior. A click on the bar scrolls the list to the top.
        viewBinding.topBarView.setOnTouchListener(this::onRecyclerTouchDown);
        viewBinding.chatEditText.setOnFocusChangeListener(this::onChatInputFocusChange);

        adapter.setOnClickListener(itemClickListener);
        // A touch-down on a chat item turns sheet dragging off so the list can be scrolled; the
        // top bar turns it back on.
        adapter.setOnItemTouchListener(this::onChatInputTouchDown);
    }

    private void setChatInput() {
        String chatInput = chatViewModel.getSavedChatInput();
        viewBinding.chatEditText.setText(chatInput);
        Bundle argument = getArguments();
        boolean openKeyboard = argument.getBoolean(BUNDLE_KEY_SHOW_INPUT, false);
        if (openKeyboard) {
            viewBinding.chatEditText.postDelayed(this::requestChatInputFocus, 500);
        }
    }

    private void interceptTopBarTouch(View view, MotionEvent event) {
        // The event is fed to the behavior's intercept logic so that a drag starting on the top
        // bar is taken up by the sheet.
        behavior.onInterceptTouchEvent(parentCoordinatorLayout, view, event);
    }

    // Forwards touches outside the sheet to the activity underneath.
    private boolean onDialogTouch(View v, MotionEvent event) {
        // The raw screen position is shifted by the view's offset before the event goes to the
        // activity. For example, raw (300, 900) with the view at (0, 100) becomes (300, 800).
        event.setLocation(event.getRawX() - v.getX(), event.getRawY() - v.getY());
        getActivity().dispatchTouchEvent(event);
        // Returning false leaves the event unconsumed by the outside view.
        return false;
    }

    private void onBottomSheetShow(View touchOutsideView, DialogInterface dialogInterface) {
        // Clearing the click listener stops outside taps from closing the dialog; with the touch
        // listener set next, those taps reach the activity instead.
        touchOutsideView.setOnClickListener(null);
        touchOutsideView.setOnTouchListener(this::onDialogTouch);
    }

    private void onScrollToTopClick(View v) {
        viewBinding.recyclerView.smoothScrollToPosition(0);
    }

    private boolean updateScrollHintOnTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move compares the chat id at the last fully visible position with the last
            // chat's id. For example, with 10 chats and position 6 the ids differ and the hint
            // shows; at position 9 they match and it hides.
            int position = chatLayoutManager.findLastCompletelyVisibleItemPosition();
            List<PartyChat> chatData = adapter.getChatData();
            boolean atBottom = chatData.get(position).getChatId() == chatData.get(adapter.getItemCount() - 1).getChatId();
            viewBinding.scrollToBottomHint.setVisibility(position < adapter.getItemCount() && !atBottom ? View.VISIBLE : View.GONE);
        }
        return false;
    }

    private boolean onRecyclerTouchDown(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // parentCoordinatorLayout is checked before the event is passed on, but dragging is
            // turned back on every time.
            behavior.setDraggable(true);
            if (parentCoordinatorLayout != null) {
                v.post(() -> interceptTopBarTouch(v, event));
            }
        }
        return false;
    }

    private void onChatInputFocusChange(View v, boolean focused) {
        if (focused) {
            // In order: a logged-out user gets the login dialog, a denied user gets the denied
            // dialog, and only then does the keyboard open. Losing focus always hides it.
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
            } else if (memberViewModel.isPostContentDenied()) {
                showSendChatDeniedDialog();
            } else {
                Static.showSoftKeyboard(getContext(), v);
            }
        } else {
            Static.hideSoftKeyboard(getContext(), v);
        }
    }

    private void onChatInputTouchDown(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Dragging stays off until the next touch-down on the top bar.
            behavior.setDraggable(false);
        }
    }

    private void resetChatCoolDown() {
        chatInCoolDown = false;
    }

    private void updateScrollToBottomHint() {
        if (adapter == null || chatLayoutManager == null) {
            return;
        }
        int position = chatLayoutManager.findLastCompletelyVisibleItemPosition();
        List<PartyChat> chatData = adapter.getChatData();
        // With zero or one items the user counts as at the bottom, and the short-circuit skips the
        // list lookups. This matters because with an empty list the position is -1.
        boolean atBottom = adapter.getItemCount() <= 1 || chatData.get(position).getChatId() == chatData.get(adapter.getItemCount() - 1).getChatId();
        // A position past the end also hides the hint.
        viewBinding.scrollToBottomHint.setVisibility(position >= adapter.getItemCount() || atBottom ? View.GONE : View.VISIBLE);
    }

    private void showLoading() {
        viewBinding.loadingView.show();
    }

    private void hideLoading(LoadingView.Callback callback) {
        viewBinding.loadingView.hide(callback);
    }

    private void hideLoading() {
        hideLoading(null);
    }

    private void requestChatInputFocus() {
        viewBinding.chatEditText.requestFocus();
    }

    private void showChatMenuBottomSheetDialog(int position) {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            SimpleBottomSheetList list = new SimpleBottomSheetList();
            ArrayList<SimpleBottomSheetListItem> items = new ArrayList<>();
            ProfileData profileData = profileViewModel.getUserProfile();
            PartyChat chat = adapter.getChatData().get(position);
            for (SimpleBottomSheetListItem item : chatViewModel.getMoreButtonBottomSheetItems()) {
                // An item is kept unless it is the report entry and the message belongs to the
                // current user. For example, on your own message Report is dropped; on another
                // user's message it stays.
                if (!CommentRepository.CommentMoreButtonBottomSheetItems.REPORT.label.equals(item.label) || !profileData.userId.equals(chat.getUserId())) {
                    // The delete entry never appears in this menu.
                    if (!CommentRepository.CommentMoreButtonBottomSheetItems.DELETE.label.equals(item.label)) {
                        items.add(item);
                    }
                }
            }
            list.setItems(items);
            // The click handler receives the filtered list, so the clicked index refers to the
            // items actually shown.
            list.setOnItemClickListener(which -> onChatMenuItemClick(items, position, list, which));
            list.show(activity.getSupportFragmentManager(), SimpleBottomSheetList.TAG);
        }
    }

    private void onChatMenuItemClick(@NonNull List<? extends SimpleBottomSheetListItem> items, int position, SimpleBottomSheetList item, int position2) {
        // The item's own index field chooses the action, not its place in the list. An entry with
        // index 0 starts a report after a login check, and every click closes the menu.
        if (items.get(position2).index == 0) {
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
            } else {
                launchChatReport(position);
            }
        }
        item.dismiss();
    }

    private void showRequestLoginDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_require_login)
                .setPositiveButton(R.string.dialog_button_login, this::onLoginDialogClick)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    private void onLoginDialogClick(DialogInterface dialog, int which) {
        bahamut.login(getContext());
    }

    private void showSendChatDeniedDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_party_post_content_denied)
                .setPositiveButton(R.string.dialog_button_cancel, null)
                .setCancelable(true)
                .show();
    }

    private void launchChatReport(int position) {
        PartyChat chat = adapter.getChatData().get(position);
        JsonObject json = new JsonObject();
        // The speaker is the part of the user id after the first slash, for example "room/abc"
        // gives "abc".
        json.addProperty("speaker", chat.getUserId().split("/")[1]);
        json.addProperty("speakTime", chat.getPublishTime());
        json.addProperty("roomName", party.getRoomName());
        json.addProperty("speakContent", chat.getContent());

        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("os", Build.VERSION.RELEASE);
        appInfo.addProperty("ver", "1.19.0.2");
        appInfo.addProperty("device", Build.MODEL);
        appInfo.addProperty("network", NetworkHelper.getNetworkType(getContext()));

        // Both objects are added to the query string through their JSON text.
        String url = "https://help-desk.example/help/tellus.php?c1=7&c2=2&templateId=1&contentDatas="
                + json
                + "&appinfo="
                + appInfo;

        Intent launcher = new Intent(getActivity(), IssueReportActivity.class);
        launcher.putExtra("url", url);
        startActivity(launcher);
    }

    private void saveCommentInputTemporary() {
        // The draft is saved without trimming, so spaces the user typed are kept.
        String input = viewBinding.chatEditText.getText().toString();
        chatViewModel.saveChatInput(input);
    }

    private void sendChat() {
        String input = viewBinding.chatEditText.getText().toString().trim();

        // Input that is only whitespace is cleared without sending.
        if (TextUtils.isEmpty(input)) {
            viewBinding.chatEditText.setText("");
            return;
        }

        // This check runs before the null-party check, so the denied dialog can appear even with
        // no party.
        if (memberViewModel.isPostContentDenied()) {
            showSendChatDeniedDialog();
            return;
        }

        if (party == null) {
            return;
        }

        // Only users who are not the host are limited: a 31-character message is refused with a
        // toast, and the text stays in the field so it can be shortened.
        if (!party.isHost() && input.length() > 30) {
            ToastCompat.makeText(getContext(), R.string.party_chat_send_error_length_exceeded, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!party.isHost() && chatInCoolDown) {
            ToastCompat.makeText(getContext(), R.string.party_chat_send_error_cooling_down, Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a connection and a joined room the send stops without any message, and the input
        // is kept.
        if (!party.isConnected() || !party.isRoomJoined()) {
            return;
        }

        if (viewBinding.scrollToBottomHint.getVisibility() == View.VISIBLE) {
            // If the user had scrolled up, the list jumps to the newest message before the new one
            // is sent.
            viewBinding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        party.sendMucMessage(input);
        viewBinding.chatEditText.setText("");

        // Non-host users have to wait before sending the next message.
        chatInCoolDown = true;
        // The flag is set for every send, including by the host, but sendChat checks it only for
        // other users. The reset runs on the send button's handler after 5000 ms.
        viewBinding.sendButton.postDelayed(this::resetChatCoolDown, 5000);
    }

    private void updateOnlineCount(int onlineCount) {
        viewBinding.onlineCountView.setText(getString(R.string.party_chat_online_count, onlineCount));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_close_button) {
            dismiss();
        } else if (id == R.id.send_button) {
            sendChat();
        } else if (id == R.id.scroll_to_bottom_hint) {
            viewBinding.scrollToBottomHint.setVisibility(View.GONE);
            // The hint is hidden at once rather than waiting for the scroll listener to update it.
            viewBinding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
