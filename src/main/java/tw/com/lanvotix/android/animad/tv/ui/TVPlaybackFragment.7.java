package tw.com.lanvotix.android.animad.tv.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.widget.PlaybackSeekDataProvider;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.TrackGroup;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.util.Timer;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyAndAgeAuthNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyNoticeBinding;
import tw.com.lanvotix.android.animad.player.AdController;
import tw.com.lanvotix.android.animad.player.InitController;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.TrackResolutionIndexMapper;
import tw.com.lanvotix.android.animad.player.danmaku.IAnimadDanmakuView;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.tv.player.TVPlayerGlue;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel;
import tw.com.lanvotix.android.animad.view.WatermarkView;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import unnamed.NoLoginResolutionClickListener;

public class TVPlaybackFragment extends VideoSupportFragment {
    private AnimeData animeData;
    private VideoData videoData;
    private long videoSn;
    private boolean isPlayingAnime = false;
    private boolean isFromAutoPlay = false;
    private boolean isParentModeVerified = false;
    private PlayerManager player;
    private long lastPosition;
    private boolean currentAdaptive;
    private boolean trackAdaptive;
    private IAnimadDanmakuView danmakuView;

    private boolean isPlaySpeedViewShown = false;
    private boolean isQualityViewShown = false;
    private boolean isEpisodeViewShown = false;
    private boolean isDanmakuSizeViewShown = false;
    private boolean isRatingScreenShown = false;

    private AdController adController;
    private VideoAdData adData;
    private RewardedAd adManagerRewardedAd;
    private RewardedAd adMobRewardedAd;
    private AdsManager adsManager;
    private Timer imaAdTimer;
    private NativeAdManager nativeAdManager;
    private View ratingComposeView;
    private WatermarkView watermarkView;
    private boolean isAdxAdPlaying = false;

    private InitController initController;
    private InitControllerListener initControllerListener;

    private ProgressBar progressBar;
    private LinearLayout qualityView;

    private TVBaseActivity activity;
    private SharedPreferences prefs;
    private ElapseTimer elapseTimer;
    private PlayerEventListener playerEventListener = new PlayerEventListener();
    private TVPlayerGlue playerGlue;
    private TrackResolutionIndexMapper resolutionIndexMapper;

    private AnimadAccount bahamut;
    private SqliteHelper sqlite;
    private TvMemberViewModel memberViewModel;
    private VideoViewModel videoViewModel;

    private AutoPlayNextHandler autoPlayNextHandler;
    private PlayerControllerVipOnlyNoticeBinding vipNoticeViewBinding;
    private PlayerControllerVipOnlyAndAgeAuthNoticeBinding vipAndAgeAuthNoticeViewBinding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup order: views and ad loaders are created before the controller reset. Fetching
        // anime data comes last, once everything it updates exists.
        setupFragment();
        setupUIElements(view);
        initializeAdsLoaders();
        setupDanmaku();

