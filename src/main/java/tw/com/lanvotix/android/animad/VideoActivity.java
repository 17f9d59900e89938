/*
 * Runs the video page: the player view, a danmaku input bar, anime info with a star rating and a
 * subscribe button, a preview of the top comment, a native ad slot and cast controls. Video ids
 * come from a VIEW intent URL, from intent extras or from saved state; fetchData asks
 * VideoViewModel to load, and handleVideoRequestStatus fills the page once the status LiveData
 * reports PREPARED, then chains fetchTopComment and loadAd. Results from the player, comment
 * screens, login and cast arrive as EventBus events handled on the main thread. Lifecycle
 * callbacks pause, resume and save history on the video view, and track picture-in-picture through
 * isPIPMode and isReturnFromPIP. Orientation decides whether side panels open as sliding sheets
 * (landscape) or bottom sheets (portrait).
 */
package tw.com.lanvotix.android.animad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Rational;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.ActivityVideoBinding;
import tw.com.lanvotix.android.animad.databinding.NativeAdLayoutBinding;
import tw.com.lanvotix.android.animad.player.AnimeController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.VideoWatchRecorder;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditEvent;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuEditFragment;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListBottomSheet;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListSlidingSheet;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.player.portrait.PlaybackSettingBottomSheet;
import tw.com.lanvotix.android.animad.player.portrait.PlaybackSettingSlidingSheet;
import tw.com.lanvotix.android.animad.repository.CommentRepository;
import tw.com.lanvotix.android.animad.status.AdStatus;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.CastCenter;
import tw.com.lanvotix.android.animad.util.CastMediaRouteDialogFactory;
import tw.com.lanvotix.android.animad.util.CastStateListener;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.OrientationManager;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.util.WifiReceiver;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.AdViewModel;
import tw.com.lanvotix.android.animad.viewModel.CommentViewModel;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.ProfileViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.event.BahaEvent;

import unnamed.ComposeHelpers;

/**
 * The activity is its own touch, rating, text, cast-state, layout-change and click listener, so
 * setListeners and enterPIPMode pass `this`. onClick then dispatches on the view id.
 */
