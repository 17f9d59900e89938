/*
 * Runs a viewer's seat in a watch party: it plays the host's current episode, follows the host's
 * play and pause commands, and shows the room chat as a list and as danmaku, plus an optional
 * embedded live player and picture-in-picture. Setup starts in onCreate (binding, view models) and
 * continues in onPostCreate, which requests party info. A PREPARED result fetches a login token,
 * which creates the PartyManager, and its listener then connects, logs in and joins as each
 * connection state arrives. Host commands are timed against the local clock, a host clock gap and
 * an active delay, then either run at once or queued. The fields sn, animeSn, fromAutoPlay and
 * fromRecreate pass through intents, saved state and recreate(), so a rebuilt page keeps the same
 * party session. Network loss, token failures and retries all go through reconnectParty and a set
 * of blocking dialogs, several of which relaunch the app when the user chooses to leave.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.SSLException;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.IssueReportActivity;
import tw.com.lanvotix.android.animad.ParentModeSettingFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.ActivityVideoPartyBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutChatRoomBinding;
import tw.com.lanvotix.android.animad.party.PartyManager;
import tw.com.lanvotix.android.animad.party.embed.player.EmbedPlayer;
import tw.com.lanvotix.android.animad.party.embed.player.EmbedTwitchPlayer;
import tw.com.lanvotix.android.animad.party.embed.player.EmbedYouTubePlayer;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerFabKt;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerKt;
import tw.com.lanvotix.android.animad.party.model.CommandMessageModel;
import tw.com.lanvotix.android.animad.party.model.ConnectionState;
import tw.com.lanvotix.android.animad.party.model.JoinState;
import tw.com.lanvotix.android.animad.party.model.PartyChat;
import tw.com.lanvotix.android.animad.party.model.PartyChatKt;
import tw.com.lanvotix.android.animad.party.model.PartyInfo;
import tw.com.lanvotix.android.animad.party.model.PartyMessage;
import tw.com.lanvotix.android.animad.party.model.PartyMessageData;
import tw.com.lanvotix.android.animad.party.model.PartyNoticeState;
import tw.com.lanvotix.android.animad.party.model.PartySettingData;
import tw.com.lanvotix.android.animad.party.model.PresenceMessageModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyChatViewModel;
import tw.com.lanvotix.android.animad.party.viewmodel.PartyViewModel;
import tw.com.lanvotix.android.animad.party.xmpp.XmppUtilKt;
import tw.com.lanvotix.android.animad.player.BaseController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.VideoWatchRecorder;
import tw.com.lanvotix.android.animad.repository.CommentRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.CastCenter;
import tw.com.lanvotix.android.animad.util.CastStateListener;
import tw.com.lanvotix.android.animad.util.CountDownHandler;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.OrientationManager;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.util.WifiReceiver;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.ProfileViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.event.BahaEvent;

import unnamed.ComposeHelpers;
import androidx.core.graphics.Insets;

/**
 * The activity is its own click, touch, layout-change, text and cast-state listener. The
 * text-watcher callbacks have empty bodies, and touch handling only feeds the chat scroll hint and
 * the watch record.
 */