        resetController();
        fetchAnimeData();
    }

    /**
     * Static accessors like this one expose private state and actions to helpers outside the
     * fragment.
     */
    public static SharedPreferences getPrefs(TVPlaybackFragment fragment) {
        return fragment.prefs;
    }

    public static PlayerEventListener getPlayerEventListener(TVPlaybackFragment fragment) {
        return fragment.playerEventListener;
    }

    public static TVPlayerGlue getPlayerGlue(TVPlaybackFragment fragment) {
        return fragment.playerGlue;
    }

    public static void hideDanmakuSizeViewFor(TVPlaybackFragment fragment) {
        fragment.hideDanmakuSizeView();
    }

    public static void hideDanmakuViewFor(TVPlaybackFragment fragment) {
        fragment.hideDanmakuView();
    }

    public static void hideEpisodeViewFor(TVPlaybackFragment fragment) {
        fragment.hideEpisodeView();
    }

    public static void verifyIpChangeFor(TVPlaybackFragment fragment, String account) {
        fragment.verifyIpChange(account);
    }

    public static void runVipOnlyNotice(TVPlaybackFragment fragment, View anchor) {
        fragment.showVipOnlyNoticeAction(anchor);
    }

    public static void runR18LoginNotice2(TVPlaybackFragment fragment) {
        fragment.showR18LoginNoticeAction();
    }

    public void play(String title) {
        play(title, 0);
    }

    /**
     * Ads and the episode share this entry point. Whether an ad is playing is read from the ad
     * controller after the media is prepared, so the controller must be attached before this call
     * for the ad branch to run.
     */
    public void play(String title, long seekToPosition) {
        progressBar.setVisibility(View.GONE);
        prepareMediaForPlaying(title, seekToPosition);

        if (adController != null && adController.isAttached()) {
            playerGlue.setTitle(getString(R.string.player_controller_ad_label));
            // Ads always run at normal speed. The viewer's saved speed is applied only in the
            // episode branch below.
            player.setPlaybackParameters(new PlaybackParameters(1.0f));
            isPlayingAnime = false;
            // Supplement ads are not counted by statAd.
            if (!isPlayingSupplementAd()) {
                statAd(adData.sn, false);
            }
        } else {
            playerGlue.setTitle(videoData.title);
            playerGlue.setFullActionControls();
            playerGlue.setSeekProvider(new PlaybackSeekMetaDataProvider());
            // "play_speed" is the viewer's saved rate. It falls back to 1.0 when it has never been
            // set.
            player.setPlaybackParameters(new PlaybackParameters(prefs.getFloat("play_speed", 1.0f)));
            isPlayingAnime = true;

            // Stopping before starting clears the played-time count and any pending tick.
            // Otherwise each new episode would inherit the previous count or queue a second tick.
            stopTimer();
            startTimer();
            bringViewsToFront();
            // A position of 0 means a fresh start, so no resume notice is shown.
            if (seekToPosition > 0) {
                showPlayFromBreakpointNotice(seekToPosition);
            }
        }

        playerGlue.play();
    }

    /**
     * Unlike stopTimer, this keeps the played time so counting can continue from where it paused.
     */
    public void pauseTimer() {
        elapseTimer.removeMessages(1);
    }

    public void stopTimer() {
        elapseTimer.removeMessages(1);
        elapseTimer.resetPlayedTime();
    }

    public void startTimer() {
        // Message 1 is the elapse tick, posted one second ahead. pauseTimer and stopTimer cancel
        // it by that same id.
        elapseTimer.sendEmptyMessageDelayed(1, 1000);
    }

    public void verifyParentMode() {
        if (activity != null && !activity.isFinishing()) {
            TvParentModeVerifyDialogFragment
                    .newInstance()
                    .show(activity.getSupportFragmentManager(), "TvParentModeVerifyDialogFragment");
        }
    }

    public void updateLastPosition() {
        lastPosition = player.getCurrentPosition();
        startTimer();
    }

    public void rewind() {
        playerGlue.rewind();
    }

    public void fastForward() {
        playerGlue.fastForward();
    }

    public void skipToPrevious() {
        playerGlue.previous();
    }

    public void skipToNext() {
        playerGlue.next();
    }

    public void hideControlViews(boolean animate) {
        hideControlsOverlay(animate);
        hideEpisodeView();
        hideQualityView();
        hidePlaySpeedView();
        hideDanmakuSizeView();
    }

    public boolean isControlViewsShowing() {
        return isControlsOverlayVisible() ||
                isQualityViewShown ||
                isEpisodeViewShown ||
                isPlaySpeedViewShown ||
                isDanmakuSizeViewShown;
    }

    /**
     * Reports false while any blocking overlay is up: the init controller, the rating screen, the
     * VIP-only notice or the VIP-plus-age notice. It returns true only when none of these is
     * attached to the window.
     */
    public boolean isPlayingAnime() {
        if (initController != null && initController.isAttached()) {
            return false;
        } else if (isRatingScreenShown) {
            return false;
        } else if (vipNoticeViewBinding != null && vipNoticeViewBinding.getRoot().isAttachedToWindow()) {
            return false;
        } else if (vipAndAgeAuthNoticeViewBinding == null || !vipAndAgeAuthNoticeViewBinding.getRoot().isAttachedToWindow()) {
            return true;
        }
        return false;
    }

    public void resetPageOnNewIntent(Intent intent) {
        // The old video is stopped before the new extras are read, so nothing from it keeps
        // playing while the next one loads.
        if (player.isReady()) player.stop();

        videoSn = intent.getLongExtra("sn", 0);
        isFromAutoPlay = intent.getBooleanExtra("from_auto_play", false);
        isParentModeVerified = intent.getBooleanExtra("parent_mode_verified", false);

        // A missing or non-positive "sn" stops here. The player stays stopped and nothing new is
        // fetched.
        if (videoSn <= 0) return;
        updateHistory();
        resetController();
        // Rewarded ads are prepared only for non-VIP members.
        if (!memberViewModel.isMemberVIP()) {
            prepareAdManagerRewardedAd();
            prepareAdMobRewardedAd();
        }

        fetchAnimeData();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Zero sizes and calls after the fragment is detached are dropped before reaching the base
        // layout code.
        if (isAdded() && width > 0 && height > 0) {
            super.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("anime_data", animeData);
        outState.putParcelable("video_data", videoData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added only when the player is ready, matching the removal in onPause.
        if (player != null && player.isReady()) player.addListener(playerEventListener);
        if (playerGlue != null && playerGlue.isPrepared()) {
            if (!playerGlue.isPlaying()) playerGlue.play();
        }
        if (adsManager != null && isAdxAdPlaying) {
            adsManager.resume();
            startAdTimer();
        }
        if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
            nativeAdManager.startCountdown();
            startAdTimer();
        }
        // onPause nulls this handler. A countdown therefore resumes only if a new handler was
        // created after the last pause.
        if (autoPlayNextHandler != null) AutoPlayNextHandler.beginCountdown(autoPlayNextHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isReady()) player.removeListener(playerEventListener);
        if (playerGlue != null && playerGlue.isPlaying()) playerGlue.pause();
        if (adsManager != null && isAdxAdPlaying) {
            adsManager.pause();
            stopAdTimer();
        }
        if (nativeAdManager != null && nativeAdManager.isAdAttached()) {
            nativeAdManager.stopCountdown();
            stopAdTimer();
        }
        if (autoPlayNextHandler != null) {
            AutoPlayNextHandler.cancelCountdown(autoPlayNextHandler);
            autoPlayNextHandler = null;
        }
        // History is saved on every pause, so the last position survives leaving the screen.
        updateHistory();
    }

    @Override
    public void onDestroy() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (initController != null) {
            initController.detach();
            initController = null;
        }
        if (ratingComposeView != null) {
            dismissRatingScreen();
            ratingComposeView = null;
        }
        if (adController != null) {
            adController.detach();
            adController = null;
        }
        if (watermarkView != null) {
            watermarkView.detach();
            watermarkView = null;
        }
        releaseAdTimer();
        if (imaAdTimer != null) {
            imaAdTimer.cancel();
            imaAdTimer = null;
        }
        if (adManagerRewardedAd != null) adManagerRewardedAd = null;
        if (adMobRewardedAd != null) adMobRewardedAd = null;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (autoPlayNextHandler != null) {
            autoPlayNextHandler.removeCallbacksAndMessages(null);
            autoPlayNextHandler = null;
        }
        // The glue is released before the player it wraps is stopped.
        if (playerGlue != null) {
            playerGlue.release();
            playerGlue = null;
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        if (elapseTimer != null) {
            elapseTimer.removeCallbacksAndMessages(null);
            elapseTimer = null;
        }
        // This is not null-checked, so sqlite must have been set before the fragment is destroyed.
        sqlite.close();
        // The base class is torn down last, after every player, ad and timer resource above.
        super.onDestroy();
    }

    public void setupQualityList() {
        // Tracks are unavailable until the player is ready, so the list stays as it was.
        if (!player.isReady()) return;
        if (qualityView == null) {
            buildQualityView();
            // The first call only builds the container and fills nothing.
            return;
        }
        qualityView.removeAllViews();

        TrackGroup trackGroup = player.getCurrentTracksGroup().getMediaTrackGroup();
        // The index mapper is rebuilt only when the track group changes. This keeps item indices
        // consistent between calls for the same stream.
        if (resolutionIndexMapper == null || !resolutionIndexMapper.matches(trackGroup)) {
            resolutionIndexMapper = new TrackResolutionIndexMapper(trackGroup);
        }
        // A single track needs no sorting.
        if (trackGroup.length > 1) {
            trackGroup = resolutionIndexMapper.sortTrackGroups(trackGroup);
        }

        if (!bahamut.isLogged()) {
            // Guests only get the 360p track plus an item prompting them to log in
            for (int i = 0; i < trackGroup.length; i++) {
                if (360 == trackGroup.getFormat(i).height) {
                    qualityView.addView(createQualityItem(i, true, trackGroup.getFormat(i)));
                    break;
                }
            }
            FrameLayout resolutionItem = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.tv_resolution_item, qualityView, false);
            ((TextView) resolutionItem.findViewById(R.id.resolution_text)).setText(R.string.player_controller_no_login_resolution);
            resolutionItem.setOnClickListener(new NoLoginResolutionClickListener(this, 0));
            qualityView.addView(resolutionItem);
            // Guests return here, so they never get the 1080p upsell item added at the end.
            return;
        } else if (trackAdaptive && currentAdaptive) {
            qualityView.addView(createQualityItem(-1, true, null));
            for (int i = 0; i < trackGroup.length; i++) {
                qualityView.addView(createQualityItem(i, false, trackGroup.getFormat(i)));
            }
        } else if (trackAdaptive) {
            qualityView.addView(createQualityItem(-1, false, null));
            for (int i = 0; i < trackGroup.length; i++) {
                // With a fixed choice, a track is marked selected when its height equals the
                // current resolution. For example, 720 marks the 720p row.
                qualityView.addView(createQualityItem(i, videoViewModel.getCurrentResolution() == trackGroup.getFormat(i).height, trackGroup.getFormat(i)));
            }
        } else {
            for (int i = 0; i < trackGroup.length; i++) {
                qualityView.addView(createQualityItem(i, videoViewModel.getCurrentResolution() == trackGroup.getFormat(i).height, trackGroup.getFormat(i)));
            }
        }

        // Non-VIP members see an extra 1080p item only when the video offers 1080p.
        if (!memberViewModel.isMemberVIP() && videoData.has1080p) add1080pResolutionItem();
    }

    private void showProgressWidget(int type) {
        if (player == null) return;
        showProgressWidget(type, player.getCurrentPosition(), player.getDuration());
    }

    private void showAdjustedToast(int messageResId, int duration) {
        showAdjustedToast(getString(messageResId), duration);
    }

    private void startAdTimer() {
        startAdTimer(false);
    }

    private void startPlaybackActivity(long seekToPosition) {
        startPlaybackActivity(seekToPosition, false);
    }

    private void playAd(AdType type) {
        // FACEBOOK, GOOGLE and any unlisted type are not played here. They fall through to the
        // next ad in priority order.
        switch (type) {
            case SELF_OFFER:
                playSelfOfferAd();
                break;
            case FACEBOOK:
                playAdWithNextPriority();
                break;
            case GOOGLE:
                playAdWithNextPriority();
                break;
            case AD_MANAGER_REWARDED:
                playAdManagerRewardedAd();
                break;
            case ANIMAD:
                playAnimadAd();
                break;
            case NATIVE_AD:
                playNativeAd();
                break;
            case IMA:
                playImaAd();
                break;
            case AD_MOB_REWARDED:
                playAdMobRewardedAd();
                break;
            default:
                playAdWithNextPriority();
                break;
        }
    }

    public class PlaybackSeekMetaDataProvider extends PlaybackSeekDataProvider {
        @Override
        public void reset() {
            // When the seek UI resets, the danmaku is moved to the player's current position so
            // comments stay in step with the video.
            callSeekDanmakuTo(TVPlaybackFragment.this, player.getCurrentPosition());
        }
    }

}