public class VideoActivity extends BaseActivity implements View.OnTouchListener, RatingBar.OnRatingBarChangeListener,
        TextWatcher, CastStateListener, View.OnLayoutChangeListener, View.OnClickListener {

    /**
     * Set through setPIPEventListener. enterPIPMode, onResume and resetPageOnNewIntent call it
     * with no null check, so a listener must be set before picture-in-picture is entered or left.
     */
    public interface PIPEventListener {
        void onEnterPIPMode();
        void onExitPIPMode();
    }

    public static final String TAG = "VideoActivity";
    /**
     * Sent as the "t" parameter when postAnimeReview posts or edits a rating.
     */
    private static final int ACG_REVIEW_TYPE_ANIME = 4;

    /**
     * Compared against the error code in the rating handlers; a match opens the verify-mobile
     * dialog instead of the failure toast.
     */
    public static final int ERROR_CODE_ACCOUNT_NOT_VERIFIED = 3001;

    private ActivityVideoBinding viewBinding;
    private Display.Mode maxRefreshRateMode;
    private PlayerManager playerManager;
    private CastCenter castCenter;

    private SharedPreferences prefs;
    /**
     * Set in onPause when the system has put the activity into picture-in-picture, and cleared in
     * onResume or resetPageOnNewIntent. onStop finishes the task while it is set.
     */
    private boolean isPIPMode;
    /**
     * Once the user has come back from picture-in-picture, finish() also restarts the main
     * activity task. The value survives recreation through the "isReturnFromPip" key.
     */
    private boolean isReturnFromPIP;
    /**
     * Read from the "pip_supported" preference in initPipSettings; it decides whether the PiP
     * button is visible and enabled.
     */
    private boolean isPIPSupported;
    /**
     * Stops handleAdStatus from inflating a second ad when the ad status LiveData emits PREPARED
     * again. refresh() clears it so the next page load can show a new ad.
     */
    private boolean hasLoadedAd;
    /**
     * Both cast flags start from preferences and are cleared for this session as soon as the
     * matching dialog button is pressed.
     */
    private boolean isShowCastNotice;
    private boolean isShowCastTutorial;

    private PIPEventListener pipEventListener;

    private VideoViewModel videoViewModel;
    private CommentViewModel commentViewModel;
    private ProfileViewModel profileViewModel;
    private ConstantViewModel constantViewModel;
    /**
     * Copied from VideoViewModel when a load finishes or when state is restored. videoData and
     * animeData stay null until then, which is why the click handlers check them.
     */
    private VideoData videoData;

    /**
     * animeSn and sn can each be 0. handleNewIntent skips the reload when both are 0 or below.
     */
    private long animeSn;
    private long sn;


    private AdViewModel adViewModel;
    private NativeAdView nativeAdView;

    private BahamutAccount bahamut;
    private AnimeData animeData;

    /**
     * The search and auto-play fields are only carried through saved state; the two auto-play
     * flags are passed to updateVideoData.
     */
    private String searchKeyword;
    private String searchToken;
    private boolean fromAutoPlay;
    private boolean fromAutoPlayBreakpoint;

    // NOTE: 3: board not found, 2: error, 1: empty, 0: has comment or initial state.
    private int commentBoardType = 0;
    /**
     * Becomes true on the first downward scroll of the info panel while a top comment is shown.
     * After that the comment mask stays hidden, even when the comment layout is built again.
     */
    private boolean hasScrolled = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is enabled only while the danmaku field holds at least one character; an
        // empty field disables it again.
        viewBinding.sendDanmakuButton.setEnabled(viewBinding.danmakuEditText.getText().toString().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void applyEdgeToEdge() {
        // The lambda sets the status-bar spacer height from the top inset only while the height is
        // still 0, so the first inset received is kept. Later insets only switch its visibility
        // through updateStatusBarPadding.
        EdgeToEdge.applyTopPadding(
                viewBinding.statusBarPadding,
                insets -> {
                    ViewGroup.LayoutParams lp = viewBinding.statusBarPadding.getLayoutParams();
                    if (0 == lp.height) {
                        lp.height = insets.top;
                    }
                    updateStatusBarPadding();
                    // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                }
        );
        EdgeToEdge.applyBottomPadding(viewBinding.animeInfoRoot);
        EdgeToEdge.applyBottomMargin(viewBinding.subscribeFab);
    }

    @Override
    public void applyEdgeToEdgePre35() {
        super.applyEdgeToEdgePre35();
        // Before edge-to-edge on API 35, the status bar is painted black behind the player.
        setStatusBarColor();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the danmaku field or the touch-detect overlay resets the watch record that
        // VideoWatchRecorder uses for its auto-play-next thresholds.
        resetVideoWatchRecord();
        if (v == viewBinding.danmakuEditText) {
            if (!bahamut.isLogged()) {
                // Login starts only on ACTION_UP, so one tap opens the login screen once rather
                // than on every down and move event. Returning false lets the field still handle
                // the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    bahamut.login(this);
                }
            }
        }
        return false;
    }

    public void enterPIPMode() {
        // The listener is told first and the subscribe button is hidden, so the PiP window shows
        // only the player.
        pipEventListener.onEnterPIPMode();
        hideSubscribeButton();

        if (DeviceHelper.isAtLeastOreo()) {
            // The aspect ratio comes from the player's current size; for example, a 1920×1080 view
            // gives 1920/1080, which is 16:9.
            Rational aspectRatio = new Rational(
                    viewBinding.videoView.getWidth(),
                    viewBinding.videoView.getHeight()
            );
            Rect sourceRectHint = new Rect();
            viewBinding.videoView.getGlobalVisibleRect(sourceRectHint);
            // While in PiP, every layout change of the player refreshes the source rect hint in
            // onLayoutChange. onResume removes this listener on return.
            viewBinding.videoView.addOnLayoutChangeListener(this);
            enterPictureInPictureMode(new PictureInPictureParams.Builder()
                    .setAspectRatio(aspectRatio)
                    .setSourceRectHint(sourceRectHint)
                    .build()
            );
        } else {
            // Below Oreo the no-argument API is used, with no aspect ratio or hint.
            enterPictureInPictureMode();
        }
    }

    public void fetchData() {
        videoViewModel.fetchData(sn, animeSn);
    }

    @Override
    public void finish() {
        // Once the user has returned from PiP, finishing also brings back the main activity
        // through finishAndRemoveExtraTask.
        if (isReturnFromPIP) {
            finishAndRemoveExtraTask();
        } else {
            super.finish();
        }
    }

    @Nullable
    public AnimeController getAnimeController() {
        // Returns null when the video view has no controller yet; callers check for this.
        return viewBinding.videoView.getAnimeController();
    }

    /**
     * Closes the danmaku list in either form and both danmaku edit dialogs. Each fragment is
     * looked up by tag; the instanceof test passes over a missing fragment or one of another type.
     */
    public void hideDanmakuList() {
        FragmentManager fm = getSupportFragmentManager();

        Fragment bottomSheet = fm.findFragmentByTag(DanmakuListBottomSheet.TAG);
        if (bottomSheet instanceof DanmakuListBottomSheet) {
            ((DanmakuListBottomSheet) bottomSheet).dismiss();
        }

        Fragment slidingSheet = fm.findFragmentByTag(DanmakuListSlidingSheet.TAG);
        if (slidingSheet instanceof DanmakuListSlidingSheet) {
            ((DanmakuListSlidingSheet) slidingSheet).dismiss();
        }

        Fragment editDialog = fm.findFragmentByTag(DanmakuEditFragment.TAG);
        if (editDialog instanceof DanmakuEditFragment) {
            ((DanmakuEditFragment) editDialog).dismiss();
        }

        Fragment filterEditDialog = fm.findFragmentByTag(DanmakuFilterEditFragment.TAG);
        if (filterEditDialog instanceof DanmakuFilterEditFragment) {
            ((DanmakuFilterEditFragment) filterEditDialog).dismiss();
        }
    }

    public void hidePlaybackSetting() {
        FragmentManager fm = getSupportFragmentManager();

        Fragment bottomSheet = fm.findFragmentByTag(PlaybackSettingBottomSheet.TAG);
        if (bottomSheet instanceof PlaybackSettingBottomSheet) {
            ((PlaybackSettingBottomSheet) bottomSheet).dismiss();
        }

        Fragment slidingSheet = fm.findFragmentByTag(PlaybackSettingSlidingSheet.TAG);
        if (slidingSheet instanceof PlaybackSettingSlidingSheet) {
            ((PlaybackSettingSlidingSheet) slidingSheet).dismiss();
        }
    }

    public void hideSubscribeButton() {
        viewBinding.subscribeFab.setVisibility(View.GONE);
    }

    public boolean isInPIPMode() {
        return isPIPMode;
    }

    public boolean isMultiWindowMode() {
        // isInMultiWindowMode exists only from API 24, so the version check has to come first.
        return DeviceHelper.isAtLeastNougat() && isInMultiWindowMode();
    }

    public boolean isPIPEnabled() {
        // Below Oreo only the preference counts. From Oreo on, the per-app PiP app-op must also be
        // allowed; for example, pip_supported true on API 26 with mode IGNORED gives false.
        return isPIPSupported &&
                (! DeviceHelper.isAtLeastOreo() || isPIPPermissionGranted());
    }

    public boolean isPIPPermissionGranted() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode value instead of throwing when the op is denied.
        int mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                getApplicationInfo().uid,
                getPackageName()
        );
        return AppOpsManager.MODE_ALLOWED == mode;
    }

    public void muteDanmaku(DanmakuData danmaku) {
        AnimeController animeController = getAnimeController();
        if (null != animeController) {
            // Muting is by user id, so every danmaku from that sender is muted. Nothing happens
            // when no controller exists.
            animeController.muteSelectedUser(danmaku.userId);
            Analytics.logEvent("消音彈幕", "播放頁");
        }
    }

    @Override
    public void onBackPress() {
        // In multi-window mode or on a tablet, back always pauses and leaves. The pre-33 back
        // handler registered in onCreate is removed before the press goes to the framework.
        if (isMultiWindowMode() || DeviceHelper.isTablet(this)) {
            viewBinding.videoView.pause(false);
            if (!DeviceHelper.isAtLeastTiramisu()) {
                unregisterBackPressHandlerPre33();
            }
            super.onBackPressed();
            return;
        }

        // On a rotatable phone in landscape, back leaves full screen instead of closing the page.
        // In portrait it pauses and closes the page.
        if (isOrientationLandscape() && DeviceHelper.isScreenRotatable(this)) {
            viewBinding.videoView.onAnimeFullScreen();
        } else {
            viewBinding.videoView.pause(false);
            if (!DeviceHelper.isAtLeastTiramisu()) {
                unregisterBackPressHandlerPre33();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCastSessionChanged() {
        // Every cast session callback re-applies the casting layout; only a session start can also
        // show the tutorial.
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
        // The tutorial flag is cleared when a tutorial button is pressed, so it appears at most
        // once per run unless it is dismissed some other way.
        if (isShowCastTutorial) {
            showCastTutorial();
        }
    }

    @Override
    public void onCastStateChanged() {
        updateCastLayout();
    }

    @Override
    public void onClick(View v) {
        // setVideoCommentLayout later replaces this listener on the profile, like and dislike
        // views with method references, so those ids are handled elsewhere once a top comment has
        // been drawn.
        int id = v.getId();
        if (id == R.id.subscribe_fab) {
            if (bahamut.isLogged()) {
                toggleSubscribe();
            } else {
                bahamut.login(this);
            }
        } else if (id == R.id.comment_expand_view) {
            // The expand and show-image flags are changed in place on the shared top comment, and
            // the layout is rebuilt from them.
            CommentData topComment = commentViewModel.getTopComment();
            topComment.isCommentExpanded = true;
            setVideoCommentLayout(topComment);
        } else if (id == R.id.show_comment_image_text_view) {
            CommentData topComment = commentViewModel.getTopComment();
            topComment.isShowContentImage = true;
            setVideoCommentLayout(topComment);
        } else if (id == R.id.comment_image_view) {
            CommentData topComment = commentViewModel.getTopComment();
            Bundle args = new Bundle();
            // This view is shown only for a comment with a non-empty images list, so the first
            // image exists here.
            args.putString("img_url", topComment.images.get(0));
            FullImageFragment.newInstance(args).show(getSupportFragmentManager(), FullImageFragment.TAG);
        } else if (id == R.id.menu_button) {
            showCommentBottomSheetDialog();
        } else if (id == R.id.more_comments_button) {
            // What this button does depends on the board state: 2 retries the fetch, 3 opens an
            // issue report, and 0 or 1 opens the comments sheet.
            if (commentBoardType == 2) {
                fetchTopComment();
            } else if (commentBoardType == 3) {
                Static.launchIssueReport(this);
            } else {
                showVideoComments();
            }
        } else if (id == R.id.acg_button) {
            if (animeData != null) {
                showAnimeInfo();
                Analytics.logEvent("點選作品資料", "播放頁");
            }
        } else if (id == R.id.forum_button) {
            if (animeData != null) {
                // The board search address is filled with the anime's c1 and c2 values.
                String url = String.format(
                        Locale.getDefault(),
                        "https://forum.video-portal.example/searchb.php?dc_c1=%d&dc_c2=%d",
                        animeData.c1,
                        animeData.c2
                );
                Static.openUrl(this, url);
                Analytics.logEvent("點選哈啦板", "播放頁");
            }
        } else if (id == R.id.share_button) {
            if (videoData != null) {
                String url = String.format(
                        Locale.getDefault(),
                        "https://watch.video-portal.example/animeVideo.php?sn=%d",
                        videoData.sn
                );
                Static.shareText(this, url);
                Analytics.logEvent("點選分享", "播放頁");
            }
        } else if (id == R.id.pip_button) {
            if (isPIPEnabled()) {
                enterPIPMode();
                Analytics.logEvent("進入PIP模式", "播放頁");
            }
        } else if (id == R.id.send_danmaku_button) {
            if (viewBinding.danmakuEditText.getText().length() > 0) {
                sendDanmaku();
            }
        } else if (id == R.id.cast_click_view) {
            // A disabled route button means no cast device is known, so only a toast is shown and
            // the click is not passed on.
            if (! viewBinding.castButton.isEnabled()) {
                ToastCompat.makeText(this, R.string.cast_device_not_connected, Toast.LENGTH_SHORT).show();
                return;
            }
            // The notice is posted 100 ms later, so the route button click below runs first. It
            // appears only while no session is connected.
            if (isShowCastNotice && ! castCenter.isSessionConnected()) {
                new Handler(Looper.getMainLooper()).postDelayed(this::showCastNotice, 100);
            }
            viewBinding.castButton.performClick();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open sheets are closed because their form (bottom or sliding) depends on the orientation
        // being left. The layout is then rebuilt for the new one.
        hideUiFrames();
        updateStatusBarPadding();
        updateLayout(Static.getScreenOrientation(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityVideoBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        initVariables();
        // From API 33 the back handler is registered in onStart, and only in landscape.
        if (!DeviceHelper.isAtLeastTiramisu()) {
            registerBackPressHandlerPre33();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the EventBus registration in initVariables, releases any orientation lock and
        // destroys the current native ad view.
        EventBus.getDefault().unregister(this);
        OrientationManager.unlockOrientation(this);
        if (null != nativeAdView) {
            nativeAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A HOME key-up pauses playback and is consumed.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            viewBinding.videoView.pause(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Keeps the PiP source rect hint matched to where the player is drawn while its layout
        // changes.
        if (DeviceHelper.isAtLeastOreo()) {
            Rect sourceRectHint = new Rect();
            viewBinding.videoView.getGlobalVisibleRect(sourceRectHint);
            setPictureInPictureParams(new PictureInPictureParams.Builder()
                    .setSourceRectHint(sourceRectHint)
                    .build());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old page state is cleared before the new intent's ids are read.
        resetPageOnNewIntent();
        handleNewIntent(intent);
    }

    @Override
    public void onPause() {
        // In PiP the player keeps running and only the flag is set. Otherwise controller listeners
        // are dropped, playback is paused and watch history is saved.
        if (isPIPSupported && isInPictureInPictureMode()) {

            isPIPMode = true;
            super.onPause();
        } else {
            AnimeController animeController = viewBinding.videoView.getAnimeController();
            if (null != animeController && animeController.isAttached()) {
                animeController.unRegisterListeners();
            }
            viewBinding.videoView.pause(false);
            viewBinding.videoView.updateHistory();
            super.onPause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fetchRemoteConfig();
        setListeners();
        setAnalyticsData();
        setCastLayout();
        handleSavedInstance(savedInstanceState);
        updateLayout(getResources().getConfiguration().orientation);
        initPipSettings(savedInstanceState);
        observeVideoData();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser && animeData != null) {
            if (bahamut.isLogged()) {
                if (rating == 0) {
                    deleteAnimeReview(ratingBar);
                } else {
                    postAnimeReview(ratingBar, (int) rating);
                }
            } else {
                viewBinding.starView.setRating(animeData.star);
                bahamut.login(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Coming back from PiP: the return flag is set so finish() restores the main task, the
        // layout listener added in enterPIPMode is removed, and the player is re-oriented. System
        // UI is hidden again in landscape.
        if (isPIPMode) {
            isReturnFromPIP = true;
            isPIPMode = false;
            viewBinding.videoView.removeOnLayoutChangeListener(this);
            viewBinding.videoView.onOrientationChanged(Static.getScreenOrientation(this));
            pipEventListener.onExitPIPMode();
            hideSystemUIOnLandscape();
            showSubscribeButton();
        } else {
            // A normal resume re-registers controller listeners that onPause removed, then resumes
            // the video view.
            AnimeController animeController = viewBinding.videoView.getAnimeController();
            if (null != animeController && animeController.isAttached()) {
                animeController.registerListeners();
            }
            viewBinding.videoView.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in handleSavedInstance, and "isReturnFromPip" in
        // initPipSettings.
        outState.putLong("sn", sn);
        outState.putLong("animeSn", animeSn);
        outState.putString("searchKeyword", searchKeyword);
        outState.putString("searchToken", searchToken);
        outState.putBoolean("fromAutoPlay", fromAutoPlay);
        outState.putBoolean("fromAutoPlayBreakpoint", fromAutoPlayBreakpoint);
        outState.putBoolean("isReturnFromPip", isReturnFromPIP);
        outState.putBoolean("hasScrolled", hasScrolled);
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.logScreen("播放頁");

        if (null != castCenter) {
            castCenter.registerStateListener(this);
        }
        // On API 33 and above the back handler is needed only in landscape, where back leaves full
        // screen.
        if (DeviceHelper.isAtLeastTiramisu() && isOrientationLandscape()) {
            registerBackPressHandler();
        }
    }

    @Override
    public void onStop() {
        // Stopping while still in PiP ends the whole task once controller listeners are dropped.
        if (isPIPMode) {
            AnimeController animeController = viewBinding.videoView.getAnimeController();
            if (null != animeController && animeController.isAttached()) {
                animeController.unRegisterListeners();
            }
            finishAndRemoveTask();
        }

        if (null != castCenter) {
            castCenter.unRegisterStateListener(this);
        }

        // With the playback UI lock preference on, any lock still active is released when the page
        // stops.
        if (prefs.getBoolean("prefs_enable_playback_ui_lock", false)) {
            AnimeController animeController = viewBinding.videoView.getAnimeController();
            if (animeController != null) {
                animeController.unlockUi(true);
            }
        }

        super.onStop();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuEditEvent event) {
        // Sending is started by sendDanmaku, and its result comes back here. Success clears the
        // field, hides the keyboard if it has focus, and shows a toast.
        switch (event.id) {
            case "animad.event.SEND_DANMAKU_SUCCESS": {
                if (viewBinding.danmakuEditText.isFocused()) {
                    Static.hideSoftKeyboard(this, viewBinding.danmakuEditText);
                }
                viewBinding.danmakuEditText.setText("");
                ToastCompat.makeText(this, getString(R.string.send_danmaku_success), Toast.LENGTH_SHORT).show();
                Analytics.logEvent("發彈幕", "播放頁");
            }; break;
            case "animad.event.SEND_DANMAKU_FAILED": {
                ToastCompat.makeText(this, getString(R.string.send_danmaku_failed), Toast.LENGTH_SHORT).show();
            }; break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        // After login the analytics user is set and the profile fetched. After logout the
        // analytics user and the stored "device_id" are removed. Either way refresh() reloads the
        // page for the new account state.
        if (event.isLogin) {
            Analytics.setUserId(bahamut.getUserId());
            Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(event.propertiesObj));
            viewBinding.danmakuEditText.setEnabled(false);
            profileViewModel.fetchProfile();
        } else {
            Analytics.removeUserId();
            prefs.edit().remove("device_id").apply();
        }
        refresh();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CastCenter.Event event) {
        switch (event.id) {
            // Only event id 7 is handled; it pauses local playback.
            case 7: {
                viewBinding.videoView.pause(false);
            }; break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiReceiver.Event event) {
        // A Wi-Fi change can change which cast devices are reachable, so the cast button state is
        // checked again.
        updateCastLayout();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimeController.Event event) {
        switch (event.id) {
            // While an ad plays, danmaku input and the PiP button are disabled. They come back
            // when the anime starts.
            case "animad.event.PLAY_AD_START": {
                viewBinding.danmakuEditText.setEnabled(false);
                viewBinding.pipButton.setEnabled(false);
                updateCastLayout();
            }; break;
            case "animad.event.PLAY_ANIME_START": {
                viewBinding.danmakuEditText.setEnabled(true);
                viewBinding.pipButton.setEnabled(true);
                updateCastLayout();
                // Once the anime starts with a known cast device, the route button is set up and
                // the casting layout applied.
                if (castCenter.hasExistedDevice()) {
                    CastButtonFactory.setUpMediaRouteButton(this, viewBinding.castButton);
                    checkLayoutWhenCasting();
                }
            }; break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoCommentFragment.Event event) {
        // Id 0 re-fetches the top comment, 1 updates the comment count, and 2 seeks the player to
        // a clicked time code.
        switch (event.id) {
            case 0:
                fetchTopComment();
                break;
            case 1:
                updateVideoCommentCount();
                break;
            case 2:
                handleCommentTimeCodeClick(event.timeCode);
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParentModeSettingFragment.Event event) {
        switch (event.id) {
            // A verified PIN lets playback go on; cancelling the check closes the page.
            case "animad.event.PARENT_MODE_PINCODE_VERIFIED":
                viewBinding.videoView.onParentModeVerified();
                break;
            case "animad.event.PARENT_MODE_VERIFY_CANCELED":
                finish();
                break;
        }
    }

    /**
     * Order matters: history is saved before the controller resets, and the old ad is destroyed
     * and hasLoadedAd cleared so the next PREPARED status shows a fresh ad. Non-VIP members get a
     * pre-roll prepared, and the panel scrolls to the top before the new load starts.
     */
    public void refresh() {
        viewBinding.videoView.updateHistory();
        viewBinding.videoView.resetController();
        releaseNativeAd();
        hasLoadedAd = false;
        MemberViewModel model = new ViewModelProvider(this).get(MemberViewModel.class);
        if (! model.isMemberVIP()) {
            viewBinding.videoView.prepareAd();
        }
        scrollInfoLayoutToTop();
        fetchData();
    }

    public void setPIPEventListener(PIPEventListener l) {
        pipEventListener = l;
    }

    public void showDanmakuList() {
        if (isOrientationLandscape()) {
            showDanmakuListSlidingSheet();
        } else {
            showDanmakuListBottomSheet();
        }
    }

    public void showPlaybackSetting() {
        if (isOrientationLandscape()) {
            showPlaybackSettingSlidingSheet();
        } else {
            showPlaybackSettingBottomSheet();
        }
    }

    public void showSubscribeButton() {
        viewBinding.subscribeFab.setVisibility(View.VISIBLE);
    }

    /**
     * The endpoint follows the current favourite state: not favourite subscribes, favourite
     * unsubscribes. The flag flips only after a successful response while the activity is alive;
     * then the button is redrawn and a favourite event is posted for other screens.
     */
    public void toggleSubscribe() {
        if (null == animeData) {
            return;
        }

        String url = (! animeData.favorite) ?
                "https://api.video-portal.example/mobile_app/anime/v1/subscribe.php" :
                "https://api.video-portal.example/mobile_app/anime/v1/unsubscribe.php";

        RequestParams params = new RequestParams();

        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        params.put("acg_sn", animeData.acgSn);
        params.put("animeSn",animeData.sn);

        bahamut.post(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject data) {
                if ((! isFinishing()) && (! isDestroyed())) {
                    animeData.favorite = (! animeData.favorite);
                    updateSubscribeButton();
                    Static.postFavoriteEvent(animeData.sn, animeData.favorite);
                    Analytics.logEvent(animeData.favorite ? "點選訂閱" : "取消訂閱", "播放頁");
                }
            }
        });
    }

    private void setStatusBarColor() {
        Window w = getWindow();
        w.setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * While casting or remote-playing, the related lists and action buttons are hidden. Afterwards
     * the lists come back only if they hold data, and the PiP button only if PiP is supported.
     */
    private void checkLayoutWhenCasting() {
        if (castCenter.isRemotePlaying() || castCenter.isSessionConnected()) {
            viewBinding.newsListView.setVisibility(View.GONE);
            viewBinding.relatedAnimeListView.setVisibility(View.GONE);
            viewBinding.acgButton.setVisibility(View.GONE);
            viewBinding.forumButton.setVisibility(View.GONE);
            viewBinding.shareButton.setVisibility(View.GONE);
            viewBinding.pipButton.setVisibility(View.GONE);
        } else {
            if (null != viewBinding.newsListView.getData()) {
                viewBinding.newsListView.setVisibility(View.VISIBLE);
            }
            if (null != viewBinding.relatedAnimeListView.getData()) {
                viewBinding.relatedAnimeListView.setVisibility(View.VISIBLE);
            }
            viewBinding.acgButton.setVisibility(View.VISIBLE);
            viewBinding.forumButton.setVisibility(View.VISIBLE);
            viewBinding.shareButton.setVisibility(View.VISIBLE);
            viewBinding.pipButton.setVisibility(
                    isPIPSupported ? View.VISIBLE : View.GONE
            );
        }
    }

    /**
     * The rating bar is disabled during the request and enabled again in onFinish. On error the
     * bar is reset to the stored star value; on success star becomes 0, so the next rating is
     * treated as a first review.
     */
    private void deleteAnimeReview(final RatingBar ratingBar) {
        RequestParams params = new RequestParams();
        params.put("messageId", animeData.userReviewId);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        ratingBar.setEnabled(false);
        BahamutResponseHandler handler = new BahamutResponseHandler(true) {
            @Override
            public void onError(int errorCode, String message) {
                if (! isDestroyed() && ! isFinishing()) {
                    if (ERROR_CODE_ACCOUNT_NOT_VERIFIED == errorCode) {
                        Static.showVerifyMobileDialog(
                                VideoActivity.this,
                                getString(R.string.dialog_message_need_verify_prefix_anime_rating)
                        );
                    } else {
                        ToastCompat.makeText(VideoActivity.this, R.string.anime_rating_delete_failed, Toast.LENGTH_SHORT).show();
                    }
                    viewBinding.starView.setRating(animeData.star);
                }
            }
            @Override
            public void onFinish() {
                ratingBar.setEnabled(true);
            }
            @Override
            public void onSuccess(JsonObject object) {
                Analytics.logEvent("刪除作品評價", "播放頁");
                if (! isDestroyed() && ! isFinishing()) {
                    ToastCompat.makeText(VideoActivity.this, R.string.anime_rating_deleted, Toast.LENGTH_SHORT).show();
                    animeData.star = 0;
                }
            }
        };
        bahamut.post("https://api.video-portal.example/acg/v1/reviews_del.php", params, handler);
    }

    /**
     * A successful delete leads to handleCommentDeleted, which fetches the next top comment.
     */
    private void deleteComment(CommentData topComment) {
        commentViewModel.deleteComment(
                topComment.commentId,
                this::handleCommentDeleted
        );
    }

    /**
     * All three mask views fade from 1 to 0 together over 350 ms. They stay transparent until
     * resetCommentMask restores them.
     */
    private void fadeOutCommentMask() {
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(viewBinding.commentMaskView, "alpha", 1f, 0f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(viewBinding.commentMaskImageView, "alpha", 1f, 0f);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(viewBinding.commentMaskTextView, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(alpha1, alpha2, alpha3);
        animatorSet.start();
    }

    /**
     * Auto-play-next thresholds come from remote config into a new VideoWatchRecorder held by
     * VideoViewModel.
     */
    private void fetchRemoteConfig() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();

        VideoWatchRecorder videoWatchRecorder = new VideoWatchRecorder();
        videoWatchRecorder.setAutoPlayNextWatchCountThreshold(
                config.getAutoPlayNextVideoWatchCountThreshold()
        );
        videoWatchRecorder.setAutoPlayNextWatchTimeThreshold(
                config.getAutoPlayNextVideoWatchTimeThreshold()
        );

        videoViewModel.setVideoWatchRecorder(videoWatchRecorder);
    }

    /**
     * The board type goes back to 0 while the request runs; handleTopCommentFetched sets the final
     * value. videoData must already be loaded, because its sn is read here.
     */
    private void fetchTopComment() {
        commentBoardType = 0;
        commentViewModel.fetchTopComment(
                videoData.sn,
                this::handleTopCommentFetched
        );
    }

    /**
     * Removes the current task, then starts the main activity as the root of a new task without a
     * transition animation.
     */
    private void finishAndRemoveExtraTask()  {
        finishAndRemoveTask();
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(this, AnimadActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Reads the "pcid" query value as the comment id; for example "?pcid=123" gives 123, and a
     * missing or empty value gives 0. A non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    private long getCommentIdFromUrl(String url) {
        Uri data = Uri.parse(url);
        String cid = data.getQueryParameter("pcid");
        if (! TextUtils.isEmpty(cid)) {
            return Long.parseLong(cid);
        } else {
            return 0;
        }
    }

    /**
     * Same as getCommentIdFromUrl but reads "cid", the reply id.
     */
    private long getReplyIdFromUrl(String url) {
        Uri data = Uri.parse(url);
        String cid = data.getQueryParameter("cid");
        if (! TextUtils.isEmpty(cid)) {
            return Long.parseLong(cid);
        } else {
            return 0;
        }
    }

    /**
     * Only two paths are recognised. "/animeRef.php?sn=7" sets animeSn to 7 and
     * "/animeVideo.php?sn=7" sets sn to 7; any other path, or an empty sn, leaves both fields as
     * they were. A URL with no path gives null, and switching on a null String throws
     * NullPointerException.
     */
    private void getSnFromUrl(String url) {
        Uri data = Uri.parse(url);

        String path = data.getPath();

        switch (path) {
            case "/animeRef.php": {
                String sn = data.getQueryParameter("sn");

                if (! TextUtils.isEmpty(sn)) {
                    animeSn = Long.parseLong(sn);
                }
            }; break;
            case "/animeVideo.php": {
                String sn = data.getQueryParameter("sn");

                if (! TextUtils.isEmpty(sn)) {
                    this.sn = Long.parseLong(sn);
                }
            }; break;
        }
    }

    /**
     * The "t" value is converted to milliseconds by TimeCode.toTimeMs using "_" as the separator.
     * Absence gives 0, which callers treat as no jump.
     */
    private int getTimeCodeFromUrl(String url) {
        Uri data = Uri.parse(url);
        String timeCode = data.getQueryParameter("t");
        if (! TextUtils.isEmpty(timeCode)) {
            return TimeCode.toTimeMs(timeCode, "_");
        } else {
            return 0;
        }
    }

    private void handleCommentDeleted(boolean success, Object result) {
        if (success) {
            fetchTopComment();
        }
    }

    /**
     * Results that arrive after the activity is finishing are dropped. The comment count is
     * updated first, whatever the result.
     */
    private void handleTopCommentFetched(boolean success, Object result) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        updateVideoCommentCount();

        if (success) {
            if (result instanceof CommentData) {
                CommentData topComment = (CommentData) result;

                // A success with a commentId of 0 or below means the board exists but has no
                // comments, which gives type 1 and the empty layout.
                if (0 >= topComment.commentId) {
                    commentBoardType = 1;
                    setEmptyCommentLayout();
                } else {
                    commentBoardType = 0;
                    commentViewModel.setTopComment(topComment);
                    setVideoCommentLayout(topComment);

                    // When the page was opened from a comment notification, the full comment sheet
                    // opens once the top comment is ready.
                    if (commentViewModel.isFromNotification()) {
                        showVideoComments();
                    }
                }
            } else {
                // A success that is not CommentData counts as an error, type 2, with the layout
                // left as it is.
                commentBoardType = 2;
            }
        } else {
            if (result instanceof Bundle) {
                Bundle data = (Bundle) result;
                int errorCode = data.getInt("code", 0);
                // Error code 2001 gives the not-found layout (type 3) and 502 gives the error
                // layout (type 2). Any other failure only sets type 2.
                if (2001 == errorCode) {
                    // NOTE: Video board not found.
                    commentBoardType = 3;
                    setBoardNotFoundLayout();
                } else if (502 == errorCode) {
                    commentBoardType = 2;
                    setBoardErrorLayout();
                } else {
                    commentBoardType = 2;
                }
            } else {
                commentBoardType = 2;
            }
        }
    }

    /**
     * Called when constants load after the page has started. If the current sn turns out to be a
     * portrait video, that activity takes over and this one closes.
     */
    private void handleConstantFetched() {
        if (constantViewModel.isPortraitVideo(sn)) {
            launchPortraitVideoActivity(sn);
            finish();
        }
    }

    private void handleDislikeComment(CommentData comment) {
        commentViewModel.dislikeComment(
                comment.commentId,
                (success, result) -> handleDislikeCommentResult(comment, success, result)
        );
    }

    /**
     * The dislike count goes up by one. If the comment was liked, the like is also undone locally;
     * for example, likes 5 and dislikes 2 become 4 and 3. On failure only the verification dialog
     * may appear.
     */
    private void handleDislikeCommentResult(CommentData comment, boolean success, Object result) {
        if (success) {
            comment.dislikeCount++;

            if (comment.isLiked) {
                comment.isLiked = false;
                comment.likeCount--;
                viewBinding.commentsLayout.likeButton.setImageResource(R.drawable.ic_like_button_24);
                viewBinding.commentsLayout.likeTextView.setText(String.valueOf(comment.likeCount));
            }

            viewBinding.commentsLayout.dislikeButton.setImageResource(R.drawable.ic_dislike_button_selected_24);
            viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(comment.dislikeCount));
        } else {
            handleErrorAccountNotVerified(result, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
        }
    }

    /**
     * Only a Bundle result with code 399 opens the verify-mobile dialog; every other failure is
     * silent.
     */
    private void handleErrorAccountNotVerified(Object result, String message) {
        if (! (result instanceof Bundle)) {
            return;
        }

        int code = ((Bundle) result).getInt("code", 0);

        if (399 != code) {
            return;
        }

        Static.showVerifyMobileDialog(this, message);
    }

    private void handleLikeComment(CommentData comment) {
        commentViewModel.likeComment(
                comment.commentId,
                (success, result) -> handleLikeCommentResult(comment, success, result)
        );
    }

    /**
     * Mirrors handleDislikeCommentResult with likes and dislikes swapped. On failure isLiked,
     * which toggleTopCommentLike set before the request, is set back to false.
     */
    private void handleLikeCommentResult(CommentData comment, boolean success, Object result) {
        if (success) {
            comment.likeCount++;

            if (comment.isDisliked) {
                comment.isDisliked = false;
                comment.dislikeCount--;
                viewBinding.commentsLayout.dislikeButton.setImageResource(R.drawable.ic_dislike_button_24);
                viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(comment.dislikeCount));
            }

            viewBinding.commentsLayout.likeButton.setImageResource(R.drawable.ic_like_button_selected_24);
            viewBinding.commentsLayout.likeTextView.setText(String.valueOf(comment.likeCount));
        } else {
            comment.isLiked = false;
            handleErrorAccountNotVerified(result, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
        }
    }

    /**
     * A VIEW intent with a data URL reads its ids from the URL; fields the URL does not carry keep
     * their earlier values. Any other intent reads all ids and flags from extras, defaulting to 0,
     * null or false.
     */
    private void handleNewIntent(@NonNull Intent intent) {
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && ! TextUtils.isEmpty(data)) {
            getSnFromUrl(data);

            // The early portrait check runs only when constants have loaded, so a URL for a
            // portrait video hands off before any analytics event.
            if (constantViewModel.isInitialized() && constantViewModel.isPortraitVideo(sn)) {
                launchPortraitVideoActivity(sn);
                finish();
                return;
            }

            // A time code takes priority: when "t" is positive, comment ids in the same URL are
            // ignored. For example "?sn=9&t=…&pcid=3" sets up the jump and skips the notification
            // handling.
            int timeCode = getTimeCodeFromUrl(data);
            if (timeCode > 0) {
                Analytics.logEvent("以分享網址進播放頁_時間碼", "播放頁");
                viewBinding.videoView.setIsFromTimeCode(true);
                viewBinding.videoView.setTimeCodeJumpPosition(timeCode);
            } else {
                long cid = getCommentIdFromUrl(data);
                if (cid > 0) {
                    commentViewModel.setFromNotification(true);
                    commentViewModel.setNotificationCommentId(cid);
                    long replyId = getReplyIdFromUrl(data);
                    if (replyId > 0) {
                        commentViewModel.setNotificationReplyId(replyId);
                    }
                    Analytics.logEvent("以留言板通知進播放頁", "播放頁");
                } else {
                    Analytics.logEvent("以分享網址進播放頁", "播放頁");
                }
            }
        } else {
            sn = intent.getLongExtra("sn", 0);
            animeSn = intent.getLongExtra("anime_sn", 0);
            searchKeyword = intent.getStringExtra("search_keyword");
            searchToken = intent.getStringExtra("search_token");
            fromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
            fromAutoPlayBreakpoint = intent.getBooleanExtra("from_auto_play_breakpoint", false);
        }

        // A second portrait check also covers the extras path. When both ids are 0 or below, the
        // reset page stays empty and no reload starts.
        boolean isPortraitVideo = constantViewModel.isPortraitVideo(sn);
        long hasValidSN = sn;

        if (isPortraitVideo) {
            launchPortraitVideoActivity(sn);
            finish();
            return;
        }

        if (hasValidSN <= 0 && animeSn <= 0) {
            return;
        }

        refresh();
    }

    /**
     * On a fresh start the intent is read as in handleNewIntent, but fetchData is called directly
     * because there is no earlier page to reset.
     */
    private void handleSavedInstance(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            Intent intent = getIntent();
            String data = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && ! TextUtils.isEmpty(data)) {
                getSnFromUrl(data);

                if (constantViewModel.isInitialized() && constantViewModel.isPortraitVideo(sn)) {
                    launchPortraitVideoActivity(sn);
                    finish();
                    return;
                }

                int timeCode = getTimeCodeFromUrl(data);
                if (timeCode > 0) {
                    Analytics.logEvent("以分享網址進播放頁_時間碼", "播放頁");
                    viewBinding.videoView.setIsFromTimeCode(true);
                    viewBinding.videoView.setTimeCodeJumpPosition(timeCode);
                } else {
                    long cid = getCommentIdFromUrl(data);
                    if (cid > 0) {
                        commentViewModel.setFromNotification(true);
                        commentViewModel.setNotificationCommentId(cid);
                        long replyId = getReplyIdFromUrl(data);
                        if (replyId > 0) {
                            commentViewModel.setNotificationReplyId(replyId);
                        }
                        Analytics.logEvent("以留言板通知進播放頁", "播放頁");
                    } else {
                        Analytics.logEvent("以分享網址進播放頁", "播放頁");
                    }
                }
            } else {
                animeSn = intent.getLongExtra("anime_sn", 0);
                sn = intent.getLongExtra("sn", 0);
                searchKeyword = intent.getStringExtra("search_keyword");
                searchToken = intent.getStringExtra("search_token");
                fromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
                fromAutoPlayBreakpoint = intent.getBooleanExtra("from_auto_play_breakpoint", false);
            }
            fetchData();

        } else {
            // On recreation the ids come from saved state, and the loaded data from
            // VideoViewModel, which outlives the configuration change. If either object is
            // missing, the data is fetched again.
            animeSn = savedInstanceState.getLong("animeSn");
            sn = savedInstanceState.getLong("sn");
            searchKeyword = savedInstanceState.getString("searchKeyword");
            searchToken = savedInstanceState.getString("searchToken");
            fromAutoPlay = savedInstanceState.getBoolean("fromAutoPlay");
            fromAutoPlayBreakpoint = savedInstanceState.getBoolean("fromAutoPlayBreakpoint");
            hasScrolled = savedInstanceState.getBoolean("hasScrolled");

            videoData = videoViewModel.getVideoData();

            animeData = videoViewModel.getAnimeData();
            if (null == animeData || null == videoData) {
                fetchData();
                return;
            }

            viewBinding.animeInfoView.refresh();
            viewBinding.pagingView.refresh();
            viewBinding.starRatingLayout.setVisibility(View.VISIBLE);
            setAnimeRatingScore(animeData.score);

            // Video data is pushed to the player again only on API 24+ outside multi-window mode.
            if (DeviceHelper.isAtLeastNougat() && ! isInMultiWindowMode()) {
                viewBinding.videoView.updateVideoData(fromAutoPlay, fromAutoPlayBreakpoint);
            }

            updateSubscribeButton();
        }
    }

    /**
     * An undone like lowers the count and restores the unselected icon. On failure isLiked is left
     * as toggleTopCommentLike set it.
     */
    private void handleUndoLikeCommentResult(CommentData comment, boolean success, Object result) {
        if (success) {
            comment.likeCount--;
            viewBinding.commentsLayout.likeButton.setImageResource(R.drawable.ic_like_button_24);
            viewBinding.commentsLayout.likeTextView.setText(String.valueOf(comment.likeCount));
        } else {
            handleErrorAccountNotVerified(result, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
        }
    }

    private void handleUndoDislikeComment(CommentData comment) {
        commentViewModel.undoDislikeComment(
                comment.commentId,
                (success, result) -> handleUndoDislikeCommentResult(comment, success, result)
        );
    }

    /**
     * An undone dislike lowers the count and restores the unselected icon.
     */
    private void handleUndoDislikeCommentResult(CommentData comment, boolean success, Object result) {
        if (success) {
            comment.dislikeCount--;
            viewBinding.commentsLayout.dislikeButton.setImageResource(R.drawable.ic_dislike_button_24);
            viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(comment.dislikeCount));
        } else {
            handleErrorAccountNotVerified(result, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
        }
    }

    private void handleUndoLikeComment(CommentData comment) {
        commentViewModel.undoLikeComment(
                comment.commentId,
                (success, result) -> handleUndoLikeCommentResult(comment, success, result)
        );
    }

    /**
     * In landscape the comment fragments are detached rather than removed, so the fragment manager
     * keeps them and showCommentBottomSheet can attach them again in portrait.
     */
    private void hideCommentBottomSheet() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = ComposeHelpers.newTransaction(fm, fm);

        Fragment f = fm.findFragmentByTag(VideoCommentFragment.TAG);
        if (null != f) {
            ft.detach(f);
        }

        f = fm.findFragmentByTag(VideoCommentDetailFragment.TAG);
        if (null != f) {
            ft.detach(f);
        }

        ft.commit();
    }

    private void hideSystemUIOnLandscape() {
        if (isOrientationLandscape()) {
            Static.hideSystemUI(getWindow().getDecorView());
        }
    }

    private void hideUiFrames() {
        hideDanmakuList();
        hidePlaybackSetting();
    }

    /**
     * isPIPMode always starts false here. isReturnFromPIP is read only from saved state, so a
     * fresh start begins with false.
     */
    private void initPipSettings(@Nullable Bundle inState) {
        isPIPSupported = prefs.getBoolean("pip_supported", false);
        isPIPMode = false;
        isReturnFromPIP = (null != inState) && inState.getBoolean("isReturnFromPip", false);
        viewBinding.pipButton.setVisibility(isPIPSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers with EventBus (undone in onDestroy), gets the account and cast helpers, and
     * creates the view models. It starts the constant fetch if needed, and the profile fetch when
     * logged in and the profile is not yet PREPARED. Must run before onPostCreate, which uses
     * these fields.
     */
    private void initVariables() {
        EventBus.getDefault().register(this);

        bahamut = getBahamut();
        castCenter = getCastCenter();

        ViewModelProvider provider = new ViewModelProvider(this);

        constantViewModel = provider.get(ConstantViewModel.class);
        if (! constantViewModel.isInitialized()) {
            constantViewModel.fetchConstant(this::handleConstantFetched);
        }

        videoViewModel = provider.get(VideoViewModel.class);
        adViewModel = provider.get(AdViewModel.class);
        commentViewModel = provider.get(CommentViewModel.class);
        profileViewModel = provider.get(ProfileViewModel.class);

        if (bahamut.isLogged() && RequestStatus.PREPARED != profileViewModel.getRequestStatus()) {
            profileViewModel.fetchProfile();
        }

        playerManager = videoViewModel.getPlayerManager();
        hasLoadedAd = false;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isShowCastNotice = prefs.getBoolean("show_cast_notice", true);
        isShowCastTutorial = prefs.getBoolean("show_cast_tutorial", true);
    }

    private boolean isLolliPopMR1() {
        return false;
    }

    private boolean isOrientationLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The new activity receives only the sn; the caller closes this one.
     */
    private void launchPortraitVideoActivity(long portraitSn) {
        Intent intent = new Intent(this, PortraitVideoActivity.class);
        intent.putExtra("sn", portraitSn);
        startActivity(intent);
    }

    /**
     * While VIP status is still being checked, the member LiveData is observed and decides later.
     * VIP members get no ad slot, and everyone else gets the ad loaded.
     */
    private void loadAd() {
        MemberViewModel memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);

        if (memberViewModel.isVerifyingVIP()) {
            observeMemberStatus(memberViewModel);
        } else if (memberViewModel.isMemberVIP()) {
            viewBinding.adPlaceholder.setVisibility(View.GONE);
        } else {
            loadAdView();
        }
    }

    /**
     * PREPARED shows the ad at once. FAILED hides the slot and may request a new ad. PREPARING and
     * NOT_PREPARED wait for a status change.
     */
    private void loadAdView() {
        if (! isLolliPopMR1()) {
            AdStatus adStatus = adViewModel.getAdStatus();

            switch (adStatus) {
                case PREPARED:
                    showAd();
                    break;

                case FAILED:
                    viewBinding.adPlaceholder.setVisibility(View.GONE);
                    if (adViewModel.shouldRequestNewAd()) {
                        adViewModel.prepareAd();
                    }
                    break;

                case PREPARING:
                case NOT_PREPARED:
                    observeAdStatus();
                    break;
            }
        }
    }

    private void observeAdStatus() {
        // Each call adds another lifecycle-bound observer; hasLoadedAd in handleAdStatus keeps
        // repeated PREPARED values from showing a second ad.
        adViewModel.getAdStatusLiveData().observe(this, this::handleAdStatus);
    }

    private void observeMemberStatus(MemberViewModel memberViewModel) {
        memberViewModel.getMember().observe(this, member -> handleMemberStatus(memberViewModel, member));
    }

    private void observeVideoData() {
        videoViewModel.getRequestStatusLiveData().observe(this, this::handleVideoRequestStatus);
    }

    /**
     * A star value of 0 means no review yet, so a first rating is posted against fanPageId and
     * later ones edit userReviewId. For example, star 0 and a rating of 4 post a new review, store
     * 4 and the returned "id", and offer subscribing if the anime is not a favourite.
     */
    private void postAnimeReview(final RatingBar ratingBar, final int rating) {
        final boolean isFirstReview = (animeData.star == 0);
        RequestParams params = new RequestParams();
        params.put("sn", isFirstReview ? animeData.fanPageId : animeData.userReviewId);
        params.put("t", ACG_REVIEW_TYPE_ANIME);
        params.put("star", rating);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());

        BahamutResponseHandler handler = new BahamutResponseHandler(true) {
            @Override
            public void onError(int errorCode, String message) {
                if (! isDestroyed() && ! isFinishing()) {
                    if (ERROR_CODE_ACCOUNT_NOT_VERIFIED == errorCode) {
                        Static.showVerifyMobileDialog(
                                VideoActivity.this,
                                getString(R.string.dialog_message_need_verify_prefix_anime_rating)
                        );
                    } else {
                        ToastCompat.makeText(VideoActivity.this, R.string.anime_rating_failed, Toast.LENGTH_SHORT).show();
                    }
                    viewBinding.starView.setRating(animeData.star);
                }
            }
            @Override
            public void onFinish() {
                ratingBar.setEnabled(true);
            }
            @Override
            public void onSuccess(JsonObject object) {
                Analytics.logEvent("給作品評價", "播放頁");
                if (! isDestroyed() && ! isFinishing()) {
                    animeData.star = rating;

                    if (isFirstReview) {
                        if (object.has("id") && ! object.get("id").isJsonNull()) {
                            animeData.userReviewId = object.get("id").getAsInt();
                        }
                    }

                    // Subscribing is offered only for ratings of 2 or more on an anime not yet
                    // subscribed.
                    if (! animeData.favorite && rating >= 2) {
                        showAddToFavouriteDialog();
                    }
                }
            }
        };

        // The bar stays disabled until onFinish, so no second rating can start while a request is
        // in flight.
        ratingBar.setEnabled(false);
        bahamut.post(isFirstReview ? "https://api.video-portal.example/acg/v1/reviews_post.php"
                                   : "https://api.video-portal.example/acg/v1/reviews_edit.php", params, handler);
    }

    /**
     * Destroys the current ad and clears the reference, so onDestroy does not destroy it a second
     * time.
     */
    private void releaseNativeAd() {
        if (null != nativeAdView) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
    }

    /**
     * Makes the mask fully visible again after fadeOutCommentMask has left it transparent.
     */
    private void resetCommentMask() {
        viewBinding.commentMaskGroup.setVisibility(View.VISIBLE);
        viewBinding.commentMaskView.setAlpha(1f);
        viewBinding.commentMaskImageView.setAlpha(1f);
        viewBinding.commentMaskTextView.setAlpha(1f);
    }

    /**
     * Clears per-video state before the new intent is read: the scroll flag and mask, open sheets,
     * the orientation lock and the running player. Danmaku and PiP stay disabled until
     * PLAY_ANIME_START, and a leftover PiP state is ended through the listener.
     */
    private void resetPageOnNewIntent() {
        hasScrolled = false;
        resetCommentMask();
        hideUiFrames();
        OrientationManager.unlockOrientation(this);
        if (playerManager.isReady()) playerManager.stop();
        viewBinding.videoView.pause(true);

        AnimeController animeController = getAnimeController();
        if (null != animeController) {
            animeController.updateController();
        }

        viewBinding.danmakuEditText.setEnabled(false);
        viewBinding.pipButton.setEnabled(false);

        if (castCenter.hasExistedDevice()) {
            CastButtonFactory.setUpMediaRouteButton(this, viewBinding.castButton);
            castCenter.loadBahaImage();
        }

        if (isPIPMode) {
            isPIPMode = false;
            pipEventListener.onExitPIPMode();
        }
    }

    private void resetVideoWatchRecord() {
        videoViewModel.resetVideoWatchRecord();
    }

    private void restoreRefreshRate() {
        if (! DeviceHelper.isAtLeastNougat() || maxRefreshRateMode == null) {
            return;
        }

        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.preferredDisplayModeId = maxRefreshRateMode.getModeId();
            window.setAttributes(lp);
        } catch (Exception ignored) { }
    }

    private void scrollInfoLayoutToTop() {
        try {
            viewBinding.animeInfoRoot.scrollTo(0, 0);
        } catch (NullPointerException ignored) {}
    }

    /**
     * Playback pauses before sending; the outcome returns as a DanmakuEditEvent.
     */
    private void sendDanmaku() {
        String danmakuContent = viewBinding.danmakuEditText.getText().toString();
        if (danmakuContent.length() > 0) {
            viewBinding.videoView.pause(true);
            viewBinding.videoView.sendDanmaku(danmakuContent);
        }
    }

    private void setAnalyticsData() {
        viewBinding.relatedAnimeListView.setAnalyticData("點選相關動畫", "播放頁");
        viewBinding.newsListView.setAnalyticData("點選動漫新聞", "播放頁");
    }

    /**
     * Both callers pass animeData.score, so the value shown is the argument. A score of 0 or below
     * shows the still-counting text.
     */
    private void setAnimeRatingScore(float score) {
        if (score > 0) {
            viewBinding.starScoreView.setText(String.valueOf(animeData.score));
            viewBinding.startScoreTextView.setText(R.string.anime_rating_average_score);
        } else {
            viewBinding.starScoreView.setText(R.string.anime_rating_score_counting);
            viewBinding.startScoreTextView.setText(R.string.list_view_count_default);
        }
    }

    /**
     * Replaces the comment preview with an error message and turns the more button into a retry
     * (board type 2).
     */
    private void setBoardErrorLayout() {
        viewBinding.commentsLayout.getRoot().setVisibility(View.GONE);
        viewBinding.commentMaskGroup.setVisibility(View.GONE);
        viewBinding.commentsEmptyTextView.setVisibility(View.VISIBLE);
        viewBinding.commentsEmptyTextView.setText(R.string.comment_board_error);
        viewBinding.commentsEmptyImageView.setVisibility(View.GONE);
        viewBinding.commentsEmptyImagePaddingView.setVisibility(View.VISIBLE);
        viewBinding.moreCommentsButton.setVisibility(View.VISIBLE);
        viewBinding.moreCommentsButton.setText(R.string.comment_more_button_board_error_text);
    }

    private void setBoardNotFoundLayout() {
        // Both span strings must occur in comment_board_not_found. indexOf would otherwise return
        // -1, and setSpan throws IndexOutOfBoundsException for a negative start.
        final String notFoundText = getString(R.string.comment_board_not_found);
        SpannableString notFoundSpanString = new SpannableString(notFoundText);

        final String refreshString = getString(R.string.comment_board_not_found_refresh_span_string);
        int refreshIndex1 = notFoundText.indexOf(refreshString);
        int refreshIndex2 = refreshIndex1 + refreshString.length();
        ClickableSpan refreshSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                fetchTopComment();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.comment_accent_color));
            }
        };
        notFoundSpanString.setSpan(refreshSpan, refreshIndex1, refreshIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String reportString = getString(R.string.comment_board_not_found_report_span_string);
        int reportIndex1 = notFoundText.indexOf(reportString);
        int reportIndex2 = reportIndex1 + reportString.length();
        ClickableSpan reportSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Static.launchIssueReport(VideoActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.comment_accent_color));
            }
        };
        notFoundSpanString.setSpan(reportSpan, reportIndex1, reportIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewBinding.commentsLayout.getRoot().setVisibility(View.GONE);
        viewBinding.commentMaskGroup.setVisibility(View.GONE);
        viewBinding.commentsEmptyTextView.setVisibility(View.VISIBLE);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        viewBinding.commentsEmptyTextView.setMovementMethod(new LinkMovementMethod());
        viewBinding.commentsEmptyTextView.setText(notFoundSpanString);
        viewBinding.commentsEmptyImageView.setVisibility(View.GONE);
        viewBinding.commentsEmptyImagePaddingView.setVisibility(View.VISIBLE);
        // The spans take over refresh and report here, so the more button is hidden.
        viewBinding.moreCommentsButton.setVisibility(View.GONE);
    }

    private SpannableString setCastDialogSpanString() {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "https://support.google.com/chromecast/answer/6059461";
                Static.openUrl(VideoActivity.this, url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        // The link text must occur in the tutorial message, or setSpan gets a start of -1 and
        // throws.
        String description = getString(R.string.dialog_message_cast_tutorial);
        String linkText = getString(R.string.dialog_message_cast_tutorial_span);
        int startIndex = description.indexOf(linkText);

        SpannableString spanString = new SpannableString(description);
        spanString.setSpan(span, startIndex, startIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    private void setCastLayout() {
        viewBinding.castButton.setDialogFactory(new CastMediaRouteDialogFactory());
        updateCastLayout();
    }

    /**
     * The empty board keeps the more button, so the user can open the sheet and write the first
     * comment.
     */
    private void setEmptyCommentLayout() {
        viewBinding.commentsLayout.getRoot().setVisibility(View.GONE);
        viewBinding.commentMaskGroup.setVisibility(View.GONE);
        viewBinding.commentsEmptyTextView.setVisibility(View.VISIBLE);
        viewBinding.commentsEmptyTextView.setText(R.string.comment_empty_board);
        viewBinding.commentsEmptyImageView.setVisibility(View.GONE);
        viewBinding.commentsEmptyImagePaddingView.setVisibility(View.VISIBLE);
        viewBinding.moreCommentsButton.setVisibility(View.VISIBLE);
        viewBinding.moreCommentsButton.setText(R.string.comment_more_button_empty_text);
    }

    /**
     * Must run after initVariables, because onClick and onTouch use the account and view models.
     * The like, dislike and profile listeners here are replaced in setVideoCommentLayout.
     */
    private void setListeners() {
        viewBinding.danmakuEditText.addTextChangedListener(this);
        viewBinding.danmakuEditText.setOnTouchListener(this);
        viewBinding.sendDanmakuButton.setOnClickListener(this);
        viewBinding.acgButton.setOnClickListener(this);
        viewBinding.forumButton.setOnClickListener(this);
        viewBinding.shareButton.setOnClickListener(this);
        viewBinding.pipButton.setOnClickListener(this);
        viewBinding.castClickView.setOnClickListener(this);
        viewBinding.starView.setOnRatingBarChangeListener(this);
        viewBinding.subscribeFab.setOnClickListener(this);
        viewBinding.touchDetectView.setOnTouchListener(this);

        viewBinding.commentsLayout.profileImageView.setOnClickListener(this);
        viewBinding.commentsLayout.commentExpandView.setOnClickListener(this);
        viewBinding.commentsLayout.showCommentImageTextView.setOnClickListener(this);
        viewBinding.commentsLayout.commentImageView.setOnClickListener(this);
        viewBinding.commentsLayout.likeView.setOnClickListener(this);
        viewBinding.commentsLayout.dislikeView.setOnClickListener(this);
        viewBinding.commentsLayout.menuButton.setOnClickListener(this);

        viewBinding.moreCommentsButton.setOnClickListener(this);

        viewBinding.animeInfoRoot.setOnScrollChangeListener(this::handleInfoScroll);
    }

    private void setRefreshRate() {
        if (! DeviceHelper.isAtLeastNougat()) {
            return;
        }

        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Display display = getWindowManager().getDefaultDisplay();

            for (Display.Mode mode : display.getSupportedModes()) {
                float refreshRate = mode.getRefreshRate();
                if (null == maxRefreshRateMode) {
                    maxRefreshRateMode = mode;
                } else if (refreshRate > maxRefreshRateMode.getRefreshRate()) {
                    maxRefreshRateMode = mode;
                }
                if (refreshRate > 59f && refreshRate < 61f) {
                    lp.preferredDisplayModeId = mode.getModeId();
                    break;
                }
            }

            window.setAttributes(lp);
        } catch (Exception e) {
            Analytics.debugLog(
                    "onSetRefreshRateError",
                    new AnalyticsParams().put("errorMessage", String.valueOf(e.getMessage()))
            );
        }
    }

    private void setVideoCommentLayout(CommentData topComment) {
        // The mask covers the preview until the info panel has been scrolled.
        viewBinding.commentMaskGroup.setVisibility(hasScrolled ? View.GONE : View.VISIBLE);
        viewBinding.commentsLayout.getRoot().setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(topComment.profileImageUrl)
                .placeholder(R.drawable.ic_noimg_v)
                .into(viewBinding.commentsLayout.profileImageView);

        viewBinding.commentsLayout.profileImageView.setStrokeColorResource(R.color.comment_button_color);
        viewBinding.commentsEmptyImageView.setVisibility(View.GONE);
        viewBinding.commentsEmptyTextView.setVisibility(View.GONE);
        viewBinding.commentsEmptyImagePaddingView.setVisibility(View.GONE);
        viewBinding.moreCommentsButton.setVisibility(View.VISIBLE);
        viewBinding.moreCommentsButton.setText(R.string.comment_more_button_text);

        viewBinding.commentsLayout.nicknameView.setText(topComment.userNickname);

        if (TextUtils.isEmpty(topComment.content)) {
            viewBinding.commentsLayout.commentView.setVisibility(View.GONE);
            viewBinding.commentsLayout.expandReplyView.setVisibility(View.GONE);
        } else {
            // Plain precomputed text is used when there are no time codes or mentions. Otherwise
            // the rich setter wires clicks to the player seek and the profile opener.
            if (topComment.timeCodes.isEmpty() && topComment.mentions.isEmpty()) {
                viewBinding.commentsLayout.commentView.setPrecomputedText(topComment.content);
            } else {
                viewBinding.commentsLayout.commentView.setPrecomputedCommentText(
                        topComment.content,
                        topComment.timeCodes,
                        topComment.mentions,
                        this::handleCommentTimeCodeClick,
                        this::handleCommentMentionItemClick
                );
            }
            viewBinding.commentsLayout.commentView.setVisibility(View.VISIBLE);

            if (topComment.isCommentExpanded) {
                viewBinding.commentsLayout.commentView.setMaxLines(Integer.MAX_VALUE);
                viewBinding.commentsLayout.commentView.setEllipsize(null);
                viewBinding.commentsLayout.commentExpandView.setVisibility(View.GONE);
            } else {
                // A collapsed comment is limited to 4 lines. The expand check is posted because
                // getLineCount is only measured after the next layout pass.
                viewBinding.commentsLayout.commentView.setMaxLines(4);
                viewBinding.commentsLayout.commentView.setEllipsize(TextUtils.TruncateAt.END);
                viewBinding.commentsLayout.commentView.post(this::updateCommentExpandState);
            }
        }

        if (topComment.images.isEmpty()) {
            viewBinding.commentsLayout.showCommentImageTextView.setVisibility(View.GONE);
            viewBinding.commentsLayout.commentImageView.setVisibility(View.GONE);
        } else {
            // An attached image is hidden behind a tap until isShowContentImage is set; only the
            // first image is shown.
            if (! topComment.isShowContentImage) {
                viewBinding.commentsLayout.showCommentImageTextView.setVisibility(View.VISIBLE);
                viewBinding.commentsLayout.commentImageView.setVisibility(View.GONE);
            } else {
                viewBinding.commentsLayout.showCommentImageTextView.setVisibility(View.GONE);
                viewBinding.commentsLayout.commentImageView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(topComment.images.get(0))
                        .placeholder(R.drawable.ic_noimg)
                        .centerCrop()
                        .into(viewBinding.commentsLayout.commentImageView);
            }
        }

        viewBinding.commentsLayout.likeButton.setImageResource(topComment.isLiked ? R.drawable.ic_like_button_selected_24 : R.drawable.ic_like_button_24);
        viewBinding.commentsLayout.likeTextView.setText(String.valueOf(topComment.likeCount));

        viewBinding.commentsLayout.dislikeButton.setImageResource(topComment.isDisliked ? R.drawable.ic_dislike_button_selected_24 : R.drawable.ic_dislike_button_24);
        viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(topComment.dislikeCount));

        viewBinding.commentsLayout.replyButton.setVisibility(View.GONE);

        // These method references replace the activity listener set in setListeners for the three
        // views.
        viewBinding.commentsLayout.profileImageView.setOnClickListener(this::openTopCommentProfile);

        viewBinding.commentsLayout.likeView.setOnClickListener(this::toggleTopCommentLike);

        viewBinding.commentsLayout.dislikeView.setOnClickListener(this::toggleTopCommentDislike);
    }

    private void openTopCommentProfile(View view) {
        Static.openUrl(this, "https://wall.video-portal.example/user.php?userId=" + commentViewModel.getTopComment().userId);
    }

    /**
     * Login is required, and liking your own comment is refused. isLiked is flipped before the
     * request, and the result handler updates the counts.
     */
    private void toggleTopCommentLike(View view) {
        if (! bahamut.isLogged()) {
            bahamut.login(this);
            return;
        }

        CommentData topComment = commentViewModel.getTopComment();
        if (profileViewModel.getUserProfile().userId.equals(topComment.userId)) {
            ToastCompat.makeText(this, R.string.comment_self_like_error, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isLiked = topComment.isLiked;
        topComment.isLiked = !isLiked;

        if (isLiked) {
            handleUndoLikeComment(topComment);
        } else {
            handleLikeComment(topComment);
        }
    }

    /**
     * Same flow as toggleTopCommentLike for dislikes.
     */
    private void toggleTopCommentDislike(View view) {
        if (! bahamut.isLogged()) {
            bahamut.login(this);
            return;
        }

        CommentData topComment = commentViewModel.getTopComment();
        if (profileViewModel.getUserProfile().userId.equals(topComment.userId)) {
            ToastCompat.makeText(this, R.string.comment_self_like_error, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isDisliked = topComment.isDisliked;
        topComment.isDisliked = !isDisliked;

        if (isDisliked) {
            handleUndoDislikeComment(topComment);
        } else {
            handleDislikeComment(topComment);
        }
    }

    /**
     * After the current ad is shown, the view model may start loading the next one in advance.
     */
    private void showAd() {
        inflateNativeAd(adViewModel.getNativeAd());

        if (adViewModel.shouldRequestNewAd()) {
            adViewModel.prepareAd();
        }

        hasLoadedAd = true;
    }

    private void showAddToFavouriteDialog() {
        DialogInterface.OnClickListener clickListener = this::onAddToFavouriteDialogClick;
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_message_add_to_favourite)
                .setPositiveButton(R.string.dialog_button_favourite_add, clickListener)
                .setNegativeButton(R.string.dialog_button_favourite_no_add, clickListener)
                .show();
    }

    private void showAnimeInfo() {
        new AnimeInfoFragment().show(getSupportFragmentManager(), AnimeInfoFragment.TAG);
    }

    /**
     * Both buttons hide the notice for this session; only "never show" stores that in preferences.
     * The dialog is cancelable, and cancelling does not reach the click listener, so the flag
     * stays set.
     */
    private void showCastNotice() {
        DialogInterface.OnClickListener clickListener = this::onCastNoticeDialogClick;
        new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_cast_notice)
                .setPositiveButton(R.string.dialog_button_i_know, clickListener)
                .setNegativeButton(R.string.dialog_button_never_show, clickListener)
                .setCancelable(true)
                .show();
    }

    private void showCastTutorial() {
        viewBinding.videoView.pause(false);
        showCastTutorialDialog();
    }

    private void showCastTutorialDialog() {
        DialogInterface.OnClickListener clickListener = this::onCastTutorialDialogClick;
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.animad)
                .setMessage(setCastDialogSpanString())
                .setPositiveButton(R.string.dialog_button_i_know, clickListener)
                .setNegativeButton(R.string.dialog_button_never_show, clickListener)
                .create();
        // The message view exists only after show(), so the movement method that makes the link
        // clickable is set afterwards.
        dialog.show();

        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Comment fragments detached in landscape are attached again. Report and full-image fragments
     * are detached and attached again in separate transactions after this commit, so they come
     * after the comment fragments.
     */
    private void showCommentBottomSheet() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = ComposeHelpers.newTransaction(fm, fm);

        Fragment f = fm.findFragmentByTag(VideoCommentFragment.TAG);
        if (null != f) {
            ft.attach(f);
        }

        f = fm.findFragmentByTag(VideoCommentDetailFragment.TAG);
        if (null != f) {
            ft.attach(f);
        }

        Fragment reportFragment = fm.findFragmentByTag(ReportFragment.TAG);
        if (null != reportFragment) {
            ft.detach(reportFragment);
            ft.runOnCommit(() -> attachCommentFragment(fm, reportFragment));
        }

        Fragment fullImageFragment = fm.findFragmentByTag(FullImageFragment.TAG);
        if (null != fullImageFragment) {
            ft.detach(fullImageFragment);
            ft.runOnCommit(() -> attachFragment(fm, fullImageFragment));
        }

        ft.commit();
    }

    private void showCommentBottomSheetDialog() {
        CommentData topComment = commentViewModel.getTopComment();
        // Nothing opens when no top comment exists.
        if (null == topComment || 0 >= topComment.commentId) {
            return;
        }

        ProfileData userProfile = profileViewModel.getUserProfile();

        SimpleBottomSheetList bottomSheet = new SimpleBottomSheetList();
        ArrayList<SimpleBottomSheetListItem> items = new ArrayList<>();
        // The comment author sees DELETE but not REPORT; everyone else sees REPORT but not DELETE.
        for (SimpleBottomSheetListItem item : commentViewModel.getMoreButtonBottomSheetItems()) {
            if ((CommentRepository.CommentMoreButtonBottomSheetItems.REPORT.label.equals(item.label) &&
                    userProfile.userId.equals(topComment.userId)) ||
                    (CommentRepository.CommentMoreButtonBottomSheetItems.DELETE.label.equals(item.label) &&
                            ! userProfile.userId.equals(topComment.userId))) {

                continue;
            }
            items.add(item);
        }

        bottomSheet.setItems(items);

        // items is captured so the clicked position maps to the filtered list, not the full one.
        bottomSheet.setOnItemClickListener(
                position -> handleCommentMoreItemClick(items, bottomSheet, position)
        );

        bottomSheet.show(getSupportFragmentManager(), SimpleBottomSheetList.TAG);
    }

    /**
     * Tapping while the sheet is open closes it. Before opening, the danmaku list is synced to the
     * current player position. Height is limited to the space below the player; for example, a
     * root bottom of 2000 and a player bottom of 700 give 1300.
     */
    private void showDanmakuListBottomSheet() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment bottomSheet = fm.findFragmentByTag(DanmakuListBottomSheet.TAG);
        if (bottomSheet instanceof DanmakuListBottomSheet) {
            ((DanmakuListBottomSheet) bottomSheet).dismiss();
        } else {
            new ViewModelProvider(this)
                    .get(DanmakuViewModel.class)
                    .updateCurrentDanmakuTime(playerManager.getCurrentPosition());
            int maxHeight = viewBinding.getRoot().getBottom() - viewBinding.videoView.getBottom();
            Bundle args = new Bundle();
            args.putInt("max_height", maxHeight);
            DanmakuListBottomSheet.newInstance(args).show(fm, DanmakuListBottomSheet.TAG);
        }
    }

    private void showDanmakuListSlidingSheet() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment slidingSheet = fm.findFragmentByTag(DanmakuListSlidingSheet.TAG);
        if (slidingSheet instanceof DanmakuListSlidingSheet) {
            ((DanmakuListSlidingSheet) slidingSheet).dismiss();
        } else {
            new ViewModelProvider(this)
                    .get(DanmakuViewModel.class)
                    .updateCurrentDanmakuTime(playerManager.getCurrentPosition());
            // The sliding sheet takes half the player width; for example, 2400 px gives 1200.
            int maxWidth = viewBinding.videoView.getWidth() / 2;
            Bundle args = new Bundle();
            args.putInt("max_width", maxWidth);
            DanmakuListSlidingSheet.newInstance(args).show(fm, DanmakuListSlidingSheet.TAG);
        }
    }

    private void showDeleteCommentConfirmDialog() {
        DialogInterface.OnClickListener clickListener = this::onDeleteCommentDialogClick;
        new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_delete_comment)
                .setPositiveButton(R.string.dialog_button_delete, clickListener)
                .setNegativeButton(R.string.dialog_button_cancel, clickListener)
                .show();
    }

    private void showPlaybackSettingBottomSheet() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment bottomSheet = fm.findFragmentByTag(PlaybackSettingBottomSheet.TAG);
        if (bottomSheet instanceof PlaybackSettingBottomSheet) {
            ((PlaybackSettingBottomSheet) bottomSheet).dismiss();
        } else {
            // As for the danmaku sheet, the height is limited to the space between the player's
            // bottom and the root's bottom.
            int maxHeight = viewBinding.getRoot().getBottom() - viewBinding.videoView.getBottom();
            Bundle args = new Bundle();
            args.putInt("max_height", maxHeight);
            PlaybackSettingBottomSheet.newInstance(args).show(fm, PlaybackSettingBottomSheet.TAG);
        }
    }

    private void showPlaybackSettingSlidingSheet() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment slidingSheet = fm.findFragmentByTag(PlaybackSettingSlidingSheet.TAG);
        if (slidingSheet instanceof PlaybackSettingSlidingSheet) {
            ((PlaybackSettingSlidingSheet) slidingSheet).dismiss();
        } else {
            // Here half of the root width is used, not the player width.
            int maxWidth = viewBinding.getRoot().getWidth() / 2;
            Bundle args = new Bundle();
            args.putInt("max_width", maxWidth);
            PlaybackSettingSlidingSheet.newInstance(args).show(fm, PlaybackSettingSlidingSheet.TAG);
        }
    }

    private void showReportCommentDialog() {
        Bundle args1 = new Bundle();
        args1.putLong("report_id", 0);
        ReportFragment.newInstance(args1).show(getSupportFragmentManager(), ReportFragment.TAG);
    }

    private void showVideoComments() {
        // Needs loaded video data with a positive sn. The full comment fetch starts before the
        // sheet is shown.
        if (null == videoData || 0 >= videoData.sn) {
            return;
        }

        commentViewModel.fetchVideoComments(videoData.sn);

        VideoCommentFragment videoCommentFragment = new VideoCommentFragment();
        int maxHeight = viewBinding.getRoot().getBottom() - viewBinding.videoView.getBottom();

        Bundle args = new Bundle();
        args.putInt("max_height", maxHeight);

        // With no top comment, the sheet opens with the input visible so the first comment can be
        // written.
        if (0 >= commentViewModel.getTopComment().commentId) {
            args.putBoolean("show_input", true);
        }

        videoCommentFragment.setArguments(args);
        commentViewModel.setCommentDetailFragmentShown(false);
        videoCommentFragment.show(getSupportFragmentManager(), VideoCommentFragment.TAG);
    }

    private void updateCastLayout() {
        CastButtonFactory.setUpMediaRouteButton(this, viewBinding.castButton);
        // The click overlay is enabled only while a cast device is known; onClick checks the route
        // button state for the toast.
        viewBinding.castClickView.setEnabled(castCenter.hasExistedDevice());
    }

    /**
     * Landscape hides the FAB, info panel, danmaku bar and comment fragments, and goes full screen
     * unless in PiP. Portrait restores all of these.
     */
    private void updateLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewBinding.subscribeFab.hide();
            viewBinding.animeInfoRoot.setVisibility(View.GONE);
            viewBinding.danmakuLayout.setVisibility(View.GONE);
            hideCommentBottomSheet();

            if (!isInPIPMode()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Static.hideSystemUI(getWindow().getDecorView());
            }

            Static.hideSoftKeyboard(this, viewBinding.danmakuEditText);
        } else {
            showCommentBottomSheet();
            viewBinding.subscribeFab.show();
            viewBinding.animeInfoRoot.setVisibility(View.VISIBLE);
            viewBinding.danmakuLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Static.showSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * The spacer is managed only on API 35+, shown in portrait and hidden in landscape.
     */
    private void updateStatusBarPadding() {
        if (! DeviceHelper.isAtLeastVanillaIceCream()) {
            return;
        }

        if (isOrientationLandscape()) {
            viewBinding.statusBarPadding.setVisibility(View.GONE);
        } else {
            viewBinding.statusBarPadding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs animeData to be loaded; the icon and tint follow the favourite flag.
     */
    private void updateSubscribeButton() {
        if (animeData.favorite) {
            viewBinding.subscribeFab.setImageResource(R.drawable.ic_favorite_white_24dp);
            viewBinding.subscribeFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.fab_subscribed_background_color)));
        } else {
            viewBinding.subscribeFab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
            viewBinding.subscribeFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.fab_unsubscribed_background_color)));
        }
    }

    private void updateVideoCommentCount() {
        int count = commentViewModel.getCommentCount();
        // A count of 0 or below hides the label instead of showing zero.
        if (count <= 0) {
            viewBinding.commentBoardCommentCountView.setVisibility(View.GONE);
        } else {
            viewBinding.commentBoardCommentCountView.setVisibility(View.VISIBLE);
            viewBinding.commentBoardCommentCountView.setText(
                    getString(R.string.comment_title_comment_count, count)
            );
        }
    }

    /**
     * Only the positive button subscribes. toggleSubscribe checks that animeData is still set.
     */
    private void onAddToFavouriteDialogClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            toggleSubscribe();
        }
    }

    private void onCastNoticeDialogClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            ComposeHelpers.putBooleanPreference(prefs, "show_cast_notice", false);
        }
        isShowCastNotice = false;
    }

    /**
     * Same rule as the cast notice, using the "show_cast_tutorial" preference.
     */
    private void onCastTutorialDialogClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            ComposeHelpers.putBooleanPreference(prefs, "show_cast_tutorial", false);
        }
        isShowCastTutorial = false;
    }

    private void onDeleteCommentDialogClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            deleteComment(commentViewModel.getTopComment());
        }
    }

    /**
     * Each asset view is registered with the NativeAdView before setNativeAd. The icon and
     * advertiser are shown only when the ad supplies them. The slot is cleared first, so one ad is
     * shown at a time.
     */
    private void inflateNativeAd(NativeAd nativeAd) {
        NativeAdLayoutBinding nativeAdLayoutBinding = NativeAdLayoutBinding.inflate(getLayoutInflater());
        nativeAdView = nativeAdLayoutBinding.getRoot();
        nativeAdView.setMediaView(nativeAdLayoutBinding.mediaView);
        nativeAdLayoutBinding.headlineView.setText(nativeAd.getHeadline());
        nativeAdView.setHeadlineView(nativeAdLayoutBinding.headlineView);
        nativeAdLayoutBinding.bodyView.setText(nativeAd.getBody());
        nativeAdView.setBodyView(nativeAdLayoutBinding.bodyView);
        nativeAdLayoutBinding.callToActionButton.setText(nativeAd.getCallToAction());
        nativeAdView.setCallToActionView(nativeAdLayoutBinding.callToActionButton);
        if (nativeAd.getIcon() != null) {
            nativeAdLayoutBinding.iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdLayoutBinding.iconView.setVisibility(View.VISIBLE);
            nativeAdView.setIconView(nativeAdLayoutBinding.iconView);
        }
        if (nativeAd.getAdvertiser() != null) {
            nativeAdLayoutBinding.advertiserView.setText(nativeAd.getAdvertiser());
            nativeAdLayoutBinding.advertiserView.setVisibility(View.VISIBLE);
            nativeAdView.setAdvertiserView(nativeAdLayoutBinding.advertiserView);
        }
        nativeAdView.setNativeAd(nativeAd);

        viewBinding.adPlaceholder.removeAllViews();
        viewBinding.adPlaceholder.addView(nativeAdView);
        viewBinding.adPlaceholder.setVisibility(View.VISIBLE);
    }

    /**
     * A separate transaction attaches the fragment after the outer one has committed.
     */
    private static void attachCommentFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        final FragmentTransaction ft = fm.beginTransaction();
        ft.attach(fragment);
        ft.commit();
    }

    private static void attachFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        final FragmentTransaction ft = fm.beginTransaction();
        ft.attach(fragment);
        ft.commit();
    }

    /**
     * Only the first PREPARED status after a reset shows an ad.
     */
    private void handleAdStatus(AdStatus status) {
        if (! hasLoadedAd && status == AdStatus.PREPARED) {
            showAd();
        }
    }

    /**
     * Member changes matter only once VIP checking has finished and the member is not VIP.
     */
    private void handleMemberStatus(MemberViewModel memberViewModel, Member member) {
        if (! memberViewModel.isVerifyingVIP() && ! memberViewModel.isMemberVIP()) {
            loadAdView();
        }
    }

    private void handleVideoRequestStatus(RequestStatus status) {
        // Only PREPARED is handled, and not while finishing. The data is copied from the view
        // model, so the null checks in the click handlers pass from here on.
        if (! isFinishing() && RequestStatus.PREPARED == status) {
            ConstantViewModel constantViewModel = new ViewModelProvider(this).get(ConstantViewModel.class);
            videoViewModel.setVideoTypeList(constantViewModel.getVideoTypeList());

            videoData = videoViewModel.getVideoData();
            animeData = videoViewModel.getAnimeData();

            // A list is filled only when non-empty; checkLayoutWhenCasting shows a list only when
            // it has data.
            if (! videoViewModel.getRelatedAnimes().isEmpty()) {
                viewBinding.relatedAnimeListView.setData(videoViewModel.getRelatedAnimes());
            }

            if (! videoViewModel.getRelatedNews().isEmpty()) {
                viewBinding.newsListView.setData(videoViewModel.getRelatedNews());
            }

            viewBinding.animeInfoView.refresh();
            viewBinding.pagingView.refresh();
            viewBinding.starView.setRating(animeData.star);
            setAnimeRatingScore(animeData.score);
            viewBinding.starRatingLayout.setVisibility(View.VISIBLE);
            checkLayoutWhenCasting();
            updateSubscribeButton();
            viewBinding.videoView.updateVideoData(fromAutoPlay, fromAutoPlayBreakpoint);

            // The top comment and the ad are loaded only after the video data, because
            // fetchTopComment reads videoData.sn.
            fetchTopComment();
            loadAd();
        }
    }

    private void handleCommentMentionItemClick(MentionData mentionData) {
        Static.openUrl(this, "https://wall.video-portal.example/user.php?userId=" + mentionData.mentionedId);
    }

    private void handleCommentTimeCodeClick(TimeCode timeCode) {
        viewBinding.videoView.onAnimeTimeCodeClick(timeCode);
    }

    private void handleInfoScroll(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only a downward scroll counts: for example, oldScrollY 0 and scrollY 12 give +12. The
        // mask fades only the first time, and only when a top comment is shown (type 0).
        if (scrollY - oldScrollY > 0) {
            if (! hasScrolled) {
                if (commentBoardType == 0) {
                    hasScrolled = true;
                    fadeOutCommentMask();
                }
            }
        }
    }

    /**
     * More than 4 measured lines shows the expand control and hides the image controls until the
     * comment is expanded; for example, 6 lines shows it and 3 hides it.
     */
    private void updateCommentExpandState() {
        if (viewBinding.commentsLayout.commentView.getLineCount() > 4) {
            viewBinding.commentsLayout.commentExpandView.setVisibility(View.VISIBLE);
            viewBinding.commentsLayout.showCommentImageTextView.setVisibility(View.GONE);
            viewBinding.commentsLayout.commentImageView.setVisibility(View.GONE);
        } else {
            viewBinding.commentsLayout.commentExpandView.setVisibility(View.GONE);
        }
    }

    private void handleCommentMoreItemClick(List<SimpleBottomSheetListItem> items, SimpleBottomSheetList bottomSheet, int position) {
        // The item's own index is used rather than the position, because filtering shifts
        // positions. Index 0 opens the report dialog and index 1 the delete confirmation, both
        // behind login. The sheet is dismissed in every case.
        int bottomSheetItemIndex = items.get(position).index;

        switch (bottomSheetItemIndex) {
            case 0:
                if (! bahamut.isLogged()) {
                    bahamut.login(this);
                } else {
                    showReportCommentDialog();
                }
                break;

            case 1:
                if (! bahamut.isLogged()) {
                    bahamut.login(this);
                } else {
                    showDeleteCommentConfirmDialog();
                }
                break;
        }

        bottomSheet.dismiss();
    }
}