public class PartyActivity extends BaseActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        View.OnLayoutChangeListener,
        TextWatcher,
        CastStateListener {

    public static final String TAG = "PartyActivity";
    
    private BahamutAccount bahamut;
    private CastCenter castCenter;
    private SharedPreferences prefs;
    private ActivityVideoPartyBinding viewBinding;
    private LayoutChatRoomBinding chatRoomBinding;
    private VideoViewModel videoViewModel;
    private PartyViewModel partyViewModel;
    private ProfileViewModel profileViewModel;
    private PartyChatViewModel chatViewModel;
    private MemberViewModel memberViewModel;
    private PartyManager partyManager;
    private PlayerManager playerManager;
    /**
     * Created lazily by showEmbedPlayer and then reused. embedPlayerChannelTypeChanged forces a
     * new instance on the next show after the host switches channel type.
     */
    private EmbedPlayer embedPlayer;
    private boolean embedPlayerChannelTypeChanged;
    private PartyChatAdapter bottomChatAdapter;
    private LinearLayoutManager bottomChatLayoutManager;
    /**
     * Created on the first back press that needs a quit hint and released in onDestroy. Its
     * countdown decides whether a second back press leaves the page.
     */
    private QuitHandler quitHandler;
    private VideoData videoData;
    private AnimeData animeData;
    /**
     * isPIPMode is set in onPause while the window is in picture-in-picture and read by onResume
     * and onStop. isReturnFromPIP makes finish() relaunch the app.
     */
    private boolean isPIPSupported, isPIPMode, isReturnFromPIP; // 是否啟用PIP, 目前是否在PIP, 是否從PIP 回到正常模式
    private boolean fromAutoPlay, fromRecreate, isShowCastTutorial; // 是否來自自動播放, 是否來自Activity重建, 是否顯示cast教學
    /**
     * Flips on each disconnect that happens while online and is neither an SSL error nor a
     * replaced session. When false, the next such disconnect reconnects automatically; when true,
     * the reconnect dialog is shown and the flag goes back to false.
     */
    private boolean hasRetryConnect;
    /**
     * Set only after the user confirms leaving on the second back press, so finish() relaunches
     * the app instead of just closing the page.
     */
    private boolean isBackPressed;
    private long animeSn;
    /**
     * Episode serial of the video on screen. It is filled from intents, saved state, party info
     * and host commands, and a host command carrying a different value recreates the page.
     */
    private long sn;
    private PIPEventListener pipEventListener;
    /**
     * True for 5000 ms after each sent chat. Only non-host senders are blocked by it.
     */
    private boolean chatInCoolDown;

    /**
     * Re-checks the jump-to-bottom hint on every scroll of the bottom chat list, so the hint also
     * clears when the user scrolls back to the end by hand.
     */
    private OnScrollListener bottomChatScrollListener = new OnScrollListener(() -> updateBottomChatScrollHint());

    /**
     * Tapping a chat row and tapping its avatar both open the same action sheet for that row
     * index. The menu callback has an empty body.
     */
    private PartyChatAdapter.OnItemClickListener chatItemClickListener = new PartyChatAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            showChatMenuBottomSheetDialog(index);
        }

        @Override
        public void onMenuClick(int index) {
        }

        @Override
        public void onProfileClick(int index) {
            showChatMenuBottomSheetDialog(index);
        }
    };

    /**
     * Receives every party event from PartyManager. Each callback first returns if the activity is
     * finishing or destroyed, so events that arrive during teardown never touch views or show
     * dialogs.
     */
    private PartyManager.Listener partyListener = new PartyManager.Listener() {

        @Override
        public void onChatMessageReceived(PartyMessage.ChatMessage message) {

            if (isFinishing() || isDestroyed()) {
                return;
            }

            // The message is mapped once, and the same PartyChat feeds both the danmaku overlay
            // and the bottom list.
            PartyChat chat = PartyChatKt.mapToPartyChat(message.getModel());

            viewBinding.videoView.addDanmaku(chat.getUserId(), chat.getContent());
            ArrayList<PartyChat> incomingChat = new ArrayList<>();
            incomingChat.add(chat);
            // Appends at the end of the adapter. The returned merged list goes into chatViewModel,
            // which setBottomChatList reads back when the list is rebuilt and fetchChatArchive
            // reads to pick its cursor.
            List<PartyChat> mergedChat = bottomChatAdapter.addChatData(bottomChatAdapter.getItemCount(), incomingChat);
            // The first message hides the empty-list hint and shows its mask, the reverse of the
            // empty state set in setBottomChatList.
            viewBinding.bottomChatEmptyListHint.setVisibility(View.GONE);
            viewBinding.bottomChatEmptyListHintMask.setVisibility(View.VISIBLE);
            chatViewModel.addChats(mergedChat);

            // Auto-scrolls only while the jump-to-bottom hint is hidden, meaning the reader is
            // already at the end; a reader who has scrolled up keeps their place and the hint
            // stays visible.
            if (viewBinding.bottomChatScrollToBottomHint.getVisibility() != View.VISIBLE) {
                viewBinding.bottomChatRecyclerview.scrollToPosition(bottomChatAdapter.getItemCount() - 1);
            }
        }

        @Override
        public void onConnectionStateChanged(ConnectionState state, Exception error) {

            if (isFinishing() || isDestroyed()) {
                return;
            }

            // Each state advances the handshake one step: CONNECTED logs in and AUTHENTICATED
            // joins the room. Each step checks the manager's own flags first, so a repeated state
            // event does not log in or join twice.
            switch (state) {
                case CONNECTING:
                    // The notices are only shown while the anime, not an ad, is playing and the
                    // controller is attached.
                    if (isPlayingAnime()) {
                        getAnimeController().updatePartyNotice(PartyNoticeState.XMPP_CONNECTING);
                    }
                    break;
                case CONNECTED:
                    if (partyManager.isConnected() && !partyManager.isAuthenticated()) {
                        // 連線成功
                        partyManager.login();
                    }

                    if (isPlayingAnime() && !partyManager.isRoomJoined()) {
                        getAnimeController().updatePartyNotice(PartyNoticeState.JOINING_ROOM);
                    }
                    break;
                case AUTHENTICATED:
                    if (partyManager.isConnected() && !partyManager.isRoomJoined()) {
                        // 驗證成功
                        // 驗證成功後要加入聊天室
                        partyManager.join();
                    }
                    break;
                case DISCONNECTED:
                    // Playback pauses on any disconnect. The cause is then handled in this order:
                    // no network shows a toast only, an SSLException asks whether to reconnect, a
                    // message containing "Replaced" offers retry or leave, and any other error
                    // reconnects once automatically before asking.
                    if (isPlayingAnime()) {
                        getAnimeController().pause();
                    }
                    // 驗證失敗(出現此原因可能為Token failure, 手機切換網路或網路中斷...等)
                    if (!NetworkHelper.isNetworkConnected(PartyActivity.this)) {
                        // 無網路時跳提示
                        ToastCompat.makeText(PartyActivity.this, R.string.party_network_error, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof SSLException) {
                        // SSL 錯誤時詢問是否重連
                        viewBinding.getRoot().post(() -> showReconnectConfirmDialog());
                    } else {
                        // Reached only while the device reports a network and the error is not an
                        // SSLException.
                        String errorMessage = error.getMessage();
                        if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Replaced")) {
                            // 使用在其他裝置登入通知
                            showLoggedInFromOtherDeviceDialog();
                        } else {
                            // Example: the first plain failure sets hasRetryConnect and calls
                            // reconnectParty; if that attempt fails again, the next disconnect
                            // finds the flag true, clears it and asks the user, so automatic
                            // retries never happen twice in a row.
                            if (hasRetryConnect) {
                                // 重試過仍連不上時跳提示
                                hasRetryConnect = false;
                                // Posting to the root view builds the dialog after this callback
                                // has returned rather than inside it.
                                viewBinding.getRoot().post(() -> showReconnectConfirmDialog());
                            } else {
                                // 有網路且初次連不上自動重連
                                hasRetryConnect = true;
                                reconnectParty();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDiscoInfoUpdated(PartyMessage.InfoMessage message) {

            if (isFinishing() || isDestroyed()) {
                return;
            }

            // The room's occupant count is stored on the manager and shown as the online count
            // above the chat.
            int onlineCount = message.getModel().getOccupants();
            partyManager.setOnlineCount(onlineCount);
            viewBinding.bottomChatOnlineCount.setText(getString(R.string.party_chat_online_count, onlineCount));
        }

        @Override
        public void onErrorMessageReceived(PartyMessage.ErrorMessage message) {

            if (isFinishing() || isDestroyed()) {
                return;
            }

            int type = message.getModel().getType();
            if (type == 1 && isPlayingAnime()) {
                // Host Not Joined
                getAnimeController().updatePartyNotice(PartyNoticeState.HOST_NOT_JOINED);
            }
        }

        @Override
        public void onPartyCommandReceived(List<PartyMessage.CommandMessage> queue) {

            // The whole batch is dropped while party commands are disabled, which
            // resetPageOnNewIntent does while a new episode loads.
            if (isFinishing() || isDestroyed() || !partyManager.getPartyCommandEnabled()) {
                return;
            }

            // Holds the most recent command in this batch that was already due, so it can be
            // applied right before a later, still-future command is queued.
            CommandMessageModel previousCommand = null;
            for (PartyMessage.CommandMessage item : queue) {
                CommandMessageModel command = item.getModel();

                PartyMessageData partyData = command.getPartyData();
                long broadcasterActiveDelay = partyData.getActiveDelay();
                long viewerActiveDelay = partyManager.getActiveDelay();

                // 更新收看端的活躍延遲設定
                if (broadcasterActiveDelay != viewerActiveDelay) {
                    // Queued commands were scheduled with the longer local delay, so they are
                    // cleared before the host's shorter delay is adopted; a longer host delay is
                    // adopted without clearing.
                    if (broadcasterActiveDelay < viewerActiveDelay) {
                        partyManager.clearCommandQueue();
                    }
                    partyManager.setActiveDelay(broadcasterActiveDelay);
                }

                long broadcasterSendTime = partyData.getSendTime();
                // A command is due once its send time, shifted by the host clock gap and the
                // active delay, has passed. Example: gap 200, send time 98000 and delay 1000 give
                // 99200, which is before a local time of 100000, so the command is due now.
                if (partyManager.getTimeGapFromHost() + broadcasterSendTime + broadcasterActiveDelay < System.currentTimeMillis()) { // 欲同步訊號送出時間的誤差範圍(加權送出時間)
                    // Among due commands only the last item of the batch runs. Earlier due items
                    // are only remembered, so a burst of late play and pause commands collapses to
                    // the newest.
                    if (item == queue.get(queue.size() - 1)) {
                        // 選客戶端時間扣掉廣播送出時間相差最小的去執行
                        partyManager.setActiveDelay(broadcasterActiveDelay);
                        executeCommand(command);
                    }
                    previousCommand = command;
                } else {

                    // When a future command follows a due one, the due one runs now so the player
                    // is in the right state until the queued command fires. With an active delay
                    // of zero this step is skipped.
                    if (broadcasterActiveDelay > 0 && previousCommand != null) {
                        executeCommand(previousCommand);
                    }

                    // 將同步指令加入工作佇列, 等待延遲
                    partyManager.enqueueCommand(command, broadcasterActiveDelay, this::handleQueuedCommand);
                }
            }
        }

        @Override
        public void onPartyHostStateChanged(String roomId, JoinState state) {

            // partyManager is also checked here because this callback dereferences it directly to
            // request party info.
            if (isFinishing() || isDestroyed() || partyManager == null) {
                return;
            }

            switch (state) {
                case JOINED:
                    // random falls in 0 to 2999 ms, so viewers that see the host join at the same
                    // moment spread their party-info requests over up to three seconds.
                    int maxDelay = 3000; // (0 ~ 3)秒後更新主持人狀態, 以達隨機延遲效果
                    int random = new Random().nextInt(maxDelay) + 0; // 產生出始值是0, 且浮動是maxDelay的隨機數
                    viewBinding.getRoot().postDelayed(() -> partyManager.requestPartyInfo(), random);

                    if (isPlayingAnime()) {
                        getAnimeController().updatePartyNotice(PartyNoticeState.WAITING_FOR_PLAY);
                    }
                    break;
                case LEAVED:
                    partyManager.setHostPlaybackState(2);// pause
                    // The host leaving is handled like a host pause: local playback stops and the
                    // notice says the host left.
                    if (isPlayingAnime()) {
                        PartyController controller = getAnimeController();
                        controller.pause();
                        controller.updatePartyNotice(PartyNoticeState.HOST_LEAVED);
                    }
                   break;
                default:
                    break;
            }
        }

        @Override
        public void onPartyJoinStateChanged(String roomId, JoinState state, Exception error) {

            if (isFinishing() || isDestroyed()) {
                return;
            }

            switch (state) {
                case JOINED:
                    if (partyManager != null) {
                        if (isPlayingAnime()) {
                            // 從網路恢復連線盡可能減低跳提示的機率時, 需要更新房主狀態
                            partyManager.requestPartyInfo();
                        }

                        // The archive is fetched once per join cycle. The flag is cleared here and
                        // set again in onStop, so a rejoin after the page was stopped fetches
                        // again.
                        if (partyViewModel.shouldFetchChatArchive()) {
                            partyViewModel.setShouldFetchChatArchive(false);
                            fetchChatArchive();
                        }
                    }
                    break;
                case FAILED:
                    // Only failures whose message contains "banned" or "Too many" get a dialog;
                    // other failures, and an empty message, are ignored here.
                    String message = error.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        if (message.contains("banned")) {
                            showBannedDialog();
                        } else if (message.contains("Too many")) {
                            showTooManyUsersDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPresenceMessageReceived(PartyMessage.PresenceMessage message) {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            PresenceMessageModel presenceModel = message.getModel();
            // Only an unavailable presence that carries the viewer's own user id is acted on;
            // other members leaving change nothing.
            if (!presenceModel.getAvailable()) {
                boolean isSelf = presenceModel.getUserId().equals(bahamut.getUserId());
                if (isSelf) {
                    // 被踢
                    showBannedDialog();
                }
            }
        }

        @Override
        public void onSettingMessageReceived(PartyMessage.SettingMessage message) {

            if (isFinishing() || isDestroyed()) {
                return;
            }

            PartySettingData partySetting = message.getModel().getPartyData();

            // 彈幕開/關
            final boolean danmakuEnabled = partySetting.getDanmakuEnabled();
            // The host's danmaku switch is stored in partyViewModel. The overlay is visible only
            // when that switch and the controller's local chat-danmaku option are both on.
            partyViewModel.setDanmakuEnabled(danmakuEnabled);
            if (isPlayingAnime()) {
                PartyController controller = getAnimeController();
                controller.setDanmakuVisibility(
                        danmakuEnabled && controller.isChatDanmakuEnabled());
            }

            // Every setting message also re-checks the host's embedded-player channel, even when
            // only the danmaku switch changed.
            handleEmbedPlayer(partySetting);
        }

        // Adapts executeCommand to the Kotlin function type that enqueueCommand takes. The queue
        // calls it when the command's delay has elapsed.
        private Unit handleQueuedCommand(CommandMessageModel queuedCommand) {
            executeCommand(queuedCommand);
            return null;
        }

        private void executeCommand(CommandMessageModel command) {
            // A command that arrives after party commands were disabled also flushes whatever is
            // still queued, so no stale command fires later.
            if (!partyManager.getPartyCommandEnabled()) {
                partyManager.clearCommandQueue();
                return;
            }

            PartyMessageData partyData = command.getPartyData();

            // Activity重建或Episode更換
            long videoSn = partyData.getVideoSn();
            // A different episode serial means the host switched videos. The message queue is
            // stopped and the page recreated with the new sn; recreatePage sets fromRecreate, so
            // the party session is kept across the rebuild.
            if (videoSn != sn) {
                sn = videoSn;
                partyManager.stopMessageQueue(partyListener);
                recreatePage();
                return;
            }

            // expectSyncPosition: 回溯期望同步位置
            long expectSyncPosition = System.currentTimeMillis() - partyManager.getTimeGapFromHost() - partyData.getSendTime() + 1000L;
            expectSyncPosition = (long) partyData.getDurationTime() * 1000L + expectSyncPosition - partyManager.getActiveDelay();
            boolean isNeedSync;
            // Auto-sync commands seek only when the drift is above 10 s; other commands always
            // seek. Continuing the example, a player at 55000 ms is 7300 ms off, so it resumes
            // instead of seeking.
            if (partyData.isFromAutoSync()) {
                isNeedSync = Math.abs(expectSyncPosition - playerManager.getCurrentPosition()) > 10000L;
            } else {
                isNeedSync = true;
            }

            PartyController animeController = getAnimeController();
            String commandAction = command.getCommand();
            switch (commandAction) {
                case "play":
                    // Sets host playback state 3 on play, paired with state 2 on pause.
                    partyManager.setHostPlaybackState(3);
                    if (isPlayingAnime()) {
                        animeController.updatePartyNotice(PartyNoticeState.HIDE);
                        // Seeking jumps straight to the host's computed position; resuming keeps
                        // the local position when the drift is within the limit.
                        if (isNeedSync) {
                            animeController.seekTo(expectSyncPosition);
                        } else {
                            animeController.resume();
                        }
                    }
                    break;
                case "pause":
                    partyManager.setHostPlaybackState(2);
                    if (isPlayingAnime()) {
                        animeController.pause();
                        // The pause notice is chosen from the host position: 0 means the host has
                        // not started, a position more than 1 s before the end means a mid-video
                        // pause, and anything else, including a negative player duration, means
                        // playback finished. For a 1440000 ms episode, a host at 1439500 ms counts
                        // as finished.
                        long durationMillis = (long) partyData.getDurationTime() * 1000L;
                        if (durationMillis == 0L) {
                            animeController.updatePartyNotice(PartyNoticeState.WAITING_FOR_PLAY);
                        } else if (durationMillis < playerManager.getDuration() - 1000L && playerManager.getDuration() >= 0L) {
                            animeController.updatePartyNotice(PartyNoticeState.HOST_PAUSED_PLAYBACK);
                        } else {
                            animeController.updatePartyNotice(PartyNoticeState.PLAYBACK_FINISHED);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Matches any network with internet capability. It is registered in onResume and unregistered
     * in onPause outside PIP.
     */
    private NetworkRequest networkRequest = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build();
    /**
     * When a network becomes available it repeats the checks in onResume: nothing happens before
     * the party is initialized, a full reconnect is done when not connected or not authenticated,
     * otherwise only a room rejoin.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {

            if (partyManager == null || !partyManager.isInitialized()) {
                // 未啟動派對
                return;
            }

            if (!partyManager.isConnected() || !partyManager.isAuthenticated()) // 尚未啟動連線
            {
                reconnectParty();
            } else if (!partyManager.isRoomJoined()) {
                partyManager.join();
            }
        }
    };

    private void checkLayoutWhenCasting() {
    }

    private void clearChatCoolDown() {
        chatInCoolDown = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void applyEdgeToEdge() {
        // The status bar inset sizes the padding view through applyStatusBarInsets, and the chat
        // input receives an IME margin.
        EdgeToEdge.applyTopPadding(viewBinding.statusBarPadding, this::applyStatusBarInsets);
        EdgeToEdge.applyImeMargin(viewBinding.bottomChatEditText);
    }

    @Override
    public void applyEdgeToEdgePre35() {
        super.applyEdgeToEdgePre35();
        // Before edge-to-edge layout, the status bar is painted black behind the video.
        setStatusBarColor();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Notifies the listener first. On Android 8 and later it passes the video view's current
     * width-to-height ratio and on-screen rectangle as PIP params, and registers this activity as
     * a layout listener so onLayoutChange keeps the rectangle hint current until onResume removes
     * it. Older versions use the call without params.
     */
    public void enterPIPMode() {
        pipEventListener.onEnterPIPMode();
        if (DeviceHelper.isAtLeastOreo()) {
            Rational aspectRatio = new Rational(viewBinding.videoView.getWidth(), viewBinding.videoView.getHeight());
            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder().setAspectRatio(aspectRatio);
            Rect source = new Rect();
            viewBinding.videoView.getGlobalVisibleRect(source);
            viewBinding.videoView.addOnLayoutChangeListener(this);
            builder.setSourceRectHint(source);
            enterPictureInPictureMode(builder.build());
        } else {
            enterPictureInPictureMode();
        }
    }

    public void fetchData() {
        videoViewModel.fetchData(sn, animeSn);
    }

    @Override
    public void finish() {
        // After a confirmed back press, or once the page has returned from PIP, finishing restarts
        // the app instead of only closing this activity.
        if (isBackPressed || isReturnFromPIP) {
            relaunchApp();
        } else {
            super.finish();
        }
    }

    public PartyController getAnimeController() {
        return viewBinding.videoView.getAnimeController();
    }

    public void hideEmbedPlayerFab() {
        viewBinding.embedPlayerFab.setVisibility(View.GONE);
    }

    public boolean isInPIPMode() {
        return isPIPMode;
    }

    /**
     * Multi-window mode only exists from Android 7, so earlier versions always report false.
     */
    public boolean isMultiWindowMode() {
        if (DeviceHelper.isAtLeastNougat()) {
            return isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Always reports false.
     */
    public boolean isPIPEnabled() {
        return false;
    }

    /**
     * Reads this app's app-ops mode for picture-in-picture. Any mode other than MODE_ALLOWED
     * counts as not granted.
     */
    public boolean isPIPPermissionGranted() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        String permission = AppOpsManager.OPSTR_PICTURE_IN_PICTURE;
        int mode = appOpsManager.checkOpNoThrow(permission, getApplicationInfo().uid, getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void onBackPress() {
        // On a rotatable phone in landscape and outside multi-window, back first leaves full
        // screen instead of exiting. Otherwise the first press shows the quit hint, and a second
        // press within its 2000 ms window pauses and leaves.
        if (!isMultiWindowMode() && !DeviceHelper.isTablet(this) && isOrientationLandscape() && DeviceHelper.isScreenRotatable(this)) {
            viewBinding.videoView.onAnimeFullScreen();
        } else {
            if (!isShowingQuitHint()) {
                showQuitHint();
            } else {
                // 退出時須先將播放暫停
                viewBinding.videoView.pause(false);
                // Set before super.onBackPressed so that, if the activity finishes, finish()
                // relaunches the app.
                isBackPressed = true;
                // The back handler registered in onCreate on devices before Android 13 is removed
                // before leaving.
                if (!DeviceHelper.isAtLeastTiramisu()) {
                    unregisterBackPressHandlerPre33();
                }
                super.onBackPressed();
                // Fades out instead of using the default activity transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void onCastSessionChanged() {
        checkLayoutWhenCasting();
    }

    @Override
    public void onCastSessionEnd() {
        checkLayoutWhenCasting();
    }

    @Override
    public void onCastSessionResumed() {
        checkLayoutWhenCasting();
    }

    @Override
    public void onCastSessionStart() {
        checkLayoutWhenCasting();
    }

    @Override
    public void onCastStateChanged() {
        updateCastLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The chat room opens only while the soft keyboard is hidden, but the analytics event is
        // logged on every tap.
        if (id == R.id.bottom_chat_expand_chat_button) {
            if (!Static.isKeyboardVisible(viewBinding.getRoot())) {
                showChatRoom();
            }
            Analytics.logEvent("展開聊天室", "派對頁");
        } else if (id == R.id.share_button) {
            // Sharing waits for loaded video data; the link is built from the room hash stored by
            // parsePartyHashFromUrl.
            if (videoData != null) {
                String shareText = "https://ani.videoparty.example/party.php?roomHash=%s";
                shareText = String.format(Locale.getDefault(), shareText, partyViewModel.getPartyUrl());
                Static.shareText(this, shareText);
                Analytics.logEvent("點擊分享派對", "派對頁");
            }
        } else if (id == R.id.pip_button || id == R.id.cast_button_layout) {
            // Don't handle
        } else if (id == R.id.bottom_chat_send_button) {
            sendBottomChat();
        } else if (id == R.id.chat_close_button) {
            chatRoomBinding.getRoot().setVisibility(View.GONE);
        } else if (id == R.id.bottom_chat_scroll_to_bottom_hint) {
            viewBinding.bottomChatScrollToBottomHint.setVisibility(View.GONE);
            // Guards an empty adapter, where scrolling to index -1 is not wanted.
            if (bottomChatAdapter.getItemCount() > 0) {
                viewBinding.bottomChatRecyclerview.scrollToPosition(bottomChatAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The status bar padding is updated before the layout, so portrait shows the padding view
        // and landscape hides it.
        updateStatusBarPadding();
        updateLayout(Static.getScreenOrientation(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding comes first, then the view models and account; onPostCreate continues the
        // setup once both exist.
        setUi();
        initVariables();
        if (!DeviceHelper.isAtLeastTiramisu()) {
            registerBackPressHandlerPre33();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        OrientationManager.unlockOrientation(this);
        bahamut.cancelRequest();
        // The party is released only when this destruction is not a recreatePage rebuild, so a
        // rebuild keeps the same PartyManager session.
        if (!fromRecreate) {
            partyViewModel.releaseParty();
        }

        // Cancels any visible quit toast and stops its countdown before the handler is dropped.
        if (quitHandler != null) {
            quitHandler.destroy();
            quitHandler = null;
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        // Any login change invalidates the party login token and rebuilds the page. On login the
        // analytics user and profile are refreshed; on logout the stored device id is removed.
        if (event.isLogin) {
            Analytics.setUserId(bahamut.getUserId());
            Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(event.propertiesObj));
            profileViewModel.fetchProfile();
        } else {
            Analytics.removeUserId();
            prefs.edit().remove("device_id").apply();
        }
        partyViewModel.clearLoginToken();
        recreatePage();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // The Home key pauses playback; every other key goes to the default handling.
            case KeyEvent.KEYCODE_HOME:
                viewBinding.videoView.pause(false);
                break;
            default:
                result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Registered only while entering PIP; each layout of the video view refreshes the
        // source-rectangle hint.
        if (DeviceHelper.isAtLeastOreo()) {
            Rect source = new Rect();
            viewBinding.videoView.getGlobalVisibleRect(source);
            setPictureInPictureParams(new PictureInPictureParams.Builder().setSourceRectHint(source).build());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The old episode is torn down before the new extras are read and loaded.
        resetPageOnNewIntent(); // Handle Page
        handleNewIntent(intent);
    }

    @Override
    public void onPause() {
        // In PIP the page keeps playing: listeners, the network callback and playback are left
        // running, and isPIPMode tells onResume and onStop what happened.
        if (isPIPSupported && isInPictureInPictureMode()) {
            isPIPMode = true;
            super.onPause();
            return;
        }

        // A pending quit hint is cancelled, so a back press after returning starts a fresh
        // countdown.
        if (isShowingQuitHint()) {
            hideQuitHint();
        }

        PartyController controller = getAnimeController();
        // Controller listeners are detached while paused and re-attached in onResume.
        if (controller != null && controller.isAttached()) {
            controller.unRegisterListeners();
        }

        ConnectivityManager networkManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Pairs with the registration in onResume, so network events only reach the page while it
        // is in the foreground.
        networkManager.unregisterNetworkCallback(networkCallback);

        viewBinding.videoView.pause(false);
        viewBinding.videoView.updateHistory(); // 一律改為主動儲存
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // handleSavedInstance sets sn and animeSn, and may start fetchData, before
        // observeVideoData, whose handler compares the loaded video against sn. requestPartyInfo
        // starts the chain that ends in initParty, and initBottomChat needs the chat view model
        // from initVariables.
        fetchRemoteConfig();
        setListeners();
        setCastLayout();

        handleSavedInstance(savedInstanceState);
        updateLayout(getResources().getConfiguration().orientation);
        initPipSettings(savedInstanceState);
        observeVideoData();
        requestPartyInfo();
        initBottomChat();
        setDefaultHostInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Returning from PIP only restores the normal layout and returns, because onPause skipped
        // every unregister step while in PIP. The layout listener added by enterPIPMode is removed
        // here.
        if (isPIPMode) {
            isPIPMode = false;
            isReturnFromPIP = true;
            viewBinding.videoView.removeOnLayoutChangeListener(this);
            viewBinding.videoView.onOrientationChanged(Static.getScreenOrientation(this));
            pipEventListener.onExitPIPMode();
            hideSystemUIOnLandscape();
            return;
        }

        PartyController controller = getAnimeController();
        if (controller != null && controller.isAttached()) {
            controller.registerListeners();
        }

        ConnectivityManager networkManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        networkManager.registerNetworkCallback(networkRequest, networkCallback);

        // Without a party, playback resumes right away. While reconnecting or rejoining, only an
        // ad is resumed; the anime waits for the host's next command.
        if (partyManager == null || !partyManager.isInitialized()) {
            // 未啟動派對
            viewBinding.videoView.resume();
            return;
        }

        if (!partyManager.isConnected() || !partyManager.isAuthenticated()) {
            // 尚未啟動連線
            reconnectParty();
            if (isPlayingAd()) {
                viewBinding.videoView.resume();
            }
            return;
        }

        if (!partyManager.isRoomJoined()) {
            // 尚未加入聊天室
            partyManager.join();
            if (isPlayingAd()) {
                viewBinding.videoView.resume();
            }
            return;
        }

        viewBinding.videoView.resume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys must match the ones read back in handleSavedInstance.
        outState.putLong("sn", sn);
        outState.putLong("animeSn", animeSn);
        outState.putBoolean("fromAutoPlay", fromAutoPlay);
        outState.putBoolean("fromRecreate", fromRecreate);
        outState.putBoolean("isReturnFromPip", isReturnFromPIP);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreen("動畫派對頁");
        if (castCenter != null) {
            castCenter.registerStateListener(this);
        }

        // On Android 13 and later the back handler is registered only when the page starts in
        // landscape.
        if (DeviceHelper.isAtLeastTiramisu() && isOrientationLandscape()) {
            registerBackPressHandler();
        }
    }

    @Override
    public void onStop() {

        // Closing the PIP window stops the activity, so in PIP mode controller listeners are
        // detached and the task is finished and removed.
        if (isPIPMode) {
            PartyController controller = getAnimeController();
            if (controller != null && controller.isAttached()) {
                controller.unRegisterListeners();
            }
            finishAndRemoveTask();
        }

        if (castCenter != null) {
            castCenter.unRegisterStateListener(this);
        }

        // Leaves the room unless the page is being rebuilt. Queued commands are cleared in both
        // cases, so none fire on a stopped page.
        if (partyManager != null && partyManager.isConnected() && partyManager.isRoomJoined()) {
            if (!fromRecreate) {
                partyManager.leave();
            }
            partyManager.clearCommandQueue();
        }

        if (viewBinding.bottomChatEditText.isFocused()) {
            viewBinding.bottomChatEditText.clearFocus();
        }

        // The next JOINED will fetch the chat archive, refilling messages missed while stopped.
        partyViewModel.setShouldFetchChatArchive(true);
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the page or the chat list resets the video watch record. Returning false
        // lets the views handle the touch as usual.
        resetVideoWatchRecord();

        if (v == viewBinding.bottomChatRecyclerview) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int lastCompletelyVisibleItemPosition = bottomChatLayoutManager.findLastCompletelyVisibleItemPosition();
                List<PartyChat> chatData = bottomChatAdapter.getChatData();

                if (chatData.isEmpty()) {
                    viewBinding.bottomChatScrollToBottomHint.setVisibility(View.GONE);
                    return false;
                }

                // Chat ids, not positions, decide whether the newest chat is fully visible.
                PartyChat completeVisibleChat = chatData.get(lastCompletelyVisibleItemPosition);
                PartyChat lastChat = chatData.get(chatData.size() - 1);
                boolean isScrollToLast = completeVisibleChat.getChatId() == lastChat.getChatId();

                // The hint is shown only while the last fully visible chat is not the newest one.
                if (lastCompletelyVisibleItemPosition < bottomChatAdapter.getItemCount() && !isScrollToLast) {
                    viewBinding.bottomChatScrollToBottomHint.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.bottomChatScrollToBottomHint.setVisibility(View.GONE);
                }
            }
        }

        return false;
    }

    public void refresh() {
        // History is saved and the controller reset before reloading; non-VIP members get an ad
        // prepared; then the video is fetched again for the current sn and animeSn.
        viewBinding.videoView.updateHistory();
        viewBinding.videoView.resetController();
        if (!new ViewModelProvider(this).get(MemberViewModel.class).isMemberVIP()) {
            viewBinding.videoView.prepareAd();
        }
        fetchData();
    }

    public void setPIPEventListener(@Nullable PIPEventListener listener) {
        pipEventListener = listener;
    }

    public void showEmbedPlayerFab() {
        // The button stays hidden while the embedded player is already enabled or the host has set
        // no channel id.
        if (partyViewModel.isEmbedPlayerEnabled() || partyViewModel.getEmbedChannelId().isEmpty()) {
            return;
        }

        viewBinding.embedPlayerFab.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the cast tutorial message with the dialog_message_cast_tutorial_span text turned into
     * an accent-coloured, non-underlined link to a help page. The span covers the first occurrence
     * of that text in the full message.
     */
    private SpannableString setCastDialogSpanString() {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Static.openUrl(PartyActivity.this, "https://support.google.com/chromecast/answer/6059461");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        String dialogMsg = getString(R.string.dialog_message_cast_tutorial);
        String dialogMsgSpan = getString(R.string.dialog_message_cast_tutorial_span);
        int keyWordLength = dialogMsgSpan.length();
        int startIndex = dialogMsg.indexOf(dialogMsgSpan);
        int endIndex = startIndex + keyWordLength;

        SpannableString spannableString = new SpannableString(dialogMsg);
        spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void setCastLayout() {
    }

    private void setDefaultHostInfo() {
        // Placeholder avatar and nickname, shown until updatePartyInfo replaces them with the
        // host's.
        Glide.with(this)
                .load(R.drawable.ic_noimg)
                .circleCrop()
                .into(viewBinding.infoHostAvatar);
        viewBinding.infoHostNickname.setText(R.string.party_host_default_nickname);
    }

    private void setListeners() {
        viewBinding.shareButton.setOnClickListener(this);
        viewBinding.touchDetectView.setOnTouchListener(this);
    }

    private void setStatusBarColor() {
        int statusBarColor = ContextCompat.getColor(this, android.R.color.black);
        getWindow().setStatusBarColor(statusBarColor);
    }

    private void setUi() {
        viewBinding = ActivityVideoPartyBinding.inflate(getLayoutInflater());
        // The landscape chat overlay is a nested binding; its drag hint is hidden from the start.
        chatRoomBinding = viewBinding.landscapeChatRoom;
        setContentView(viewBinding.getRoot());
        chatRoomBinding.dragHintView.setVisibility(View.GONE);
    }

    /**
     * Points the button at the host's avatar, built from the host id, and at the entrance action.
     * It is made visible only when the flag is true, and both calls in this class pass false.
     */
    private void setupEmbedPlayerEntranceButton(boolean visibility) {
        String hostId = partyManager.getHostId();
        String avatarUrl = XmppUtilKt.buildAvatarUrl(hostId);

        EmbedPlayerFabKt.setEmbedPlayerFab(viewBinding.embedPlayerFab, avatarUrl, this::setupEmbedEntranceAction);

        if (visibility) {
            showEmbedPlayerFab();
        }
    }

    /**
     * In portrait the button may always show. In landscape it shows only while waiting for
     * playback or while the control overlay is visible, so it does not sit over a playing
     * full-screen video.
     */
    private boolean shouldShowEmbedPlayerFab() {
        if (!isOrientationLandscape()) {
            return true;
        }

        if (viewBinding.videoView.isWaitingForPlay()) {
            return true;
        }

        if (getAnimeController().isControlOverlayShown()) {
            return true;
        }

        return false;
    }

    private void showBannedDialog() {

        // The only button is leave, which relaunches the app; the dialog cannot be cancelled, so
        // the viewer cannot stay in the room.
        DialogInterface.OnClickListener listener = this::onBannedDialogClick;

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_banned)
                .setPositiveButton(R.string.dialog_button_leave, listener)
                .setCancelable(false)
                .show();
    }

    private void showCastTutorial() {
        viewBinding.videoView.pause(false);
        showCastTutorialDialog();
    }

    private void showCastTutorialDialog() {
        DialogInterface.OnClickListener listener = this::onCastTutorialDialogClick;

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(setCastDialogSpanString())
                .setPositiveButton(R.string.dialog_button_i_know, listener)
                .setNegativeButton(R.string.dialog_button_never_show, listener)
                .create();

        dialog.show();

        // The movement method is set after show(), because the message view is only reachable once
        // the dialog is shown; it lets the link span respond to taps.
        TextView textView = dialog.findViewById(android.R.id.message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showChatMenuBottomSheetDialog(int index) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Menu entries come from chatViewModel and are filtered per chat before showing.
        SimpleBottomSheetList bottomSheet = new SimpleBottomSheetList();
        ArrayList<SimpleBottomSheetListItem> items = new ArrayList<>();
        ProfileData profile = profileViewModel.getUserProfile();
        PartyChat chat = bottomChatAdapter.getChatData().get(index);

        // Hide the report item for the user's own messages and always hide the delete item
        for (SimpleBottomSheetListItem item : chatViewModel.getMoreButtonBottomSheetItems()) {
            final boolean filterReportItem = CommentRepository.CommentMoreButtonBottomSheetItems.REPORT.label.equals(item.label)
                    && profile.userId.equals(chat.getUserId());
            final boolean filterDeleteItem = CommentRepository.CommentMoreButtonBottomSheetItems.DELETE.label.equals(item.label);
            if (filterReportItem || filterDeleteItem) {
                continue;
            }

            items.add(item);
        }

        bottomSheet.setItems(items);
        // The filtered list is passed along, so selectedIndex indexes the filtered items, and
        // onChatMenuItemSelected picks the action by each item's own index field.
        bottomSheet.setOnItemClickListener(selectedIndex -> onChatMenuItemSelected(items, index, bottomSheet, selectedIndex));
        bottomSheet.show(getSupportFragmentManager(), SimpleBottomSheetList.TAG);
    }

    private void showChatRoom() {
        PartyChatRoomFragment chatRoomFragment = new PartyChatRoomFragment();

        // 此 API 取得 View 的座標是相對於上層元件, 不是絕對座標
        int maxHeight = viewBinding.getRoot().getBottom() - viewBinding.videoView.getBottom();
        Bundle bundle = new Bundle();
        bundle.putInt("max_height", maxHeight);
        chatRoomFragment.setArguments(bundle);

        chatRoomFragment.show(getSupportFragmentManager(), PartyChatRoomFragment.TAG);
    }

    private void showChatRoomBottomSheet() {
        FragmentManager fragManager = getSupportFragmentManager();
        // Attaching an existing chat room fragment brings it back after hideChatRoomBottomSheet
        // detached it. With no fragment found the transaction is empty but still committed.
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragManager, fragManager);

        Fragment chatRoomFragment = fragManager.findFragmentByTag(PartyChatRoomFragment.TAG);
        if (chatRoomFragment != null) {
            transaction.attach(chatRoomFragment);
        }

        transaction.commit();
    }

    private void showEmbedPlayer() {
        // A new player is built on first use or after the host changed channel type: "twitch"
        // selects EmbedTwitchPlayer, any other type EmbedYouTubePlayer. Otherwise the existing
        // player is reused with the current channel id.
        if (embedPlayer == null || embedPlayerChannelTypeChanged) {
            embedPlayerChannelTypeChanged = false;
            if ("twitch".equals(partyViewModel.getEmbedChannelType())) {
                embedPlayer = new EmbedTwitchPlayer(this);
            } else {
                embedPlayer = new EmbedYouTubePlayer(this);
            }
            embedPlayer.setListener(new EmbedPlayer.Listener() {
                @Override
                public void onClose() {
                    // Closing the player disables it in partyViewModel before the button is shown
                    // again, because showEmbedPlayerFab returns early while the player is enabled.
                    PartyActivity.this.partyViewModel.setEmbedPlayerEnabled(false);
                    PartyActivity.this.showEmbedPlayerFab();
                    PartyActivity.this.hideEmbedPlayer();
                }
            });
        }
        EmbedPlayerKt.setContent(viewBinding.embedPlayer, embedPlayer);
        viewBinding.embedPlayer.setVisibility(View.VISIBLE);
        embedPlayer.playVideo(partyViewModel.getEmbedChannelId());
    }

    private void showLoggedInFromOtherDeviceDialog() {

        DialogInterface.OnClickListener listener = this::onLoggedInFromOtherDeviceClick;

        // Retry reconnects, leave relaunches the app; the dialog cannot be cancelled.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_connection_replaced)
                .setPositiveButton(R.string.dialog_button_retry, listener)
                .setNegativeButton(R.string.dialog_button_leave, listener)
                .setCancelable(false)
                .show();
    }

    private void showPartyHostNotSupportedFromAppDialog() {

        final DialogInterface.OnClickListener listener = this::onPartyHostNotSupportedClick;

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_host_not_supported_from_app)
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setCancelable(false)
                .show();
    }

    private void showQuitHint() {
        if (quitHandler == null) {
            quitHandler = new QuitHandler(this);
        }
        quitHandler.showQuitHint();
    }

    private void showReconnectConfirmDialog() {
        // After more than four recorded retries the count resets and the final failure dialog
        // replaces this one; with a count of 5 the user sees only the leave option.
        if (partyManager.getRetryConnectCount() > 4) {
            partyManager.resetRetryCount();
            showReconnectFailedDialog();
            return;
        }

        // 無網路或連不上Server先確認是否要重連

        DialogInterface.OnClickListener listener = this::onReconnectConfirmClick;

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_reconnect)
                .setPositiveButton(R.string.dialog_button_retry, listener)
                .setNegativeButton(R.string.dialog_button_leave, listener)
                .setCancelable(false)
                .show();
    }

    private void showReconnectFailedDialog() {

        DialogInterface.OnClickListener listener = this::onReconnectFailedClick;

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_reconnect_failed)
                .setPositiveButton(R.string.dialog_button_leave, listener)
                .setCancelable(false)
                .show();
    }

    private void showRequestLoginDialog() {
        DialogInterface.OnClickListener listener = this::onRequestLoginClick;

        // Login opens the account login flow; cancel just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_require_login)
                .setPositiveButton(R.string.dialog_button_login, listener)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    private void showRoomNotExistDialog() {
        DialogInterface.OnClickListener listener = this::onRoomNotExistClick;

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_room_not_exist)
                .setPositiveButton(R.string.dialog_button_leave, listener)
                .setCancelable(false)
                .show();
    }

    private void showSendChatDeniedDialog() {

        // Cancelable and without a listener; it only informs the member that posting is denied.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_post_content_denied)
                .setPositiveButton(R.string.dialog_button_cancel, null)
                .setCancelable(true)
                .show();
    }

    private void showTooManyUsersDialog() {
        DialogInterface.OnClickListener listener = this::onTooManyUsersClick;

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.dialog_title_party)
                .setMessage(R.string.dialog_message_party_too_many_users)
                .setPositiveButton(R.string.dialog_button_leave, listener)
                .setCancelable(false)
                .show();
    }

    private Unit applyStatusBarInsets(@NonNull Insets insets) {
        ViewGroup.LayoutParams params = viewBinding.statusBarPadding.getLayoutParams();
        // The padding height is taken from the first inset only, while the height is still 0;
        // later insets leave it unchanged.
        if (params.height == 0) {
            params.height = insets.top;
        }
        updateStatusBarPadding();
        return Unit.INSTANCE;
    }

    private void updateBottomChatScrollHint() {
        if (bottomChatAdapter != null && bottomChatLayoutManager != null) {
            int completeVisibleItemPos = bottomChatLayoutManager.findLastCompletelyVisibleItemPosition();
            List<PartyChat> chatData = bottomChatAdapter.getChatData();

            // With zero or one chat the list counts as scrolled to the last item, so the hint is
            // hidden.
            boolean isScrollToLast = true;
            if (bottomChatAdapter.getItemCount() > 1) {
                PartyChat completeVisibleChat = chatData.get(completeVisibleItemPos);
                PartyChat lastChat = chatData.get(bottomChatAdapter.getItemCount() - 1);
                isScrollToLast = completeVisibleChat.getChatId() == lastChat.getChatId();
            }

            // The hint shows only when the last fully visible chat is not the newest one.
            if (completeVisibleItemPos >= bottomChatAdapter.getItemCount() || isScrollToLast) {
                viewBinding.bottomChatScrollToBottomHint.setVisibility(View.GONE);
            } else {
                viewBinding.bottomChatScrollToBottomHint.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCastLayout() {
    }

    /**
     * Updating layout mode with screen orientation:
     * - landscape: full screen mode (immersive mode)
     * - portrait: normal screen mode
     *
     * @param screenOrientation orientation of this screen
     */
    private void updateLayout(int screenOrientation) {

        // Landscape pins the video to the parent's bottom and clears its ratio, so it fills the
        // screen.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {

            ConstraintLayout.LayoutParams videoViewParams = (ConstraintLayout.LayoutParams) viewBinding.videoView.getLayoutParams();
            videoViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            videoViewParams.dimensionRatio = "";
            viewBinding.videoView.setLayoutParams(videoViewParams);

            CoordinatorLayout.LayoutParams fabLayoutParams = (CoordinatorLayout.LayoutParams) viewBinding.embedPlayerFab.getLayoutParams();
            fabLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            // Margins are converted from dp: 28 dp from the start and 32 dp from the bottom.
            fabLayoutParams.setMargins(Static.dp2px(this, 28.0F), 0, 0, Static.dp2px(this, 32.0F));
            viewBinding.embedPlayerFab.setLayoutParams(fabLayoutParams);

            if (!shouldShowEmbedPlayerFab()) {
                hideEmbedPlayerFab();
            }

            chatRoomBinding.getRoot().setVisibility(View.GONE);
            hideChatRoomBottomSheet();
            // In PIP the fullscreen flag and system UI are left as they are; the keyboard is
            // hidden in both cases.
            if (!isInPIPMode()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Static.hideSystemUI(getWindow().getDecorView());
            }
            Static.hideSoftKeyboard(this, viewBinding.bottomChatEditText);
        } else {
            ConstraintLayout.LayoutParams videoViewParams = (ConstraintLayout.LayoutParams) viewBinding.videoView.getLayoutParams();
            videoViewParams.bottomToBottom = -1;
            // "H,16:9" derives the height from the width: a 1080 px wide view gets 1080 × 9 / 16 =
            // 607.5 px.
            videoViewParams.dimensionRatio = "H,16:9";
            viewBinding.videoView.setLayoutParams(videoViewParams);

            CoordinatorLayout.LayoutParams fabLayoutParams = (CoordinatorLayout.LayoutParams) viewBinding.embedPlayerFab.getLayoutParams();
            fabLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            fabLayoutParams.setMargins(0, 0, 0, Static.dp2px(this, 70.0F));
            viewBinding.embedPlayerFab.setLayoutParams(fabLayoutParams);

            if (shouldShowEmbedPlayerFab()) {
                showEmbedPlayerFab();
            }

            // The chat room fragment is re-attached, while the landscape overlay stays hidden in
            // portrait.
            showChatRoomBottomSheet();
            chatRoomBinding.getRoot().setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Static.showSystemUI(getWindow().getDecorView());
        }
    }

    private void updatePartyInfo(@NonNull PartyInfo partyInfo) {
        // A positive serial means the host has started a video, so it is loaded; 0 leaves the page
        // waiting.
        sn = partyInfo.getCurrentVideo().getSn();
        if (sn > 0) {
            // Host started playing
            fetchData();
        }

        String moderator = partyInfo.getModerator();
        // The moderator id marks the host's messages in the chat adapter and builds the host
        // avatar URL.
        bottomChatAdapter.setHostId(moderator);
        String avatarUrl = XmppUtilKt.buildAvatarUrl(moderator);
        Glide.with(this)
                .load(avatarUrl)
                .circleCrop()
                .into(viewBinding.infoHostAvatar);
        String moderatorNickname = partyInfo.getModeratorNickname();
        viewBinding.infoHostNickname.setText(moderatorNickname);
        // The player title is formatted with the host's nickname.
        viewBinding.videoView.updateTitle(getString(R.string.party_title, moderatorNickname));
    }

    private void updateStatusBarPadding() {
        if (isOrientationLandscape()) {
            viewBinding.statusBarPadding.setVisibility(View.GONE);
        } else {
            viewBinding.statusBarPadding.setVisibility(View.VISIBLE);
        }
    }

    private void fetchChatArchive() {
        // Reads the chats kept in chatViewModel, which survive a rejoin without a rebuild.
        List<PartyChat> existedChat = chatViewModel.getChats();

        // 出現此結果代表第一次進入此頁面
        if (existedChat.isEmpty()) {
            partyManager.fetchChatArchive(0, 30);
            return;
        }

        int existedChatSize = existedChat.size();
        int maxFetchSize = 30;
        // Example: 45 stored chats keep entries 15 to 44; the adapter is reset to those 30, and
        // the chat id of the last one is the cursor for fetching up to 30 more.
        if (existedChatSize > maxFetchSize) {
            existedChat = existedChat.subList(existedChatSize - maxFetchSize, existedChatSize);
        }

        bottomChatAdapter.setChatData(existedChat);
        long firstExistedChatId = existedChat.get(existedChat.size() - 1).getChatId();
        partyManager.fetchChatArchive(firstExistedChatId, maxFetchSize);
    }

    private void fetchRemoteConfig() {

        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        VideoWatchRecorder watchRecorder = new VideoWatchRecorder();

        watchRecorder.setAutoPlayNextWatchCountThreshold(configManager.getAutoPlayNextVideoWatchCountThreshold());

        watchRecorder.setAutoPlayNextWatchTimeThreshold(configManager.getAutoPlayNextVideoWatchTimeThreshold());

        videoViewModel.setVideoWatchRecorder(watchRecorder);
    }

    /**
     * Compares the host's channel id and type with the copies in partyViewModel. Unchanged
     * settings only refresh the button or player, while a change stores the new values, flags a
     * type change, and shows or tears down the player.
     */
    private void handleEmbedPlayer(PartySettingData partySetting) {
        String embedChannelId = partySetting.getEmbedChannelId();
        String embedChannelType = partySetting.getEmbedChannelType();
        String embedChannelIdBackup = partyViewModel.getEmbedChannelId();
        String embedChannelTypeBackup = partyViewModel.getEmbedChannelType();

        if (embedChannelId.equals(embedChannelIdBackup) && embedChannelType.equals(embedChannelTypeBackup)) {

            if (!embedChannelId.isEmpty()) {
                // host already set embed channel id
                setupEmbedPlayerEntranceButton(false);
            }

            // With nothing changed, an enabled but hidden player is shown again; otherwise the
            // button is offered when the layout allows it.
            if (partyViewModel.isEmbedPlayerEnabled() && viewBinding.embedPlayer.getVisibility() != View.VISIBLE) {
                showEmbedPlayer();
            } else {
                if (viewBinding.embedPlayer.getVisibility() != View.VISIBLE && shouldShowEmbedPlayerFab()) {
                    showEmbedPlayerFab();
                }
            }
        } else {
            // 發現主持人有對嵌入式網頁播放器設定變更
            partyViewModel.setEmbedChannelId(embedChannelId);

            if (!embedChannelType.equals(embedChannelTypeBackup)) {
                partyViewModel.setEmbedChannelType(embedChannelType);
                embedPlayerChannelTypeChanged = true;
            }

            // An empty channel id means the host removed the channel: the button and player are
            // hidden and the player disabled.
            if (embedChannelId.isEmpty()) {
                hideEmbedPlayerFab();
                partyViewModel.setEmbedPlayerEnabled(false);
                hideEmbedPlayer();
            } else {
                // 僅在頻道類型受支援時啟用嵌入式影片
                if (partyViewModel.channelTypeSupported()) {
                    // A visible player is restarted on the new channel. Otherwise the player is
                    // enabled and shown only if the entrance button is not visible.
                    if (viewBinding.embedPlayer.getVisibility() == View.VISIBLE) {
                        hideEmbedPlayerFab();
                        partyViewModel.setEmbedPlayerEnabled(true);
                        showEmbedPlayer();
                    } else {
                        setupEmbedPlayerEntranceButton(false);
                        partyViewModel.setEmbedPlayerEnabled(true);

                        if (viewBinding.embedPlayerFab.getVisibility() != View.VISIBLE) {
                            showEmbedPlayer();
                        }
                    }
                }
            }
        }
    }

    /**
     * After a rebuild, a player that was enabled with a channel set is shown again straight away,
     * with its button hidden.
     */
    private void handleEmbedPlayerOnRecreate() {
        if (!partyViewModel.isEmbedPlayerEnabled() || TextUtils.isEmpty(partyViewModel.getEmbedChannelId())) {
            return;
        }
        hideEmbedPlayerFab();
        showEmbedPlayer();
    }

    private void handleNewIntent(Intent intent) {

        // 此方法不含網站跳轉

        sn = intent.getLongExtra("sn", 0);
        // Missing extras default to 0 or false, and the page reloads only when at least one serial
        // is positive.
        animeSn = intent.getLongExtra("anime_sn", 0);
        fromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
        fromRecreate = intent.getBooleanExtra("from_recreate", false);

        if (sn > 0 || animeSn > 0) {
            refresh();
        }
    }

    private void handleSavedInstance(@Nullable Bundle savedInstance) {
        // A fresh start reads either a link whose path and room hash go to parsePartyHashFromUrl,
        // or the intent extras, which fetch the video at once. A restored start reads saved state
        // instead.
        if (savedInstance == null) {
            Intent intent = getIntent();
            final String dataString = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && !TextUtils.isEmpty(dataString)) {
                // 此方法為網站跳轉
                parsePartyHashFromUrl(dataString);
            } else {
                animeSn = intent.getLongExtra("anime_sn", 0);
                sn = intent.getLongExtra("sn", 0);
                fromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
                fromRecreate = intent.getBooleanExtra("from_recreate", false);
                fetchData();
            }
        } else {
            animeSn = savedInstance.getLong("animeSn");
            sn = savedInstance.getLong("sn");
            fromAutoPlay = savedInstance.getBoolean("fromAutoPlay");
            fromRecreate = savedInstance.getBoolean("fromRecreate");

            // fromRecreate is cleared at once, so this instance can later leave and release the
            // party normally. Only a non-recreate restore takes the cached video data from
            // videoViewModel.
            if (fromRecreate) {
                fromRecreate = false;
                handleEmbedPlayerOnRecreate();
            } else {
                videoData = videoViewModel.getVideoData();
                animeData = videoViewModel.getAnimeData();
            }
        }
    }

    private void hideChatRoomBottomSheet() {
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragManager, fragManager);

        Fragment chatRoomFragment = fragManager.findFragmentByTag(PartyChatRoomFragment.TAG);
        // Detaching keeps the fragment in the manager, so showChatRoomBottomSheet can re-attach it
        // in portrait.
        if (chatRoomFragment != null) {
            transaction.detach(chatRoomFragment);
        }

        transaction.commit();
    }

    private void hideEmbedPlayer() {
        if (embedPlayer != null) {
            embedPlayer.stop();
        }
        viewBinding.embedPlayer.setVisibility(View.GONE);
    }

    private void hideQuitHint() {
        if (quitHandler != null) {
            quitHandler.hideQuitHint();
        }
    }

    private void hideSystemUIOnLandscape() {
        if (isOrientationLandscape()) {
            Static.hideSystemUI(getWindow().getDecorView());
        }
    }

    private void initBottomChat() {
        // The list and adapter must exist before listeners are attached to them; the saved draft
        // input is restored last.
        setBottomChatList();
        setBottomChatListeners();
        setBottomChatInput();
    }

    private void initParty() {
        // Used on first entry. reInitParty is the same flow through partyViewModel.reInitParty
        // after a reconnect. Both register partyListener and connect only if not yet connected.
        partyManager = partyViewModel.initParty();
        partyManager.addListener(partyListener);

        // 未啟動連線先啟動連線
        if (!partyManager.isConnected()) {
            partyManager.connect();
        }
    }

    private void initPipSettings(Bundle savedInstance) {
    }

    private void initVariables() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        bahamut = getBahamut();
        castCenter = getCastCenter();

        ViewModelProvider vmProvider = new ViewModelProvider(this);
        ConstantViewModel constantViewModel = vmProvider.get(ConstantViewModel.class);
        // Shared constants are fetched only once, and onVideoRequestStatusChanged reads the video
        // type list from them.
        if (!constantViewModel.isInitialized()) {
            constantViewModel.fetchConstant();
        }
        videoViewModel = vmProvider.get(VideoViewModel.class);
        partyViewModel = vmProvider.get(PartyViewModel.class);
        profileViewModel = vmProvider.get(ProfileViewModel.class);
        chatViewModel = vmProvider.get(PartyChatViewModel.class);
        memberViewModel = vmProvider.get(MemberViewModel.class);

        // The profile is fetched only for a logged-in user whose profile is not already PREPARED;
        // showChatMenuBottomSheetDialog reads it.
        if (bahamut.isLogged() && RequestStatus.PREPARED != profileViewModel.getRequestStatus()) {
            profileViewModel.fetchProfile();
        }

        // Chats are cleared on each create and refilled from messages and the archive after
        // joining.
        chatViewModel.clearChats();
        playerManager = videoViewModel.getPlayerManager();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true until the user picks never show in the cast tutorial.
        isShowCastTutorial = prefs.getBoolean("show_cast_tutorial", true);
    }

    private boolean isOrientationLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isPlayingAd() {
        return viewBinding.videoView.isPlayingAd();
    }

    private boolean isPlayingAnime() {
        // False while there is no player manager, an ad is playing, or the controller is missing
        // or detached; party notices and commands act on the player only when this is true.
        if (playerManager == null || playerManager.isPlayingAd()) {
            return false;
        }

        BaseController controller = getAnimeController();
        return controller != null && controller.isAttached();
    }

    private boolean isShowingQuitHint() {
        return quitHandler != null && quitHandler.isQuitting();
    }

    private void onBannedDialogClick(DialogInterface dialog, int which) {
        relaunchApp();
    }

    private void onCastTutorialDialogClick(DialogInterface dialog, int which) {
        // Never show is saved to preferences; either button hides the tutorial for the rest of
        // this session.
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            ComposeHelpers.putBooleanPreference(prefs, "show_cast_tutorial", false);
        }
        isShowCastTutorial = false;
    }

    private void onReconnectFailedClick(DialogInterface dialog, int which) {
        relaunchApp();
    }

    private void observePartyData() {
        // Despite its name, this fetches the party login token; a PREPARED result leads to
        // initParty.
        LiveData<RequestStatus> loginTokenStatus = partyViewModel.fetchLoginToken();
        loginTokenStatus.observe(this, status -> onLoginTokenStatusChanged(loginTokenStatus, status));
    }

    private void observeVideoData() {
        videoViewModel.getRequestStatusLiveData().observe(this, this::onVideoRequestStatusChanged);
    }

    private void onVideoRequestStatusChanged(RequestStatus status) {
        // A geo-auth failure keeps a notice over the video; any other status hides it.
        if (RequestStatus.FAILED_GEO_AUTH == status) {
            viewBinding.videoViewNoticeMask.setVisibility(View.VISIBLE);
            viewBinding.videoViewNoticeMask.setText(R.string.party_notice_geo_auth_failed);
            return;
        }

        viewBinding.videoViewNoticeMask.setVisibility(View.GONE);
        if (RequestStatus.PREPARED == status) {
            ConstantViewModel constantViewModel = new ViewModelProvider(this).get(ConstantViewModel.class);
            videoViewModel.setVideoTypeList(constantViewModel.getVideoTypeList());
            videoData = videoViewModel.getVideoData();
            animeData = videoViewModel.getAnimeData();
            // Loaded data is applied only if it belongs to the current sn, so a late result for an
            // earlier episode is ignored.
            if (videoData.sn == sn) {
                viewBinding.animeInfoView.refresh();
                checkLayoutWhenCasting();
                viewBinding.videoView.updateVideoData(fromAutoPlay);
            }
        }
    }

    private void parsePartyHashFromUrl(@NonNull String urlString) {
        Uri uri = Uri.parse(urlString);

        String pathName = uri.getPath();
        // Only links whose path is exactly "/party.php" are read; the roomHash query value, when
        // present, becomes the party URL.
        if (pathName == null || !pathName.equals("/party.php")) {
            return;
        }

        String partyHash = uri.getQueryParameter("roomHash");
        if (!TextUtils.isEmpty(partyHash)) {
            partyViewModel.setPartyUrl(partyHash);
        }
    }

    private void reInitParty() {
        partyManager = partyViewModel.reInitParty();
        partyManager.addListener(partyListener);

        // 未啟動連線先啟動連線
        if (!partyManager.isConnected()) {
            partyManager.connect();
        }
    }

    private void reconnectParty() {
        LiveData<RequestStatus> reconnectStatus = partyViewModel.getRequestStatusLiveData();

        // An attempt already in PREPARING is not started twice.
        if (RequestStatus.PREPARING == reconnectStatus.getValue()) {
            return;
        }

        // The token fetch is posted to run after the current callback.
        viewBinding.getRoot().post(() -> fetchLoginTokenForReconnect(reconnectStatus));
    }

    private void fetchLoginTokenForReconnect(LiveData<RequestStatus> reconnectStatus) {
        partyViewModel.fetchLoginToken();
        // Observes the same status LiveData that was checked for PREPARING.
        reconnectStatus.observe(this, status -> onReconnectStatusChanged(reconnectStatus, status));
    }

    private void onReconnectStatusChanged(LiveData<RequestStatus> reconnectStatus, RequestStatus status) {
        // Failure counts a retry and asks again; success resets the count and rebuilds the
        // manager. Both remove the observer, so each attempt reacts to one result only.
        if (RequestStatus.FAILED == status) {
            reconnectStatus.removeObservers(this);
            partyManager.incrementRetryCount();
            showReconnectConfirmDialog();
        } else if (RequestStatus.PREPARED == status) {
            reconnectStatus.removeObservers(this);
            partyManager.resetRetryCount();
            reInitParty();
        }
    }

    private void onLoginTokenStatusChanged(LiveData<RequestStatus> loginTokenStatus, RequestStatus status) {
        // A token failure on first entry goes straight to the reconnect dialog without counting a
        // retry.
        if (RequestStatus.FAILED == status) {
            loginTokenStatus.removeObservers(this);
            showReconnectConfirmDialog();
        } else if (RequestStatus.PREPARED == status) {
            loginTokenStatus.removeObservers(this);
            initParty();
        }
    }

    private void recreatePage() {
        fromRecreate = true;
        // If the video was already playing, the rebuilt page starts playback automatically.
        fromAutoPlay = !viewBinding.videoView.isWaitingForPlay();
        recreate();
    }

    private void relaunchApp() {
        Static.restartApplication(this);
    }

    private void requestPartyInfo() {
        LiveData<RequestStatus> fetchInfoStatus = partyViewModel.fetchPartyInfo();
        fetchInfoStatus.observe(this, status -> onPartyInfoStatusChanged(fetchInfoStatus, status));
    }

    private void onPartyInfoStatusChanged(LiveData<RequestStatus> fetchInfoStatus, RequestStatus status) {
        // A failed info request is treated as a missing room; pending statuses are ignored until a
        // final result.
        if (RequestStatus.FAILED == status) {
            fetchInfoStatus.removeObservers(this);
            showRoomNotExistDialog();
            return;
        }

        if (RequestStatus.PREPARED != status) {
            return;
        }

        fetchInfoStatus.removeObservers(this);
        PartyInfo partyInfo = partyViewModel.getPartyInfo();
        // 主持人不能從 App 加入自己的派對
        if (bahamut.isLogged() && bahamut.getUserId().equals(partyInfo.getModerator())) {
            showPartyHostNotSupportedFromAppDialog();
            return;
        }

        updatePartyInfo(partyInfo);
        observePartyData();
    }

    private void resetPageOnNewIntent() {
        OrientationManager.unlockOrientation(this);

        // The player is stopped only if it is ready. Party commands are disabled so host commands
        // for the old episode are dropped.
        if (playerManager.isReady()) {
            playerManager.stop();
        }

        viewBinding.videoView.pause(true);
        if (partyManager != null) {
            partyManager.setPartyCommandEnabled(false);
        }
        PartyController controller = getAnimeController();
        if (controller != null) {
            controller.updateController();
        }

        // The PIP button stays disabled until the next PLAY_ANIME_START event.
        viewBinding.pipButton.setEnabled(false);
    }

    private void resetVideoWatchRecord() {
        videoViewModel.resetVideoWatchRecord();
    }

    private void sendBottomChat() {
        Static.hideSoftKeyboard(this, viewBinding.bottomChatEditText);

        String message = viewBinding.bottomChatEditText.getText().toString();

        // Whitespace-only input clears the field and sends nothing.
        if (TextUtils.isEmpty(message.trim())) {
            viewBinding.bottomChatEditText.setText("");
            return;
        }

        if (memberViewModel.isPostContentDenied()) {
            showSendChatDeniedDialog();
            return;
        }

        if (partyManager == null) {
            return;
        }

        // Checks run in order: denied member, no manager, then for non-hosts a 30-character limit
        // and the cool-down. A 31-character message from a viewer is refused with a toast; the
        // host has no limit.
        if (!partyManager.isHost() && message.length() > 30) {
            ToastCompat.makeText(this, R.string.party_chat_send_error_length_exceeded, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!partyManager.isHost() && chatInCoolDown) {
            ToastCompat.makeText(this, R.string.party_chat_send_error_cooling_down, Toast.LENGTH_SHORT).show();
            return;
        }

        // Outside a joined room the input is kept and nothing is sent.
        if (partyManager.isConnected() && partyManager.isRoomJoined()) {

            if (viewBinding.bottomChatScrollToBottomHint.getVisibility() == View.VISIBLE) {
                viewBinding.bottomChatRecyclerview.scrollToPosition(bottomChatAdapter.getItemCount() - 1);
                viewBinding.bottomChatScrollToBottomHint.setVisibility(View.GONE);
            }

            partyManager.sendMucMessage(message);
            viewBinding.bottomChatEditText.setText("");

            // start cooling down after sending
            chatInCoolDown = true;
            // Example: a viewer sending at t = 0 is refused until the posted clear runs at about t
            // = 5000 ms.
            viewBinding.bottomChatSendButton.postDelayed(this::clearChatCoolDown, 5000L);

            Analytics.logEvent("發送聊天訊息", "派對頁");
        }
    }

    private void setBottomChatInput() {
        String chatInput = chatViewModel.getSavedChatInput();
        viewBinding.bottomChatEditText.setText(chatInput);
    }

    private void setBottomChatList() {
        bottomChatLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        viewBinding.bottomChatRecyclerview.setLayoutManager(bottomChatLayoutManager);
        viewBinding.bottomChatRecyclerview.setHasFixedSize(false);
        bottomChatAdapter = new PartyChatAdapter();
        bottomChatAdapter.setHasStableIds(true);
        viewBinding.bottomChatRecyclerview.setAdapter(bottomChatAdapter);
        bottomChatAdapter.setChatData(chatViewModel.getChats());

        // The empty-list hint and its mask are always shown in opposite states.
        viewBinding.bottomChatEmptyListHint.setVisibility(bottomChatAdapter.getChatData().isEmpty() ? View.VISIBLE : View.GONE);
        viewBinding.bottomChatEmptyListHintMask.setVisibility(bottomChatAdapter.getChatData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setBottomChatListeners() {
        viewBinding.bottomChatRecyclerview.addOnScrollListener(bottomChatScrollListener);
        viewBinding.bottomChatRecyclerview.setOnTouchListener(this);
        viewBinding.bottomChatExpandChatButton.setOnClickListener(this);
        viewBinding.bottomChatSendButton.setOnClickListener(this);
        viewBinding.bottomChatScrollToBottomHint.setOnClickListener(this);
        // Focusing the input checks login and post permission before showing the keyboard.
        viewBinding.bottomChatEditText.setOnFocusChangeListener((v, focus) -> onBottomChatFocusChanged(v, focus));

        /*
        register adapter's listener
         */
        bottomChatAdapter.setOnClickListener(chatItemClickListener);
    }

    /**
     * Tapping the entrance button enables and shows the embedded player and hides the button.
     */
    private Unit setupEmbedEntranceAction() {
        hideEmbedPlayerFab();
        partyViewModel.setEmbedPlayerEnabled(true);
        showEmbedPlayer();
        return null;
    }

    private void onBottomChatFocusChanged(View view, boolean hasFocus) {
        // Without login, or with posting denied, a dialog is shown and the keyboard stays closed.
        if (hasFocus) {
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
                return;
            }

            if (memberViewModel.isPostContentDenied()) {
                showSendChatDeniedDialog();
                return;
            }

            Static.showSoftKeyboard(PartyActivity.this, view);
        } else {
            Static.hideSoftKeyboard(PartyActivity.this, view);
        }
    }

    private void onChatMenuItemSelected(List<SimpleBottomSheetListItem> list, int chatPosition, SimpleBottomSheetList bottomSheetList, int selectedIndex) {
        SimpleBottomSheetListItem item = list.get(selectedIndex);

        // Only an item whose index field is 0 acts, by opening the report page; the sheet is
        // dismissed for any choice.
        if (item.index == 0) {
            if (!bahamut.isLogged()) {
                showRequestLoginDialog();
            } else {
                launchChatReport(chatPosition);
                Analytics.logEvent("點擊聊天訊息檢舉", "派對頁");
            }
        }

        bottomSheetList.dismiss();
    }

    private void onLoggedInFromOtherDeviceClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            reconnectParty();
        } else {
            relaunchApp();
        }
    }

    private void onPartyHostNotSupportedClick(DialogInterface dialog, int which) {
        relaunchApp();
    }

    private void onReconnectConfirmClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // Retry counts toward the limit in showReconnectConfirmDialog; leaving resets the
            // count and relaunches the app.
            partyManager.incrementRetryCount();
            reconnectParty();
        } else {
            partyManager.resetRetryCount();
            relaunchApp();
        }
    }

    private void onRequestLoginClick(DialogInterface dialog, int which) {
        bahamut.login(this);
    }

    private void onRoomNotExistClick(DialogInterface dialog, int which) {
        relaunchApp();
    }

    private void onTooManyUsersClick(DialogInterface dialog, int which) {
        relaunchApp();
    }

    private void launchChatReport(int chatPosition) {
        PartyChat chat = bottomChatAdapter.getChatData().get(chatPosition);
        JsonObject contentData = new JsonObject();

        // The speaker is the second "/"-separated segment of the chat's user id.
        String speaker = chat.getUserId().split("/")[1];
        contentData.addProperty("speaker", speaker);
        contentData.addProperty("speakTime", chat.getPublishTime());
        contentData.addProperty("roomName", partyManager.getRoomName());
        contentData.addProperty("speakContent", chat.getContent());
        JsonObject appData = new JsonObject();
        appData.addProperty("os", Build.VERSION.RELEASE);
        appData.addProperty("ver", "1.19.0.2");
        appData.addProperty("device", Build.MODEL);
        appData.addProperty("network", NetworkHelper.getNetworkType(this));
        String reportUrl = "https://user.videoparty.example/help/tellus.php?c1=7&c2=2&templateId=1&contentDatas=%s&appinfo=%s";
        // Both JSON objects are URL-encoded into the report URL, which opens in
        // IssueReportActivity.
        reportUrl = String.format(reportUrl, Uri.encode(contentData.toString()), Uri.encode(appData.toString()));

        Intent intent = new Intent(this, IssueReportActivity.class);
        intent.putExtra("url", reportUrl);
        startActivity(intent);
    }

    /**
     * A back press counts as a quit only while the countdown runs; the toast is created once and
     * reused.
     */
    public static class QuitHandler extends CountDownHandler {
        private Context context;

        /**
         * Default quit window, 2000 ms.
         */
        private static long VALID_QUIT_DURATION = 2000;
        private Toast toast;

        public QuitHandler(Context context) {
            this(context, VALID_QUIT_DURATION);
        }

        public QuitHandler(Context context, long duration) {
            super(duration);
            this.context = context;
        }

        public void destroy() {
            hideQuitHint();
            // Drops the context after cancelling, so the handler holds no activity reference once
            // destroyed.
            context = null;
        }

        public void hideQuitHint() {
            if (toast != null) {
                toast.cancel();
            }
            super.stopCountDown();
        }

        public boolean isQuitting() {
            return super.isCountingDown();
        }

        public void showQuitHint() {
            if (toast == null) {
                toast = ToastCompat.makeText(context, R.string.dialog_message_quit_party_hint, Toast.LENGTH_SHORT);
            }
            toast.show();
            // Each call shows the toast again and restarts the countdown window.
            super.startCountDown();
        }
    }

    /**
     * Implemented by the player UI, which enterPIPMode and onResume tell when the page enters or
     * leaves PIP.
     */
    public interface PIPEventListener {
        void onEnterPIPMode();

        void onExitPIPMode();
    }

    /*
    Activity Event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PartyController.Event event) {
        // The PIP button is enabled only while the anime plays, not during ads; the cast layout is
        // refreshed on both.
        switch (event.id) {
            case "animad.event.PLAY_ANIME_START":
                viewBinding.pipButton.setEnabled(true);
                updateCastLayout();
                break;
            case "animad.event.PLAY_AD_START":
                viewBinding.pipButton.setEnabled(false);
                updateCastLayout();
                break;
            default:
                // do nothing
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CastCenter.Event event) {
        switch (event.id) {
            // Event id 7 pauses local playback.
            case 7:
                viewBinding.videoView.pause(false);
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiReceiver.Event event) {
        updateCastLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParentModeSettingFragment.Event event) {
        switch (event.id) {
            // A verified PIN lets the player continue; a cancelled verification closes the page.
            case "animad.event.PARENT_MODE_PINCODE_VERIFIED":
                viewBinding.videoView.onParentModeVerified();
                break;
            case "animad.event.PARENT_MODE_VERIFY_CANCELED":
                finish();
            default:
                break;
        }
    }
}
