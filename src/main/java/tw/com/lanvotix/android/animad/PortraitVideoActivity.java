/*
 * Runs the video playback page: the player view, danmaku input, the rating and subscribe controls,
 * a top-comment preview, related lists, a native ad, cast controls and picture-in-picture.
 * onCreate inflates the binding and calls initVariables; onPostCreate wires listeners, reads sn
 * and animeSn from a saved state, a view URL or intent extras, and calls fetchData. The request
 * status then reaches onVideoRequestStatus, which fills the page, fetches the top comment and
 * loads the ad. Orientation changes go through updateLayout, PIP state moves through isPIPMode and
 * isReturnFromPIP across the lifecycle callbacks, and results arrive through EventBus events and
 * response callbacks on the main thread.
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
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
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
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.ActivityVideoPortraitBinding;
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
import tw.com.lanvotix.android.animad.player.portrait.PortraitAnimeController;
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
 * Registers itself as the click, touch, layout-change, text, rating-bar and cast-state listener;
 * setListeners and enterPIPMode attach it to the views.
 */
public class PortraitVideoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, View.OnLayoutChangeListener,
        TextWatcher, RatingBar.OnRatingBarChangeListener, CastStateListener {
    /**
     * Review endpoints: postAnimeReview picks POST_ANIME_REVIEW or EDIT_ANIME_REVIEW depending on
     * whether the user already rated the anime, and deleteAnimeReview uses DELETE_ANIME_REVIEW.
     */
    private interface Api {
        String DELETE_ANIME_REVIEW = "https://api.portal.example/acg/v1/reviews_del.php";
        String EDIT_ANIME_REVIEW = "https://api.portal.example/acg/v1/reviews_edit.php";
        String POST_ANIME_REVIEW = "https://api.portal.example/acg/v1/reviews_post.php";
    }

    /**
     * Request parameter names for the review calls; SN also serves as the intent extra key and the
     * saved-state key for the video serial number.
     */
    private interface Param {
        String MESSAGE_ID = "messageId";
        String SN = "sn";
        String TYPE = "t";
        String STAR = "star";
    }

    /**
     * Notified when the page enters picture-in-picture and when it leaves it, either on the
     * onResume after PIP or in resetPageOnNewIntent; it must be set through setPIPEventListener
     * before either happens.
     */
    public interface PIPEventListener {
        void onEnterPIPMode();

        void onExitPIPMode();
    }

    public static final String TAG = "PortraitVideoActivity";
    /**
     * Server error code that the review callbacks answer with a phone-verification dialog rather
     * than a failure toast.
     */
    public static final int ERROR_CODE_ACCOUNT_NOT_VERIFIED = 3001;
    /**
     * Sent as Param.TYPE in postAnimeReview.
     */
    private static final int ACG_REVIEW_TYPE_ANIME = 4;

    private ActivityVideoPortraitBinding viewBinding;
    private PlayerManager playerManager;

    private BahamutAccount bahamut;
    private VideoViewModel videoViewModel;
    private AdViewModel adViewModel;
    private CommentViewModel commentViewModel;

    private ProfileViewModel profileViewModel;
    private CastCenter castCenter;
    private PIPEventListener pipEventListener;

    /**
     * Computed once in initPipSettings: Nougat or later and the device declares the
     * picture-in-picture feature.
     */
    private boolean isPIPSupported;
    /**
     * Set in onPause when the window is in picture-in-picture, then read by onResume and onStop to
     * tell a PIP transition from a normal pause or stop.
     */
    private boolean isPIPMode;
    /**
     * Set when onResume follows a PIP session and kept across recreation through
     * onSaveInstanceState; finish() checks it to restart the main task.
     */
    private boolean isReturnFromPIP;

    /**
     * sn identifies the video and animeSn the anime; either one can be zero, and fetchData passes
     * both to the view model.
     */
    private long sn;
    private long animeSn;
    private String searchKeyword;
    private String searchToken;
    /**
     * Passed to videoView.updateVideoData when the video data is applied.
     */
    private boolean fromAutoPlay;

    private SharedPreferences prefs;
    /**
     * Portrait full-screen flag; updateLayout reads it on each portrait configuration to choose
     * between enterVerticalFullScreen and exitVerticalFullScreen.
     */
    private boolean isVerticalFullScreenMode;

    private AnimeData animeData;
    private VideoData videoData;
    /**
     * Stops onAdStatusChanged from inflating a second ad when the observed status reports PREPARED
     * again.
     */
    private boolean hasLoadedAd;

    private NativeAdView nativeAdView;
    /**
     * Starts from the "show_cast_tutorial" preference and becomes false after either tutorial
     * button is pressed, so the tutorial appears once per activity instance at most.
     */
    private boolean isShowCastTutorial;
    // 0: normal, 1: empty board, 2: board error, 3: board not found
    private int commentBoardType = 0;
    /**
     * Becomes true on the first downward scroll over a normal comment board; it hides the comment
     * mask from then on and survives recreation through the saved state.
     */
    private boolean hasScrolled = false;

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Pads the status-bar spacer by the top inset and passes onApplyEdgeToEdge as the callback;
     * the info scroll view gets bottom padding and the subscribe button a bottom margin so neither
     * sits under the navigation bar.
     */
    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyTopPadding(viewBinding.statusBarPadding, this::onApplyEdgeToEdge);
        EdgeToEdge.applyBottomPadding(viewBinding.animeInfoRoot);
        EdgeToEdge.applyBottomMargin(viewBinding.subscribeFab);
    }

    /**
     * Before API 35 the base behaviour runs first, then the status bar is painted black.
     */
    @Override
    public void applyEdgeToEdgePre35() {
        super.applyEdgeToEdgePre35();
        setStatusBarColor();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Notifies the listener and hides the subscribe button before the window shrinks, then enters
     * PIP with parameters matching the video view.
     */
    public void enterPIPMode() {
        pipEventListener.onEnterPIPMode();
        hideSubscribeButton();
        if (DeviceHelper.isAtLeastOreo()) {
            // Uses the video view's current size, so a 1920x1080 view gives a 1920:1080 (16:9) PIP
            // window; the global visible rect is the source hint for the enter animation.
            Rational aspectRatio = new Rational(viewBinding.videoView.getWidth(), viewBinding.videoView.getHeight());
            Rect globalRect = new Rect();
            viewBinding.videoView.getGlobalVisibleRect(globalRect);
            // The layout listener keeps the source hint updated while in PIP; onResume removes it
            // when the page returns.
            viewBinding.videoView.addOnLayoutChangeListener(this);
            enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).setSourceRectHint(globalRect).build());
        } else {
            enterPictureInPictureMode();
        }
        // The video view is told about PIP after the enter request, whether the Oreo parameter
        // path or the plain call was taken.
        viewBinding.videoView.onEnterPipMode();
    }

    /**
     * Hides the status bar and system UI, closes the keyboard, stretches the video view to the
     * long edge of the screen and locks the info scroll view at the top.
     */
    public void enterVerticalFullScreen() {
        isVerticalFullScreenMode = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Static.hideSystemUI(getWindow().getDecorView());
        Static.hideSoftKeyboard(this, viewBinding.danmakuEditText);

        DisplayMetrics realMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        // Real metrics include system bars, and the max picks the long edge: a 1080x2340 display
        // gives a video height of 2340.
        int height = Math.max(realMetrics.widthPixels, realMetrics.heightPixels);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(viewBinding.scrollRootConstraintLayout);
        // The layout's aspect ratio is cleared first, otherwise it would keep sizing the view and
        // the fixed height would not take effect.
        constraintSet.setDimensionRatio(R.id.video_view, null);
        constraintSet.constrainHeight(R.id.video_view, height);
        constraintSet.applyTo(viewBinding.scrollRootConstraintLayout);

        // Scrolling back to the top before disabling scroll keeps the enlarged video aligned with
        // the screen.
        viewBinding.animeInfoRoot.scrollTo(0, 0);
        viewBinding.animeInfoRoot.setScrollable(false);

        updateStatusBarPadding();
        hideSubscribeButton();
    }

    /**
     * Reverses enterVerticalFullScreen: restores the window and system UI, sizes the video view
     * from the short screen edge, re-enables scrolling and shows the subscribe button again.
     */
    public void exitVerticalFullScreen() {
        isVerticalFullScreenMode = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Static.showSystemUI(getWindow().getDecorView());

        DisplayMetrics realMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        // The min picks the short edge: a 1080x2340 display gives a height of 1080, with the width
        // matched to the constraints.
        int height = Math.min(realMetrics.widthPixels, realMetrics.heightPixels);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(viewBinding.scrollRootConstraintLayout);
        constraintSet.setDimensionRatio(R.id.video_view, null);
        constraintSet.constrainWidth(R.id.video_view, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainHeight(R.id.video_view, height);
        constraintSet.applyTo(viewBinding.scrollRootConstraintLayout);

        viewBinding.animeInfoRoot.setScrollable(true);
        viewBinding.animeInfoRoot.scrollTo(0, 0);

        updateStatusBarPadding();
        showSubscribeButton();
    }

    /**
     * Starts the video and anime request; the outcome comes back through the request-status
     * observer set in observeVideoData, not through a return value.
     */
    public void fetchData() {
        videoViewModel.fetchData(sn, animeSn);
    }

    /**
     * After a PIP session this activity's task is removed and the main activity restarted instead
     * of finishing normally.
     */
    @Override
    public void finish() {
        if (isReturnFromPIP) {
            finishAndRemoveExtraTask();
        } else {
            super.finish();
        }
    }

    public PortraitAnimeController getAnimeController() {
        return viewBinding.videoView.getAnimeController();
    }

    /**
     * Dismisses whichever danmaku sheet, editor or filter editor exists; both the bottom and the
     * sliding variants are checked because showDanmakuList picks the variant by orientation.
     */
    public void hideDanmakuList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(DanmakuListBottomSheet.TAG);
        if (fragment instanceof DanmakuListBottomSheet) {
            ((DanmakuListBottomSheet) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(DanmakuListSlidingSheet.TAG);
        if (fragment instanceof DanmakuListSlidingSheet) {
            ((DanmakuListSlidingSheet) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(DanmakuEditFragment.TAG);
        if (fragment instanceof DanmakuEditFragment) {
            ((DanmakuEditFragment) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(DanmakuFilterEditFragment.TAG);
        if (fragment instanceof DanmakuFilterEditFragment) {
            ((DanmakuFilterEditFragment) fragment).dismiss();
        }
    }

    /**
     * Dismisses either playback-setting variant for the same reason; hideUiFrames calls both this
     * and hideDanmakuList on each configuration change and new intent.
     */
    public void hidePlaybackSetting() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(PlaybackSettingBottomSheet.TAG);
        if (fragment instanceof PlaybackSettingBottomSheet) {
            ((PlaybackSettingBottomSheet) fragment).dismiss();
        }
        fragment = fragmentManager.findFragmentByTag(PlaybackSettingSlidingSheet.TAG);
        if (fragment instanceof PlaybackSettingSlidingSheet) {
            ((PlaybackSettingSlidingSheet) fragment).dismiss();
        }
    }

    public void hideSubscribeButton() {
        viewBinding.subscribeFab.setVisibility(View.GONE);
    }

    public boolean isInPIPMode() {
        return isPIPMode;
    }

    /**
     * isInMultiWindowMode only exists from Nougat on, so the version check comes first and
     * short-circuits on older devices.
     */
    public boolean isMultiWindowMode() {
        return DeviceHelper.isAtLeastNougat() && isInMultiWindowMode();
    }

    /**
     * Needs device support and, on Oreo or later, the PIP app-op allowed; below Oreo support alone
     * is enough, and the short-circuit keeps the app-op query from running there.
     */
    public boolean isPIPEnabled() {
        return isPIPSupported && (!DeviceHelper.isAtLeastOreo() || isPIPPermissionGranted());
    }

    /**
     * Asks AppOpsManager whether the picture-in-picture operation is allowed for this app's uid
     * and package; any mode other than MODE_ALLOWED counts as not granted.
     */
    public boolean isPIPPermissionGranted() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, getApplicationInfo().uid, getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public boolean isVerticalFullScreenMode() {
        return isVerticalFullScreenMode;
    }

    /**
     * Mutes every danmaku from the selected message's user id; does nothing if the player
     * controller does not exist yet.
     */
    public void muteDanmaku(DanmakuData danmakuData) {
        PortraitAnimeController animeController = getAnimeController();
        if (animeController != null) {
            animeController.muteSelectedUser(danmakuData.userId);
            Analytics.logEvent("消音彈幕", "播放頁");
        }
    }

    /**
     * On a rotatable phone in landscape, outside multi-window mode, back leaves full screen
     * instead of leaving the page. Otherwise playback pauses and the page closes with a fade
     * transition.
     */
    @Override
    public void onBackPress() {
        if (!isMultiWindowMode() && !DeviceHelper.isTablet(this) && isOrientationLandscape() && DeviceHelper.isScreenRotatable(this)) {
            viewBinding.videoView.onAnimeFullScreen();
        } else {
            viewBinding.videoView.pause(false);
            // Below API 33 the handler registered in onCreate is removed before the call to
            // super.onBackPressed.
            if (!DeviceHelper.isAtLeastTiramisu()) {
                unregisterBackPressHandlerPre33();
            }
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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

    /**
     * The cast tutorial is offered at session start only while isShowCastTutorial is still true.
     */
    @Override
    public void onCastSessionStart() {
        checkLayoutWhenCasting();
        if (isShowCastTutorial) {
            showCastTutorial();
        }
    }

    @Override
    public void onCastStateChanged() {
        updateCastLayout();
    }

    /**
     * One handler for the views registered in setListeners, dispatched on view id; the anime-data
     * and video-data branches do nothing until onVideoRequestStatus has filled those fields.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acg_button) {
            if (animeData != null) {
                showAnimeInfo();
                Analytics.logEvent("點選作品資料", "播放頁");
            }
        } else if (id == R.id.cast_button_layout) {
            // A disabled cast button means no device is available, so a toast explains that;
            // otherwise the tap is forwarded to the media route button.
            if (!viewBinding.castButton.isEnabled()) {
                ToastCompat.makeText(this, R.string.cast_device_not_connected, Toast.LENGTH_SHORT).show();
            } else {
                viewBinding.castButton.performClick();
            }
        } else if (id == R.id.forum_button) {
            if (animeData != null) {
                Static.openUrl(this, String.format(Locale.getDefault(), "https://forum.portal.example/searchb.php?dc_c1=%d&dc_c2=%d", animeData.c1, animeData.c2));
                Analytics.logEvent("點選哈啦板", "播放頁");
            }
        } else if (id == R.id.share_button) {
            if (videoData != null) {
                Static.shareText(this, String.format(Locale.getDefault(), "https://ani.portal.example/animeVideo.php?sn=%d", videoData.sn));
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
        } else if (id == R.id.subscribe_fab) {
            if (!bahamut.isLogged()) {
                bahamut.login(this);
            } else {
                toggleSubscribe();
            }
        } else if (id == R.id.comment_expand_view) {
            CommentData topComment = commentViewModel.getTopComment();
            topComment.isCommentExpanded = true;
            setVideoCommentLayout(topComment);
        } else if (id == R.id.show_comment_image_text_view) {
            CommentData topComment = commentViewModel.getTopComment();
            topComment.isShowContentImage = true;
            setVideoCommentLayout(topComment);
        } else if (id == R.id.comment_image_view) {
            CommentData topComment = commentViewModel.getTopComment();
            Bundle bundle = new Bundle();
            bundle.putString("img_url", topComment.images.get(0));
            FullImageFragment.newInstance(bundle).show(getSupportFragmentManager(), FullImageFragment.TAG);
        } else if (id == R.id.menu_button) {
            showCommentBottomSheetDialog();
        } else if (id == R.id.more_comments_button) {
            if (commentBoardType == 2) {
                fetchTopComment();
            } else if (commentBoardType == 3) {
                Static.launchIssueReport(this);
            } else {
                showVideoComments();
            }
        }
    }

    /**
     * Sheets laid out for the old orientation are closed before the layout is rebuilt for the new
     * one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideUiFrames();
        updateStatusBarPadding();
        updateLayout(Static.getScreenOrientation(this));
    }

    /**
     * initVariables runs here so the view models and EventBus registration exist before
     * onPostCreate wires listeners and loads data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityVideoPortraitBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        initVariables();

        if (!DeviceHelper.isAtLeastTiramisu()) {
            registerBackPressHandlerPre33();
        }
    }

    /**
     * Undoes the EventBus registration from initVariables, releases the orientation lock, and
     * destroys the native ad view if one was inflated.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        OrientationManager.unlockOrientation(this);
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Danmaku input and the PIP button are enabled when the anime starts and disabled while an ad
     * plays; the cast button is set up again once a cast device exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimeController.Event event) {
        switch (event.id) {
            case "animad.event.PLAY_ANIME_START":
                viewBinding.danmakuEditText.setEnabled(true);
                viewBinding.pipButton.setEnabled(true);
                updateCastLayout();
                if (castCenter.hasExistedDevice()) {
                    CastButtonFactory.setUpMediaRouteButton(this, viewBinding.castButton);
                    checkLayoutWhenCasting();
                }
                break;
            case "animad.event.PLAY_AD_START":
                viewBinding.danmakuEditText.setEnabled(false);
                viewBinding.pipButton.setEnabled(false);
                updateCastLayout();
                break;
        }
    }

    /**
     * The Home key up event pauses playback and is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            viewBinding.videoView.pause(false);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Added in enterPIPMode and removed in onResume after PIP, so this only runs while the page is
     * in or entering picture-in-picture.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Keep the PIP source rect hint in sync with the video view's position
        if (DeviceHelper.isAtLeastOreo()) {
            Rect globalRect = new Rect();
            viewBinding.videoView.getGlobalVisibleRect(globalRect);
            setPictureInPictureParams(new PictureInPictureParams.Builder().setSourceRectHint(globalRect).build());
        }
    }

    /**
     * The old page state is cleared before the new intent's serial numbers are read, so nothing
     * from the previous video carries over.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetPageOnNewIntent();
        handleNewIntent(intent);
    }

    /**
     * In PIP the player keeps its listeners and the watch history is left alone so playback
     * continues in the small window; otherwise listeners are removed and history is saved.
     */
    @Override
    public void onPause() {
        if (isPIPSupported && isInPictureInPictureMode()) {
            isPIPMode = true;
            super.onPause();
        } else {
            PortraitAnimeController animeController = viewBinding.videoView.getAnimeController();
            if (animeController != null && animeController.isAttached()) {
                animeController.unRegisterListeners();
            }
            viewBinding.videoView.updateHistory();
            super.onPause();
        }
    }

    /**
     * Order matters: the watch recorder and listeners are set before handleSavedInstance starts
     * the data request, and the request-status observer is attached last.
     */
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

    /**
     * Only user changes with anime data loaded are acted on. A logged-out user sees the bar reset
     * to the stored rating and is sent to login; zero deletes the review, any other value posts
     * it.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser && animeData != null) {
            if (!bahamut.isLogged()) {
                viewBinding.starView.setRating(animeData.star);
                bahamut.login(this);
                return;
            }
            if (rating == 0.0f) {
                deleteAnimeReview(ratingBar);
            } else {
                // The cast truncates, so a bar value of 3.5 posts 3 stars.
                int star = (int) rating;
                postAnimeReview(ratingBar, star);
            }
        }
    }

    /**
     * Returning from PIP marks isReturnFromPIP, drops the layout listener, restores the layout and
     * shows the subscribe button; a normal resume re-registers controller listeners and resumes
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (isPIPMode) {
            isReturnFromPIP = true;
            isPIPMode = false;
            viewBinding.videoView.removeOnLayoutChangeListener(this);
            viewBinding.videoView.onOrientationChanged(Static.getScreenOrientation(this));
            pipEventListener.onExitPIPMode();
            hideSystemUIOnLandscape();
            showSubscribeButton();
        } else {
            PortraitAnimeController animeController = viewBinding.videoView.getAnimeController();
            if (animeController != null && animeController.isAttached()) {
                animeController.registerListeners();
            }
            viewBinding.videoView.onOrientationChanged(Static.getScreenOrientation(this));
            viewBinding.videoView.resume();
        }
    }

    /**
     * Keys written here are read back by handleSavedInstance and, for "isReturnFromPip", by
     * initPipSettings; they differ from the intent extra keys such as "anime_sn".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(Param.SN, sn);
        outState.putLong("animeSn", animeSn);
        outState.putString("searchKeyword", searchKeyword);
        outState.putString("searchToken", searchToken);
        outState.putBoolean("fromAutoPlay", fromAutoPlay);
        outState.putBoolean("isReturnFromPip", isReturnFromPIP);
        outState.putBoolean("hasScrolled", hasScrolled);
    }

    /**
     * The cast listener is registered from start to stop; on API 33 and later a back handler is
     * registered when the page starts in landscape.
     */
    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreen("播放頁");
        if (castCenter != null) {
            castCenter.registerStateListener(this);
        }
        if (DeviceHelper.isAtLeastTiramisu() && isOrientationLandscape()) {
            registerBackPressHandler();
        }
    }

    /**
     * A stop while in PIP means the small window was closed, so the controller listeners are
     * removed and the whole task is finished.
     */
    @Override
    public void onStop() {
        if (isPIPMode) {
            PortraitAnimeController controller = viewBinding.videoView.getAnimeController();
            if (controller != null && controller.isAttached()) {
                controller.unRegisterListeners();
            }
            finishAndRemoveTask();
        }
        if (castCenter != null) {
            castCenter.unRegisterStateListener(this);
        }

        // With the playback UI lock preference on, the lock is released on stop.
        if (prefs.getBoolean("prefs_enable_playback_ui_lock", false)) {
            PortraitAnimeController controller = viewBinding.videoView.getAnimeController();
            if (controller != null) {
                controller.unlockUi(true);
            }
        }

        viewBinding.videoView.pause(false);
        super.onStop();
    }

    /**
     * The send button follows the field: enabled for any non-empty text, disabled when it is
     * empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        viewBinding.sendDanmakuButton.setEnabled(!viewBinding.danmakuEditText.getText().toString().isEmpty());
    }

    /**
     * A touch on the danmaku field or the touch-detect view resets the watch record used by
     * VideoWatchRecorder. Returning false lets the view still handle the touch, and a logged-out
     * tap on the field also opens login.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        resetVideoWatchRecord();
        if (v == viewBinding.danmakuEditText && !bahamut.isLogged() && event.getAction() == MotionEvent.ACTION_UP) {
            bahamut.login(this);
        }
        return false;
    }

    /**
     * Saves history, resets the controller, re-prepares the player ad for non-VIP members, scrolls
     * the info to the top and fetches the data again.
     */
    public void refresh() {
        viewBinding.videoView.updateHistory();
        viewBinding.videoView.resetController();
        // refresh ad
        MemberViewModel memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);
        if (!memberViewModel.isMemberVIP()) {
            viewBinding.videoView.prepareAd();
        }
        scrollInfoLayoutToTop();
        fetchData();
    }

    public void setPIPEventListener(PIPEventListener pipEventListener) {
        this.pipEventListener = pipEventListener;
    }

    /**
     * Landscape uses the sliding sheet beside the video and portrait the bottom sheet; calling it
     * again while one is open closes it.
     */
    public void showDanmakuList() {
        if (isOrientationLandscape()) {
            showDanmakuListSlidingSheet();
        } else {
            showDanmakuListBottomSheet();
        }
    }

    public void showPlaybackSetting() {
        if (Static.isOrientationLandscape(this)) {
            showPlaybackSettingSlidingSheet();
        } else {
            showPlaybackSettingBottomSheet();
        }
    }

    public void showSubscribeButton() {
        viewBinding.subscribeFab.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses subscribe or unsubscribe from the current favorite flag and flips the flag only
     * after the server succeeds; nothing happens before anime data has loaded.
     */
    public void toggleSubscribe() {
        if (animeData == null) {
            return;
        }
        String url = !animeData.favorite ? "https://api.portal.example/mobile_app/anime/v1/subscribe.php"
                : "https://api.portal.example/mobile_app/anime/v1/unsubscribe.php";
        RequestParams params = new RequestParams();
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        params.put("acg_sn", animeData.acgSn);
        params.put("animeSn", animeData.sn);

        bahamut.post(url, params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                // The response can arrive after the page closed, so no views or events are touched
                // then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                animeData.favorite = !animeData.favorite;
                updateSubscribeButton();
                Static.postFavoriteEvent(animeData.sn, animeData.favorite);
                Analytics.logEvent(animeData.favorite ? "點選訂閱" : "取消訂閱", "播放頁");
            }
        });
    }

    /**
     * Either login state change ends in refresh, which reloads the page data and resets the player
     * for the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        if (event.isLogin) {
            Analytics.setUserId(bahamut.getUserId());
            Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(event.propertiesObj));
            // On login the danmaku field is disabled; PLAY_ANIME_START enables it again once the
            // refreshed video starts.
            viewBinding.danmakuEditText.setEnabled(false);
            profileViewModel.fetchProfile();
        } else {
            Analytics.removeUserId();
            prefs.edit().remove("device_id").apply();
        }
        refresh();
    }

    /**
     * A sent danmaku clears the input, shows a toast and logs an event; a failure only shows a
     * toast and keeps the text for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DanmakuEditEvent event) {
        switch (event.id) {
            case "animad.event.SEND_DANMAKU_SUCCESS":
                viewBinding.danmakuEditText.setText("");
                ToastCompat.makeText(this, getString(R.string.send_danmaku_success), Toast.LENGTH_SHORT).show();
                Analytics.logEvent("發彈幕", "播放頁");
                break;
            case "animad.event.SEND_DANMAKU_FAILED":
                ToastCompat.makeText(this, getString(R.string.send_danmaku_failed), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Only event id 7 is handled; it pauses local playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CastCenter.Event event) {
        switch (event.id) {
            case 7:
                viewBinding.videoView.pause(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiReceiver.Event event) {
        updateCastLayout();
    }

    /**
     * Events from the comment list: 0 refetches the top comment, 1 updates the count badge, 2
     * seeks the player to the clicked time code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoCommentFragment.Event event) {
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

    /**
     * A verified parent-mode PIN lets the player continue; cancelling verification closes the
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParentModeSettingFragment.Event event) {
        switch (event.id) {
            case "animad.event.PARENT_MODE_PINCODE_VERIFIED":
                viewBinding.videoView.onParentModeVerified();
                break;
            case "animad.event.PARENT_MODE_VERIFY_CANCELED":
                finish();
                break;
        }
    }

    /**
     * While a cast session is connected or playing remotely, the lists and action buttons are
     * hidden; otherwise they are restored.
     */
    private void checkLayoutWhenCasting() {
        boolean shouldHideLayout = castCenter.isRemotePlaying() || castCenter.isSessionConnected();
        if (shouldHideLayout) {
            viewBinding.newsListView.setVisibility(View.GONE);
            viewBinding.relatedAnimeListView.setVisibility(View.GONE);
            viewBinding.acgButton.setVisibility(View.GONE);
            viewBinding.forumButton.setVisibility(View.GONE);
            viewBinding.shareButton.setVisibility(View.GONE);
            viewBinding.pipButton.setVisibility(View.GONE);
        } else {
            // Lists whose data was never set stay hidden, since onVideoRequestStatus only sets
            // data when the related list is not empty.
            if (viewBinding.newsListView.getData() != null) {
                viewBinding.newsListView.setVisibility(View.VISIBLE);
            }
            if (viewBinding.relatedAnimeListView.getData() != null) {
                viewBinding.relatedAnimeListView.setVisibility(View.VISIBLE);
            }
            viewBinding.acgButton.setVisibility(View.VISIBLE);
            viewBinding.forumButton.setVisibility(View.VISIBLE);
            viewBinding.shareButton.setVisibility(View.VISIBLE);
            viewBinding.pipButton.setVisibility(isPIPSupported ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Deletes the user's review by its id; the rating bar stays disabled until onFinish runs, and
     * a failure restores the bar to the stored rating.
     */
    private void deleteAnimeReview(RatingBar ratingBar) {
        RequestParams params = new RequestParams();
        params.put(Param.MESSAGE_ID, animeData.userReviewId);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        ratingBar.setEnabled(false);
        BahamutResponseHandler handler = new BahamutResponseHandler(true) {
            @Override
            public void onError(int code, String message) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (ERROR_CODE_ACCOUNT_NOT_VERIFIED == code) {
                    Static.showVerifyMobileDialog(PortraitVideoActivity.this,
                            getString(R.string.dialog_message_need_verify_prefix_anime_rating));
                } else {
                    ToastCompat.makeText(PortraitVideoActivity.this, R.string.anime_rating_delete_failed, Toast.LENGTH_SHORT).show();
                }
                viewBinding.starView.setRating(animeData.star);
            }

            @Override
            public void onFinish() {
                ratingBar.setEnabled(true);
            }

            @Override
            public void onSuccess(JsonObject response) {
                Analytics.logEvent("刪除作品評價", "播放頁");
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                ToastCompat.makeText(PortraitVideoActivity.this, R.string.anime_rating_deleted, Toast.LENGTH_SHORT).show();
                // With the stored star at zero, the next rating goes through the add path in
                // postAnimeReview.
                animeData.star = 0;
            }
        };
        bahamut.post(Api.DELETE_ANIME_REVIEW, params, handler);
    }

    private void deleteComment(CommentData topComment) {
        commentViewModel.deleteComment(topComment.commentId, this::onDeleteCommentResult);
    }

    /**
     * Fades the mask, its image and its text from opaque to transparent together over 350 ms;
     * visibility is not changed, and resetCommentMask restores the alpha.
     */
    private void fadeOutCommentMask() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(viewBinding.commentMaskView, "alpha", 1f, 0f);
        ObjectAnimator fadeOut2 = ObjectAnimator.ofFloat(viewBinding.commentMaskImageView, "alpha", 1f, 0f);
        ObjectAnimator fadeOut3 = ObjectAnimator.ofFloat(viewBinding.commentMaskTextView, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.playTogether(fadeOut, fadeOut2, fadeOut3);
        animatorSet.start();
    }

    /**
     * Builds a new watch recorder whose auto-play-next count and time thresholds come from remote
     * config and hands it to the video view model.
     */
    private void fetchRemoteConfig() {
        RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
        VideoWatchRecorder watchRecorder = new VideoWatchRecorder();
        watchRecorder.setAutoPlayNextWatchCountThreshold(remoteConfig.getAutoPlayNextVideoWatchCountThreshold());
        watchRecorder.setAutoPlayNextWatchTimeThreshold(remoteConfig.getAutoPlayNextVideoWatchTimeThreshold());
        videoViewModel.setVideoWatchRecorder(watchRecorder);
    }

    /**
     * Sets the board type to normal before the request; onTopCommentFetched then sets the real
     * type. Needs videoData, so it is only reached after the video data has loaded.
     */
    private void fetchTopComment() {
        commentBoardType = 0;
        commentViewModel.fetchTopComment(videoData.sn, this::onTopCommentFetched);
    }

    /**
     * Removes this task and starts AnimadActivity as the root of a fresh task, without a
     * transition animation.
     */
    private void finishAndRemoveExtraTask() {
        finishAndRemoveTask();
        startActivity(Intent.makeRestartActivityTask(new ComponentName(this, AnimadActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    /**
     * Reads the "pcid" query value as the comment id; a missing or empty value yields 0, which
     * handleSavedInstance treats as no comment.
     */
    private long getCommentIdFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String requestId = uri.getQueryParameter("pcid");
        if (!TextUtils.isEmpty(requestId)) {
            return Long.parseLong(requestId);
        }
        return 0;
    }

    /**
     * Same as getCommentIdFromUrl for the "cid" reply id; 0 means none.
     */
    private long getReplyIdFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String replyId = uri.getQueryParameter("cid");
        if (!TextUtils.isEmpty(replyId)) {
            return Long.parseLong(replyId);
        }
        return 0;
    }

    /**
     * Fills animeSn for the anime reference path and sn for the video path; for example a path of
     * /animeVideo.php with query sn=123 sets sn to 123. Other paths change nothing.
     */
    private void getSnFromUrl(String urlString) {
        Uri url = Uri.parse(urlString);
        String path = url.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        switch (path) {
            case "/animeRef.php":
                String sn = url.getQueryParameter(Param.SN);
                if (!TextUtils.isEmpty(sn)) {
                    animeSn = Long.parseLong(sn);
                }
                break;
            case "/animeVideo.php":
                sn = url.getQueryParameter(Param.SN);
                if (!TextUtils.isEmpty(sn)) {
                    this.sn = Long.parseLong(sn);
                }
                break;
        }
    }

    /**
     * The "t" query value is converted by TimeCode.toTimeMs with "_" as separator; a missing value
     * gives 0, which handleSavedInstance treats as no time code.
     */
    private int getTimeCodeFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String timeCode = uri.getQueryParameter("t");
        if (!TextUtils.isEmpty(timeCode)) {
            return TimeCode.toTimeMs(timeCode, "_");
        }
        return 0;
    }

    private void handleCommentMentionItemClick(MentionData mentionData) {
        Static.openUrl(this, "https://wall.portal.example/user.php?userId=" + mentionData.mentionedId);
    }

    private void handleCommentTimeCodeClick(TimeCode timeCode) {
        viewBinding.videoView.onAnimeTimeCodeClick(timeCode);
    }

    /**
     * The lambda keeps the comment so the result handler updates the same object that was clicked.
     */
    private void handleDislikeComment(CommentData comment) {
        commentViewModel.dislikeComment(comment.commentId, (success, data) -> onDislikeResult(comment, success, data));
    }

    /**
     * Only a Bundle carrying code 399 shows the phone-verification dialog; any other failure
     * passes silently.
     */
    private void handleErrorAccountNotVerified(Object data, String message) {
        if (!(data instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) data;
        int code = bundle.getInt("code", 0);
        if (399 != code) {
            return;
        }
        Static.showVerifyMobileDialog(this, message);
    }

    private void handleLikeComment(CommentData comment) {
        commentViewModel.likeComment(comment.commentId, (success, value) -> onLikeResult(comment, success, value));
    }

    /**
     * Reads the same extras as a first launch and refreshes only if one serial number is positive;
     * an intent with neither leaves the page reset but empty.
     */
    private void handleNewIntent(Intent intent) {
        sn = intent.getLongExtra(Param.SN, 0);
        animeSn = intent.getLongExtra("anime_sn", 0);
        searchKeyword = intent.getStringExtra("search_keyword");
        searchToken = intent.getStringExtra("search_token");
        fromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
        if (sn > 0 || animeSn > 0) {
            refresh();
        }
    }

    /**
     * A fresh launch reads a view URL or intent extras and fetches data. A recreated page restores
     * its fields and reuses the view model's data when both video and anime data survived,
     * fetching again only otherwise.
     */
    private void handleSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String urlString = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && !TextUtils.isEmpty(urlString)) {
                getSnFromUrl(urlString);
                int timeCode = getTimeCodeFromUrl(urlString);
                // A time code takes priority: when present, the comment and reply ids in the same
                // URL are not read.
                if (timeCode > 0) {
                    Analytics.logEvent("以分享網址進播放頁_時間碼", "播放頁");
                    viewBinding.videoView.setIsFromTimeCode(true);
                    viewBinding.videoView.setTimeCodeJumpPosition(timeCode);
                } else {
                    long commentId = getCommentIdFromUrl(urlString);
                    if (commentId > 0) {
                        commentViewModel.setFromNotification(true);
                        commentViewModel.setNotificationCommentId(commentId);
                        long replyId = getReplyIdFromUrl(urlString);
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
            }
            fetchData();
        } else {
            animeSn = savedInstanceState.getLong("animeSn");
            sn = savedInstanceState.getLong(Param.SN);
            searchKeyword = savedInstanceState.getString("searchKeyword");
            searchToken = savedInstanceState.getString("searchToken");
            fromAutoPlay = savedInstanceState.getBoolean("fromAutoPlay");
            hasScrolled = savedInstanceState.getBoolean("hasScrolled");

            // The view model outlives recreation, so its cached data can redraw the page without a
            // new request.
            videoData = videoViewModel.getVideoData();
            animeData = videoViewModel.getAnimeData();
            if (animeData != null && videoData != null) {
                viewBinding.animeInfoView.refresh();
                viewBinding.pagingView.refresh();
                setAnimeRatingScore(animeData.score);
                // The player gets the video data here only on Nougat or later outside multi-window
                // mode.
                if (DeviceHelper.isAtLeastNougat() && !isInMultiWindowMode()) {
                    viewBinding.videoView.updateVideoData(fromAutoPlay);
                }
                updateSubscribeButton();
                return;
            }
            fetchData();
        }
    }

    private void handleUndoDislikeComment(CommentData comment) {
        commentViewModel.undoDislikeComment(comment.commentId, (success, value) -> onUndoDislikeResult(comment, success, value));
    }

    private void handleUndoLikeComment(CommentData comment) {
        commentViewModel.undoLikeComment(comment.commentId, (success, value) -> onUndoLikeResult(comment, success, value));
    }

    /**
     * Detaches rather than removes, so the comment list and detail fragments keep their state
     * while hidden in landscape; showCommentBottomSheet reattaches them.
     */
    private void hideCommentBottomSheet() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.newTransaction(fragmentManager, fragmentManager);
        Fragment fragment = fragmentManager.findFragmentByTag(VideoCommentFragment.TAG);
        if (fragment != null) {
            transaction.detach(fragment);
        }
        fragment = fragmentManager.findFragmentByTag(VideoCommentDetailFragment.TAG);
        if (fragment != null) {
            transaction.detach(fragment);
        }
        transaction.commit();
    }

    /**
     * Called after PIP: the system UI is hidden again only if the page came back in landscape.
     */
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
     * Builds the ad view from the ad's headline, body and call to action, adds the icon and
     * advertiser only when the ad has them, and swaps it into the placeholder.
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

        // Each asset view is registered before setNativeAd, as the Google Mobile Ads SDK expects,
        // so it can track them.
        nativeAdView.setNativeAd(nativeAd);
        // Clearing the placeholder first keeps a single ad view inside it.
        viewBinding.adPlaceholder.removeAllViews();
        viewBinding.adPlaceholder.addView(nativeAdView);
        viewBinding.adPlaceholder.setVisibility(View.VISIBLE);
    }

    /**
     * A PIP return flag saved by onSaveInstanceState survives recreation; isPIPMode always starts
     * false.
     */
    private void initPipSettings(Bundle savedInstanceState) {
        isPIPSupported = DeviceHelper.isAtLeastNougat() && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        isPIPMode = false;
        isReturnFromPIP = savedInstanceState != null && savedInstanceState.getBoolean("isReturnFromPip", false);
        viewBinding.pipButton.setVisibility(isPIPSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers with EventBus and gets the account, cast center and view models, starting the
     * constant fetch and the profile fetch only when they have not already completed.
     */
    private void initVariables() {
        EventBus.getDefault().register(this);
        bahamut = getBahamut();
        castCenter = getCastCenter();

        ViewModelProvider provider = new ViewModelProvider(this);
        ConstantViewModel constantViewModel = provider.get(ConstantViewModel.class);
        if (!constantViewModel.isInitialized()) {
            constantViewModel.fetchConstant();
        }
        videoViewModel = provider.get(VideoViewModel.class);
        adViewModel = provider.get(AdViewModel.class);
        commentViewModel = provider.get(CommentViewModel.class);

        profileViewModel = provider.get(ProfileViewModel.class);
        // The profile is needed for self-like checks and the comment menu, so it is fetched for
        // logged-in users unless already PREPARED.
        if (bahamut.isLogged() && RequestStatus.PREPARED != profileViewModel.getRequestStatus()) {
            profileViewModel.fetchProfile();
        }
        playerManager = videoViewModel.getPlayerManager();
        hasLoadedAd = false;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isShowCastTutorial = prefs.getBoolean("show_cast_tutorial", true);
    }

    private boolean isLolliPopMR1() {
        return false;
    }

    private boolean isOrientationLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation;
    }

    /**
     * Sets the spacer height from the top inset only while it is still zero, then applies the
     * visibility rule; Unit is returned because the callback is typed for Kotlin.
     */
    private Unit onApplyEdgeToEdge(Insets insets) {
        ViewGroup.LayoutParams params = viewBinding.statusBarPadding.getLayoutParams();
        if (params.height == 0) {
            params.height = insets.top;
        }
        updateStatusBarPadding();
        return Unit.INSTANCE;
    }

    private void onDeleteCommentResult(boolean success, Object data) {
        if (!success) {
            return;
        }
        fetchTopComment();
    }

    /**
     * Maps the fetch result to commentBoardType: a Bundle code 2001 gives 3 with the not-found
     * layout, code 502 gives 2 with the error layout, other failures give 2 with no layout change,
     * a comment with id 0 or less gives 1 with the empty layout, and a real comment gives 0 and is
     * drawn.
     */
    private void onTopCommentFetched(boolean success, Object data) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        updateVideoCommentCount();
        if (!success) {
            if (!(data instanceof Bundle)) {
                commentBoardType = 2;
                return;
            }
            Bundle bundle = (Bundle) data;
            int code = bundle.getInt("code", 0);
            if (2001 == code) {
                commentBoardType = 3;
                setBoardNotFoundLayout();
            } else if (502 == code) {
                commentBoardType = 2;
                setBoardErrorLayout();
            } else {
                commentBoardType = 2;
            }
        } else {
            if (!(data instanceof CommentData)) {
                commentBoardType = 2;
                return;
            }
            CommentData topComment = (CommentData) data;
            if (topComment.commentId <= 0) {
                commentBoardType = 1;
                setEmptyCommentLayout();
            } else {
                commentBoardType = 0;
                commentViewModel.setTopComment(topComment);
                setVideoCommentLayout(topComment);
                // When the page was opened from a comment notification, the full comment list
                // opens right away so that comment can be shown.
                if (commentViewModel.isFromNotification()) {
                    showVideoComments();
                }
            }
        }
    }

    /**
     * The button state was already flipped in onTopCommentLikeClick, so a failure resets isLiked.
     * On success a like replaces a dislike: 5 likes and 2 dislikes with a dislike set become 6 and
     * 1.
     */
    private void onLikeResult(CommentData comment, boolean success, Object data) {
        if (!success) {
            comment.isLiked = false;
            handleErrorAccountNotVerified(data, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }
        comment.likeCount++;
        if (comment.isDisliked) {
            comment.isDisliked = false;
            comment.dislikeCount--;
            viewBinding.commentsLayout.dislikeButton.setImageResource(R.drawable.ic_dislike_button_24);
            viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(comment.dislikeCount));
        }
        viewBinding.commentsLayout.likeButton.setImageResource(R.drawable.ic_like_button_selected_24);
        viewBinding.commentsLayout.likeTextView.setText(String.valueOf(comment.likeCount));
    }

    /**
     * Mirror of onLikeResult: on success the dislike count grows and an existing like is removed.
     * On failure isDisliked keeps the value set at click time.
     */
    private void onDislikeResult(CommentData comment, boolean success, Object data) {
        if (!success) {
            handleErrorAccountNotVerified(data, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }
        comment.dislikeCount++;
        if (comment.isLiked) {
            comment.isLiked = false;
            comment.likeCount--;
            viewBinding.commentsLayout.likeButton.setImageResource(R.drawable.ic_like_button_24);
            viewBinding.commentsLayout.likeTextView.setText(String.valueOf(comment.likeCount));
        }
        viewBinding.commentsLayout.dislikeButton.setImageResource(R.drawable.ic_dislike_button_selected_24);
        viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(comment.dislikeCount));
    }

    /**
     * Undo results only lower the count and reset the icon on success; on failure the flag keeps
     * the value set at click time.
     */
    private void onUndoLikeResult(CommentData comment, boolean success, Object data) {
        if (!success) {
            handleErrorAccountNotVerified(data, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }
        comment.likeCount--;
        viewBinding.commentsLayout.likeButton.setImageResource(R.drawable.ic_like_button_24);
        viewBinding.commentsLayout.likeTextView.setText(String.valueOf(comment.likeCount));
    }

    private void onUndoDislikeResult(CommentData comment, boolean success, Object data) {
        if (!success) {
            handleErrorAccountNotVerified(data, getString(R.string.dialog_message_need_verify_prefix_like_dislike));
            return;
        }
        comment.dislikeCount--;
        viewBinding.commentsLayout.dislikeButton.setImageResource(R.drawable.ic_dislike_button_24);
        viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(comment.dislikeCount));
    }

    /**
     * hasLoadedAd keeps repeated PREPARED updates from inflating the ad more than once.
     */
    private void onAdStatusChanged(AdStatus adStatus) {
        if (!hasLoadedAd && adStatus == AdStatus.PREPARED) {
            showAd();
        }
    }

    /**
     * Runs on each member update; the ad loads once VIP verification has finished and the member
     * is not VIP.
     */
    private void onMemberChanged(MemberViewModel memberViewModel, Member member) {
        if (!memberViewModel.isVerifyingVIP() && !memberViewModel.isMemberVIP()) {
            loadAdView();
        }
    }

    /**
     * Acts only on PREPARED while the page is not finishing, copying the view model's data into
     * the fields the click and rating handlers read.
     */
    private void onVideoRequestStatus(RequestStatus status) {
        if (isFinishing() || RequestStatus.PREPARED != status) {
            return;
        }
        ConstantViewModel constantViewModel = new ViewModelProvider(this).get(ConstantViewModel.class);
        videoViewModel.setVideoTypeList(constantViewModel.getVideoTypeList());

        videoData = videoViewModel.getVideoData();
        animeData = videoViewModel.getAnimeData();
        // Lists are only given data when non-empty, which is what checkLayoutWhenCasting checks
        // before showing them again.
        if (!videoViewModel.getRelatedAnimes().isEmpty()) {
            viewBinding.relatedAnimeListView.setData(videoViewModel.getRelatedAnimes());
        }
        if (!videoViewModel.getRelatedNews().isEmpty()) {
            viewBinding.newsListView.setData(videoViewModel.getRelatedNews());
        }

        viewBinding.animeInfoView.refresh();
        viewBinding.pagingView.refresh();
        viewBinding.starView.setRating(animeData.star);
        setAnimeRatingScore(animeData.score);
        // Runs after the lists have data so it can decide which ones to show.
        checkLayoutWhenCasting();
        updateSubscribeButton();

        viewBinding.videoView.updateVideoData(fromAutoPlay);
        fetchTopComment();
        loadAd();
    }

    /**
     * The first downward scroll (scrollY going from 0 to 12 gives +12) over a normal board fades
     * the mask once; upward scrolls and later scrolls do nothing.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY - oldScrollY > 0 &&
                !hasScrolled &&
                commentBoardType == 0) {
            hasScrolled = true;
            fadeOutCommentMask();
        }
    }

    /**
     * Runs after layout because the line count is only known then. With more than four lines the
     * expand control shows and the image controls are hidden; expanding redraws the comment, and
     * then the image controls return.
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

    private void onTopCommentProfileClick(View view) {
        Static.openUrl(this, "https://wall.portal.example/user.php?userId=" + commentViewModel.getTopComment().userId);
    }

    /**
     * Needs login and blocks liking one's own comment by comparing profile and comment user ids.
     */
    private void onTopCommentLikeClick(View view) {
        if (!bahamut.isLogged()) {
            bahamut.login(this);
            return;
        }
        CommentData comment = commentViewModel.getTopComment();
        ProfileData profile = profileViewModel.getUserProfile();
        if (profile.userId.equals(comment.userId)) {
            ToastCompat.makeText(this, R.string.comment_self_like_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag flips before the request; the result handler then updates counts and icons.
        boolean like = comment.isLiked;
        comment.isLiked = !like;
        if (like) {
            handleUndoLikeComment(comment);
        } else {
            handleLikeComment(comment);
        }
    }

    private void onTopCommentDislikeClick(View view) {
        if (!bahamut.isLogged()) {
            bahamut.login(this);
            return;
        }
        CommentData comment = commentViewModel.getTopComment();
        ProfileData profile = profileViewModel.getUserProfile();
        if (profile.userId.equals(comment.userId)) {
            ToastCompat.makeText(this, R.string.comment_self_like_error, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean dislike = comment.isDisliked;
        comment.isDisliked = !dislike;
        if (dislike) {
            handleUndoDislikeComment(comment);
        } else {
            handleDislikeComment(comment);
        }
    }

    /**
     * Only the positive button subscribes, through the same toggle as the subscribe button.
     */
    private void onFavouriteDialogResult(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            toggleSubscribe();
        }
    }

    /**
     * The negative button writes false to the preference for later pages; either button stops the
     * tutorial for this page.
     */
    private void onCastTutorialDialogResult(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            ComposeHelpers.putBooleanPreference(prefs, "show_cast_tutorial", false);
        }
        isShowCastTutorial = false;
    }

    /**
     * Runs as a separate committed transaction; showCommentBottomSheet uses it to attach fragments
     * after its own transaction commits.
     */
    private static void attachFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction attachTransaction = fragmentManager.beginTransaction();
        attachTransaction.attach(fragment);
        attachTransaction.commit();
    }

    /**
     * Looks the item up in the filtered list so positions match what was shown; index 0 reports
     * and 1 deletes, both requiring login, and the sheet is dismissed either way.
     */
    private void onBottomSheetItemClick(List<SimpleBottomSheetListItem> listItems, SimpleBottomSheetList sheet, int position) {
        SimpleBottomSheetListItem listItem = listItems.get(position);
        switch (listItem.index) {
            case 0:
                if (!bahamut.isLogged()) {
                    bahamut.login(this);
                } else {
                    showReportCommentDialog();
                }
                break;
            case 1:
                if (!bahamut.isLogged()) {
                    bahamut.login(this);
                } else {
                    showDeleteCommentConfirmDialog();
                }
                break;
        }
        sheet.dismiss();
    }

    /**
     * Only the positive button deletes the cached top comment.
     */
    private void onDeleteCommentConfirmed(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            deleteComment(commentViewModel.getTopComment());
        }
    }

    /**
     * Posted with a delay from updateLayout so it runs after the landscape relayout.
     */
    private void resetAnimeInfoScroll() {
        viewBinding.animeInfoRoot.scrollTo(0, 0);
        viewBinding.animeInfoRoot.setScrollable(false);
    }

    /**
     * While VIP status is still being verified, the member data is observed and onMemberChanged
     * decides later; VIP members get no ad space; everyone else loads the ad now.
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
     * Acts on the ad's status: not ready yet waits through the status observer, ready inflates it
     * at once, failed hides the placeholder and may request a new ad.
     */
    private void loadAdView() {
        if (!isLolliPopMR1()) {
            AdStatus status = adViewModel.getAdStatus();
            switch (status) {
                case NOT_PREPARED:
                case PREPARING:
                    observeAdStatus();
                    break;
                case PREPARED:
                    showAd();
                    break;
                // The placeholder is hidden; a newly prepared ad is not shown here, because no
                // status observer is attached on this path.
                case FAILED:
                    viewBinding.adPlaceholder.setVisibility(View.GONE);

                    if (adViewModel.shouldRequestNewAd()) {
                        adViewModel.prepareAd();
                    }
                    break;
            }
        }
    }

    /**
     * The observer is tied to this activity's lifecycle and forwards each status to
     * onAdStatusChanged.
     */
    private void observeAdStatus() {
        adViewModel.getAdStatusLiveData().observe(this, this::onAdStatusChanged);
    }

    /**
     * Passes the member view model along so onMemberChanged can read its VIP state.
     */
    private void observeMemberStatus(MemberViewModel memberViewModel) {
        memberViewModel.getMember().observe(this, member -> onMemberChanged(memberViewModel, member));
    }

    /**
     * Attached last in onPostCreate; each status goes to onVideoRequestStatus.
     */
    private void observeVideoData() {
        videoViewModel.getRequestStatusLiveData().observe(this, this::onVideoRequestStatus);
    }

    /**
     * Posts a new review or edits the user's existing one, disabling the rating bar until onFinish
     * runs.
     */
    private void postAnimeReview(RatingBar ratingBar, int star) {
        // A stored star of zero means no review yet, so the anime's fan page id is sent; otherwise
        // the existing review id is sent.
        boolean isAdd = (animeData.star == 0);
        RequestParams params = new RequestParams();
        params.put(Param.SN, isAdd ? animeData.fanPageId : animeData.userReviewId);
        params.put(Param.TYPE, ACG_REVIEW_TYPE_ANIME);
        params.put(Param.STAR, star);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());

        BahamutResponseHandler handler = new BahamutResponseHandler(true) {
            @Override
            public void onError(int code, String message) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (ERROR_CODE_ACCOUNT_NOT_VERIFIED == code) {
                    Static.showVerifyMobileDialog(PortraitVideoActivity.this,
                            getString(R.string.dialog_message_need_verify_prefix_anime_rating));
                } else {
                    ToastCompat.makeText(PortraitVideoActivity.this, R.string.anime_rating_failed, Toast.LENGTH_SHORT).show();
                }
                viewBinding.starView.setRating(animeData.star);
            }

            @Override
            public void onSuccess(JsonObject response) {
                Analytics.logEvent("給作品評價", "播放頁");
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                animeData.star = star;
                if (isAdd) {
                    // For a new review the returned id is kept so later edits and deletes can
                    // refer to it.
                    if (response.has("id") && !response.get("id").isJsonNull()) {
                        animeData.userReviewId = response.get("id").getAsInt();
                    }
                }
                // After rating 2 stars or more on an anime not yet subscribed, the user is asked
                // to subscribe.
                if (!animeData.favorite && star >= 2) {
                    showAddToFavouriteDialog();
                }
            }

            @Override
            public void onFinish() {
                ratingBar.setEnabled(true);
            }
        };
        // Disabled before posting so the bar cannot send another rating while this one is pending.
        ratingBar.setEnabled(false);
        bahamut.post(isAdd ? Api.POST_ANIME_REVIEW : Api.EDIT_ANIME_REVIEW, params, handler);
    }

    /**
     * Brings the comment mask back to full opacity and visible for a newly loaded video.
     */
    private void resetCommentMask() {
        viewBinding.commentMaskGroup.setVisibility(View.VISIBLE);
        viewBinding.commentMaskView.setAlpha(1f);
        viewBinding.commentMaskImageView.setAlpha(1f);
        viewBinding.commentMaskTextView.setAlpha(1f);
    }

    /**
     * Clears the previous video: resets the mask and sheets, stops the player if ready, pauses,
     * disables inputs until the next PLAY_ANIME_START, and leaves PIP state.
     */
    private void resetPageOnNewIntent() {
        hasScrolled = false;
        resetCommentMask();
        hideUiFrames();
        OrientationManager.unlockOrientation(this);
        if (playerManager.isReady()) {
            playerManager.stop();
        }
        viewBinding.videoView.pause(true);

        PortraitAnimeController animeController = getAnimeController();
        if (animeController != null) {
            animeController.updateController();
        }
        viewBinding.danmakuEditText.setEnabled(false);
        viewBinding.pipButton.setEnabled(false);
        if (castCenter.hasExistedDevice()) {
            CastButtonFactory.setUpMediaRouteButton(this, viewBinding.castButton);
            castCenter.loadBahaImage();
        }
        // The listener is told about leaving PIP here because onResume will not see isPIPMode set.
        if (isPIPMode) {
            isPIPMode = false;
            pipEventListener.onExitPIPMode();
        }
    }

    /**
     * Delegates to the view model; onTouch calls it on each touch.
     */
    private void resetVideoWatchRecord() {
        videoViewModel.resetVideoWatchRecord();
    }

    private void scrollInfoLayoutToTop() {
        try {
            viewBinding.animeInfoRoot.scrollTo(0, 0);
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Pauses before sending; the outcome arrives as a DanmakuEditEvent handled in onEvent.
     */
    private void sendDanmaku() {
        String danmaku = viewBinding.danmakuEditText.getText().toString();
        if (!danmaku.isEmpty()) {
            viewBinding.videoView.pause(true);
            viewBinding.videoView.sendDanmaku(danmaku);
        }
    }

    private void setAnalyticsData() {
        viewBinding.relatedAnimeListView.setAnalyticData("點選相關動畫", "播放頁");
        viewBinding.newsListView.setAnalyticData("點選動漫新聞", "播放頁");
    }

    /**
     * A positive score is shown as a number, so 4.5 shows "4.5"; zero or below shows the counting
     * text instead.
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
     * Hides the comment and its mask, shows the error text and a retry button; onClick retries
     * because commentBoardType is 2.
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

    /**
     * Makes two parts of the not-found message clickable, one to retry the fetch and one to open
     * an issue report, and hides the more button.
     */
    private void setBoardNotFoundLayout() {
        String commentBoardNotFoundText = getString(R.string.comment_board_not_found);
        SpannableString spannableString = new SpannableString(commentBoardNotFoundText);

        String refreshText = getString(R.string.comment_board_not_found_refresh_span_string);
        // Each span text must appear in the message; indexOf would return -1 otherwise, giving
        // setSpan an invalid range.
        int start = commentBoardNotFoundText.indexOf(refreshText);
        int end = start + refreshText.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                fetchTopComment();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.comment_accent_color));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String reportText = getString(R.string.comment_board_not_found_report_span_string);
        start = commentBoardNotFoundText.indexOf(reportText);
        end = start + reportText.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.launchIssueReport(PortraitVideoActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.comment_accent_color));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewBinding.commentsLayout.getRoot().setVisibility(View.GONE);
        viewBinding.commentMaskGroup.setVisibility(View.GONE);
        viewBinding.commentsEmptyTextView.setVisibility(View.VISIBLE);
        // Without a link movement method the clickable spans would not react to taps.
        viewBinding.commentsEmptyTextView.setMovementMethod(new LinkMovementMethod());
        viewBinding.commentsEmptyTextView.setText(spannableString);

        viewBinding.commentsEmptyImageView.setVisibility(View.GONE);
        viewBinding.commentsEmptyImagePaddingView.setVisibility(View.VISIBLE);
        viewBinding.moreCommentsButton.setVisibility(View.GONE);
    }

    /**
     * Makes the help part of the tutorial message a link without underline; the link text must
     * appear in the message or indexOf returns -1.
     */
    private SpannableString setCastDialogSpanString() {
        ClickableSpan helpLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(PortraitVideoActivity.this, "https://support.google.com/chromecast/answer/6059461");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        String dialogText = getString(R.string.dialog_message_cast_tutorial);
        String linkText = getString(R.string.dialog_message_cast_tutorial_span);
        int start = dialogText.indexOf(linkText);
        int end = start + linkText.length();

        SpannableString spannableString = new SpannableString(dialogText);
        spannableString.setSpan(helpLink, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setCastLayout() {
        viewBinding.castButton.setDialogFactory(new CastMediaRouteDialogFactory());
        updateCastLayout();
    }

    /**
     * Same layout as the error state but with the empty-board text; onClick opens the full list,
     * where the input is shown.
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
     * Registers this activity for the edit field, buttons, rating bar and comment views, and sends
     * scroll changes to onScrollChanged.
     */
    private void setListeners() {
        viewBinding.danmakuEditText.addTextChangedListener(this);
        viewBinding.danmakuEditText.setOnTouchListener(this);
        viewBinding.sendDanmakuButton.setOnClickListener(this);

        viewBinding.acgButton.setOnClickListener(this);
        viewBinding.forumButton.setOnClickListener(this);
        viewBinding.shareButton.setOnClickListener(this);
        viewBinding.pipButton.setOnClickListener(this);

        viewBinding.castButtonLayout.setOnClickListener(this);

        viewBinding.starView.setOnRatingBarChangeListener(this);

        viewBinding.subscribeFab.setOnClickListener(this);
        viewBinding.touchDetectView.setOnTouchListener(this);

        // onClick has no branch for the profile, like and dislike ids; setVideoCommentLayout later
        // replaces these three listeners with their own handlers.
        viewBinding.commentsLayout.profileImageView.setOnClickListener(this);
        viewBinding.commentsLayout.commentExpandView.setOnClickListener(this);
        viewBinding.commentsLayout.showCommentImageTextView.setOnClickListener(this);
        viewBinding.commentsLayout.commentImageView.setOnClickListener(this);
        viewBinding.commentsLayout.likeView.setOnClickListener(this);
        viewBinding.commentsLayout.dislikeView.setOnClickListener(this);
        viewBinding.commentsLayout.menuButton.setOnClickListener(this);
        viewBinding.moreCommentsButton.setOnClickListener(this);

        viewBinding.animeInfoRoot.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    private void setStatusBarColor() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * Draws the cached top comment: the mask stays hidden once scrolled, the text is plain or
     * linked depending on time codes and mentions, the text collapses to four lines unless
     * expanded, and images stay behind a reveal control until requested.
     */
    private void setVideoCommentLayout(CommentData topComment) {
        viewBinding.commentMaskGroup.setVisibility(hasScrolled ? View.GONE : View.VISIBLE);
        viewBinding.commentsLayout.getRoot().setVisibility(View.VISIBLE);
        Glide.with(this).load(topComment.profileImageUrl).placeholder(R.drawable.ic_noimg_v).into(viewBinding.commentsLayout.profileImageView);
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
            // Comments with time codes or mentions get clickable parts that seek the player or
            // open the mentioned user's page.
            if (topComment.timeCodes.isEmpty() && topComment.mentions.isEmpty()) {
                viewBinding.commentsLayout.commentView.setPrecomputedText(topComment.content);
            } else {
                viewBinding.commentsLayout.commentView.setPrecomputedCommentText(topComment.content,
                        topComment.timeCodes, topComment.mentions, this::handleCommentTimeCodeClick, this::handleCommentMentionItemClick);
            }
            viewBinding.commentsLayout.commentView.setVisibility(View.VISIBLE);

            if (topComment.isCommentExpanded) {
                viewBinding.commentsLayout.commentView.setMaxLines(Integer.MAX_VALUE);
                viewBinding.commentsLayout.commentView.setEllipsize(null);
                viewBinding.commentsLayout.commentExpandView.setVisibility(View.GONE);
            } else {
                viewBinding.commentsLayout.commentView.setMaxLines(4);
                viewBinding.commentsLayout.commentView.setEllipsize(TextUtils.TruncateAt.END);
                // The expand check is posted because the line count is only known after layout; it
                // runs after the image block below and can override it.
                viewBinding.commentsLayout.commentView.post(this::updateCommentExpandState);
            }
        }

        if (topComment.images.isEmpty()) {
            viewBinding.commentsLayout.showCommentImageTextView.setVisibility(View.GONE);
            viewBinding.commentsLayout.commentImageView.setVisibility(View.GONE);
        } else {
            if (!topComment.isShowContentImage) {
                viewBinding.commentsLayout.showCommentImageTextView.setVisibility(View.VISIBLE);
                viewBinding.commentsLayout.commentImageView.setVisibility(View.GONE);
            } else {
                viewBinding.commentsLayout.showCommentImageTextView.setVisibility(View.GONE);
                viewBinding.commentsLayout.commentImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(topComment.images.get(0)).placeholder(R.drawable.ic_noimg).centerCrop().into(viewBinding.commentsLayout.commentImageView);
            }
        }

        viewBinding.commentsLayout.likeButton.setImageResource(topComment.isLiked ? R.drawable.ic_like_button_selected_24 : R.drawable.ic_like_button_24);
        viewBinding.commentsLayout.likeTextView.setText(String.valueOf(topComment.likeCount));
        viewBinding.commentsLayout.dislikeButton.setImageResource(topComment.isDisliked ? R.drawable.ic_dislike_button_selected_24 : R.drawable.ic_dislike_button_24);
        viewBinding.commentsLayout.dislikeTextView.setText(String.valueOf(topComment.dislikeCount));
        viewBinding.commentsLayout.replyButton.setVisibility(View.GONE);

        // These handlers replace the activity listener set in setListeners and read the top
        // comment from the view model at click time.
        viewBinding.commentsLayout.profileImageView.setOnClickListener(this::onTopCommentProfileClick);
        viewBinding.commentsLayout.likeView.setOnClickListener(this::onTopCommentLikeClick);
        viewBinding.commentsLayout.dislikeView.setOnClickListener(this::onTopCommentDislikeClick);
    }

    /**
     * Shows the prepared ad, may request the next one, and sets hasLoadedAd so the status observer
     * does not show it again.
     */
    private void showAd() {
        inflateNativeAd(adViewModel.getNativeAd());
        if (adViewModel.shouldRequestNewAd()) {
            adViewModel.prepareAd();
        }
        hasLoadedAd = true;
    }

    /**
     * Both buttons share onFavouriteDialogResult, which acts only on the positive one.
     */
    private void showAddToFavouriteDialog() {
        DialogInterface.OnClickListener listener = this::onFavouriteDialogResult;
        new AlertDialog.Builder(this).setMessage(R.string.dialog_message_add_to_favourite)
                .setPositiveButton(R.string.dialog_button_favourite_add, listener)
                .setNegativeButton(R.string.dialog_button_favourite_no_add, listener)
                .show();
    }

    private void showAnimeInfo() {
        new AnimeInfoFragment().show(getSupportFragmentManager(), AnimeInfoFragment.TAG);
    }

    private void showCastTutorial() {
        viewBinding.videoView.pause(false);
        showCastTutorialDialog();
    }

    /**
     * The message view is looked up after show() because it only exists once the dialog is shown;
     * the link movement method makes its span clickable.
     */
    private void showCastTutorialDialog() {
        DialogInterface.OnClickListener listener = this::onCastTutorialDialogResult;
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.animad).setMessage(setCastDialogSpanString())
                .setPositiveButton(R.string.dialog_button_i_know, listener)
                .setNegativeButton(R.string.dialog_button_never_show, listener)
                .create();
        dialog.show();

        TextView message = dialog.findViewById(android.R.id.message);
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reattaches the comment fragments detached in landscape. Open report and full-image fragments
     * are detached now and reattached in their own transaction after commit, so they are added
     * again after the comment fragments.
     */
    private void showCommentBottomSheet() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.newTransaction(fragmentManager, fragmentManager);
        Fragment fragment = fragmentManager.findFragmentByTag(VideoCommentFragment.TAG);
        if (fragment != null) {
            transaction.attach(fragment);
        }
        fragment = fragmentManager.findFragmentByTag(VideoCommentDetailFragment.TAG);
        if (fragment != null) {
            transaction.attach(fragment);
        }

        fragment = fragmentManager.findFragmentByTag(ReportFragment.TAG);
        if (fragment != null) {
            transaction.detach(fragment);
            Fragment finalFragment = fragment;
            transaction.runOnCommit(() -> attachFragment(fragmentManager, finalFragment));
        }

        fragment = fragmentManager.findFragmentByTag(FullImageFragment.TAG);
        if (fragment != null) {
            transaction.detach(fragment);
            Fragment finalFragment = fragment;
            transaction.runOnCommit(() -> attachFragment(fragmentManager, finalFragment));
        }
        transaction.commit();
    }

    /**
     * Does nothing without a real top comment. Report is dropped from the menu for the user's own
     * comment and delete for anyone else's.
     */
    private void showCommentBottomSheetDialog() {
        CommentData topComment = commentViewModel.getTopComment();
        if (topComment == null || topComment.commentId <= 0) {
            return;
        }
        ProfileData profile = profileViewModel.getUserProfile();
        SimpleBottomSheetList sheet = new SimpleBottomSheetList();

        ArrayList<SimpleBottomSheetListItem> items = new ArrayList<>();
        for (SimpleBottomSheetListItem item : commentViewModel.getMoreButtonBottomSheetItems()) {
            if ((CommentRepository.CommentMoreButtonBottomSheetItems.REPORT.label.equals(item.label) && profile.userId.equals(topComment.userId)) ||
                    (CommentRepository.CommentMoreButtonBottomSheetItems.DELETE.label.equals(item.label) && !profile.userId.equals(topComment.userId))) {
                continue;
            }
            items.add(item);
        }

        sheet.setItems(items);
        sheet.setOnItemClickListener(position -> onBottomSheetItemClick(items, sheet, position));
        sheet.show(getSupportFragmentManager(), SimpleBottomSheetList.TAG);
    }

    /**
     * Toggles: an open sheet is dismissed; otherwise the danmaku list is synced to the player
     * position and opened at up to 60% of the root height, so 2000 px gives 1200.
     */
    private void showDanmakuListBottomSheet() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existedBottomSheet = fragmentManager.findFragmentByTag(DanmakuListBottomSheet.TAG);
        if (existedBottomSheet instanceof DanmakuListBottomSheet) {
            ((DanmakuListBottomSheet) existedBottomSheet).dismiss();
        } else {
            new ViewModelProvider(this).get(DanmakuViewModel.class).updateCurrentDanmakuTime(playerManager.getCurrentPosition());
            int maxHeight = (int) (viewBinding.getRoot().getHeight() * 0.6F);

            Bundle bundle = new Bundle();
            bundle.putInt("max_height", maxHeight);

            DanmakuListBottomSheet.newInstance(bundle)
                    .show(fragmentManager, DanmakuListBottomSheet.TAG);
        }
    }

    private void showDanmakuListSlidingSheet() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existedSlidingSheet = fragmentManager.findFragmentByTag(DanmakuListSlidingSheet.TAG);
        if (existedSlidingSheet instanceof DanmakuListSlidingSheet) {
            ((DanmakuListSlidingSheet) existedSlidingSheet).dismiss();
        } else {
            new ViewModelProvider(this).get(DanmakuViewModel.class).updateCurrentDanmakuTime(playerManager.getCurrentPosition());
            // The sliding sheet gets half the video view's width, so 2340 px gives 1170.
            int maxWidth = viewBinding.videoView.getWidth() / 2;

            Bundle bundle = new Bundle();
            bundle.putInt("max_width", maxWidth);
            DanmakuListSlidingSheet.newInstance(bundle).show(fragmentManager, DanmakuListSlidingSheet.TAG);
        }
    }

    private void showDeleteCommentConfirmDialog() {
        DialogInterface.OnClickListener listener = this::onDeleteCommentConfirmed;
        new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_delete_comment)
                .setPositiveButton(R.string.dialog_button_delete, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener)
                .show();
    }

    private void showPlaybackSettingBottomSheet() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existedBottomSheet = fragmentManager.findFragmentByTag(PlaybackSettingBottomSheet.TAG);
        if (existedBottomSheet instanceof PlaybackSettingBottomSheet) {
            ((PlaybackSettingBottomSheet) existedBottomSheet).dismiss();
        } else {
            // Same 60% cap as the danmaku bottom sheet.
            int maxHeight = (int) (viewBinding.getRoot().getHeight() * 0.6F);
            Bundle bundle = new Bundle();
            bundle.putInt("max_height", maxHeight);
            PlaybackSettingBottomSheet.newInstance(bundle)
                    .show(fragmentManager, PlaybackSettingBottomSheet.TAG);
        }
    }

    private void showPlaybackSettingSlidingSheet() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existedSlidingSheet = fragmentManager.findFragmentByTag(PlaybackSettingSlidingSheet.TAG);
        if (existedSlidingSheet instanceof PlaybackSettingSlidingSheet) {
            ((PlaybackSettingSlidingSheet) existedSlidingSheet).dismiss();
        } else {
            // Half the root width here, while the danmaku sliding sheet uses half the video view's
            // width.
            int maxWidth = viewBinding.getRoot().getWidth() / 2;
            Bundle bundle = new Bundle();
            bundle.putInt("max_width", maxWidth);
            PlaybackSettingSlidingSheet.newInstance(bundle)
                    .show(fragmentManager, PlaybackSettingSlidingSheet.TAG);
        }
    }

    private void showReportCommentDialog() {
        Bundle bundle = new Bundle();
        bundle.putLong("report_id", 0);

        ReportFragment.newInstance(bundle).show(getSupportFragmentManager(), ReportFragment.TAG);
    }

    /**
     * Needs a positive video sn; fetches the list and opens it at the root's bottom edge as
     * maximum height, showing the input at once when the board has no top comment.
     */
    private void showVideoComments() {
        if (videoData != null && videoData.sn > 0) {
            commentViewModel.fetchVideoComments(videoData.sn);

            VideoCommentFragment fragment = new VideoCommentFragment();
            int maxHeight = viewBinding.getRoot().getBottom();

            Bundle bundle = new Bundle();
            bundle.putInt("max_height", maxHeight);
            if (commentViewModel.getTopComment().commentId <= 0) {
                bundle.putBoolean("show_input", true);
            }
            fragment.setArguments(bundle);
            commentViewModel.setCommentDetailFragmentShown(false);
            fragment.show(getSupportFragmentManager(), VideoCommentFragment.TAG);
        }
    }

    /**
     * Sets up the media route button again and enables the label only when a cast device exists.
     */
    private void updateCastLayout() {
        CastButtonFactory.setUpMediaRouteButton(this, viewBinding.castButton);
        viewBinding.castButtonLabel.setEnabled(castCenter.hasExistedDevice());
    }

    /**
     * Landscape hides the comment fragments and subscribe button, goes full screen unless in PIP
     * and fills the short edge; portrait keeps vertical full screen if it was on and otherwise
     * restores the normal layout.
     */
    private void updateLayout(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            hideCommentBottomSheet();
            hideSubscribeButton();
            if (!isInPIPMode()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Static.hideSystemUI(getWindow().getDecorView());
            }
            Static.hideSoftKeyboard(this, viewBinding.danmakuEditText);

            DisplayMetrics realMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            // In landscape the short edge is the screen height, so a 2340x1080 display gives a
            // video height of 1080.
            int height = Math.min(realMetrics.widthPixels, realMetrics.heightPixels);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(viewBinding.scrollRootConstraintLayout);
            constraintSet.setDimensionRatio(R.id.video_view, null);
            constraintSet.constrainHeight(R.id.video_view, height);
            constraintSet.applyTo(viewBinding.scrollRootConstraintLayout);

            // The 200 ms delay lets the new constraints apply before scrolling to the top and
            // locking scroll.
            viewBinding.getRoot().postDelayed(this::resetAnimeInfoScroll, 200);
        } else {
            if (isVerticalFullScreenMode) {
                hideCommentBottomSheet();
                enterVerticalFullScreen();
            } else {
                showCommentBottomSheet();
                exitVerticalFullScreen();
            }
        }
    }

    /**
     * Only API 35 and later use the spacer; it is hidden in landscape or vertical full screen,
     * where the status bar is hidden.
     */
    private void updateStatusBarPadding() {
        if (!DeviceHelper.isAtLeastVanillaIceCream()) {
            return;
        }
        if (isOrientationLandscape() || isVerticalFullScreenMode) {
            viewBinding.statusBarPadding.setVisibility(View.GONE);
        } else {
            viewBinding.statusBarPadding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs loaded anime data; a filled icon on the subscribed background marks a subscription, an
     * outline on the other background marks none.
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

    /**
     * Zero or a negative count hides the badge; a positive count is formatted into the title
     * string.
     */
    private void updateVideoCommentCount() {
        int count = commentViewModel.getCommentCount();
        if (count <= 0) {
            viewBinding.commentBoardCommentCountView.setVisibility(View.GONE);
        } else {
            viewBinding.commentBoardCommentCountView.setVisibility(View.VISIBLE);
            viewBinding.commentBoardCommentCountView.setText(getString(R.string.comment_title_comment_count, count));
        }
    }
}
