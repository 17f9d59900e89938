package tw.com.lanvotix.android.animad.tv.ui;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.widget.PlaybackSeekDataProvider;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import java.util.Formatter;
import java.util.Locale;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import tw.com.lanvotix.android.animad.EpisodeAdapter;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuDrawHandler;

/**
 * Leanback video fragment. Its inner classes handle the progress widget, danmaku, the episode,
 * quality, speed and size pickers, and the native, IMA and rewarded ad chains.
 */
public class TVPlaybackFragment extends VideoSupportFragment {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public class ProgressWidgetHandler extends Handler {

        public static final int MESSAGE_HIDE_WIDGET = 1;
        /**
         * This shares the value 1 with MESSAGE_HIDE_WIDGET, so handleMessage treats a message sent
         * with this code as a hide request.
         */
        public static final int PROGRESS_FASTFORWARD = MESSAGE_HIDE_WIDGET;
        public static final int PROGRESS_REWIND = 2;
        public static final long DELAY = 1000;

        public ProgressWidgetHandler(@NonNull Looper looper) {
            super(looper);
        }

        public static void callStartHideCountDown(ProgressWidgetHandler handler) {
            handler.startHideCountDown();
        }

        public static String callStringForTime(ProgressWidgetHandler handler, long timeMs) {
            return handler.stringForTime(timeMs);
        }

        private void startHideCountDown() {
            sendEmptyMessageDelayed(MESSAGE_HIDE_WIDGET, DELAY);
        }

        /* String Formatting */

        private StringBuilder formatBuilder = new StringBuilder();
        private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        /**
         * Sub-second time is truncated. For example, 3725000 ms gives 1:02:05 and 65000 ms gives
         * 01:05; hours appear only when nonzero.
         */
        private String stringForTime(long timeMs) {
            int totalSeconds = (int) (timeMs / 1000);

            int s = totalSeconds % 60;
            int m = (totalSeconds / 60) % 60;
            int h = totalSeconds / 3600;

            // The Formatter appends to formatBuilder, so it is emptied first; otherwise each
            // result would contain every earlier one.
            formatBuilder.setLength(0);
            if (h > 0) {
                return formatter.format("%d:%02d:%02d", h, m, s).toString();
            } else {
                return formatter.format("%02d:%02d", m, s).toString();
            }
        }

        /* Message Handling */

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each startHideCountDown queues another hide message, so an earlier one that fires
            // while a later one is still pending is ignored. The widget therefore hides 1000 ms
            // after the most recent call, not the first.
            if (!hasMessages(MESSAGE_HIDE_WIDGET) && msg.what == MESSAGE_HIDE_WIDGET) {
                hideProgressWidget(TVPlaybackFragment.this);
            }
        }
    }

    public class PlaybackSeekMetaDataProvider extends PlaybackSeekDataProvider {

        @Override
        public void reset() {
            // After a seek session ends, the danmaku is realigned to the player's actual position.
            seekDanmakuTo(TVPlaybackFragment.this, getPlayer(TVPlaybackFragment.this).getCurrentPosition());
        }
    }

    public class DanmakuDrawHandlerCallback implements AnimadDanmakuDrawHandler.Callback {

        public static void callHandlePrepared(DanmakuDrawHandlerCallback callback) {
            callback.handlePrepared();
        }

        private void handlePrepared() {
            // Without a player there is no position to align to, so nothing is done.
            if (getPlayer(TVPlaybackFragment.this) != null) {
                getDanmakuViewModel(TVPlaybackFragment.this).updateDanmakuData();
                seekDanmakuTo(TVPlaybackFragment.this, getPlayer(TVPlaybackFragment.this).getCurrentPosition());

                boolean isShowDanmaku = getDanmakuViewModel(TVPlaybackFragment.this).isShowDanmaku();
                applyDanmakuVisibility(TVPlaybackFragment.this, isShowDanmaku);

                // If playback is not set to run, the danmaku is paused so comments don't scroll
                // over a paused video.
                if (isShowDanmaku && !getPlayer(TVPlaybackFragment.this).getPlayWhenReady()) {
                    getDanmakuView(TVPlaybackFragment.this).pause();
                }
            }
        }

        @Override
        public void prepared() {
            // This hops to the UI thread because handlePrepared touches views.
            getActivity2(TVPlaybackFragment.this).runOnUiThread(() -> callHandlePrepared(this));
        }
        
        @Override
        public void updateTimer(DanmakuTimer timer) { }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) { }

        @Override
        public void drawingFinished() { }
    }

    /* Episode View */

    public class EpisodeItemClickListener implements EpisodeAdapter.OnEpisodeItemClickListener {

        @Override
        public void onEpisodeItemClick(long sn) {
            // Picking the episode already playing just resumes and closes the list. Only a switch
            // starts a new activity and is logged.
            if (getVideoSn(TVPlaybackFragment.this) == sn) {
                getPlayerGlue(TVPlaybackFragment.this).play();

                hideEpisodeView(TVPlaybackFragment.this);
                hideControlsOverlay(true);
            } else {
                startAutoPlayActivity(TVPlaybackFragment.this, sn);
                Analytics.logEvent("選擇集數", "播放頁");
            }
        }
    }

    /* Quality View */

    public class QualityItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Playback resumes on every click. The quality change itself needs a logged-in account
            // and a ready player.
            getPlayerGlue(TVPlaybackFragment.this).play();

            hideQualityView(TVPlaybackFragment.this);
            hideControlsOverlay(true);
            
            if (getAccount(TVPlaybackFragment.this).isLogged() && getPlayer(TVPlaybackFragment.this).isReady()) {
                int selectedTrackIndex = (int) v.getTag();
                // When isTrackAdaptive, list row 0 is the automatic entry, so each tag shifts down
                // one row. Tag 2 maps to row 3, and the automatic tag -1 maps to row 0.
                int trackIndex = isTrackAdaptive(TVPlaybackFragment.this) ? selectedTrackIndex + 1 : selectedTrackIndex;

                // Picking the row that is already current only resumes playback and closes the
                // view.
                if (trackIndex != getCurrentQualityListIndex(TVPlaybackFragment.this)) {
                    TrackGroup trackGroup = getPlayer(TVPlaybackFragment.this).getCurrentTracksGroup().getMediaTrackGroup();

                    // getChildAt returns null for an index outside the children, hence the null
                    // checks.
                    @SuppressWarnings("ConstantConditions")
                    FrameLayout previousItem = (FrameLayout) getQualityView(TVPlaybackFragment.this)
                            .getChildAt(getCurrentQualityListIndex(TVPlaybackFragment.this));
                    if (previousItem != null) {
                        View previousCheckbox = previousItem.findViewById(R.id.checkbox);
                        previousCheckbox.setVisibility(View.GONE);
                    }

                    @SuppressWarnings("ConstantConditions")
                    FrameLayout selectedItem = (FrameLayout) getQualityView(TVPlaybackFragment.this).getChildAt(trackIndex);
                    if (selectedItem != null) {
                        View selectedCheckbox = selectedItem.findViewById(R.id.checkbox);
                        selectedCheckbox.setVisibility(View.VISIBLE);
                    }

                    int selectedResolutionIndex;
                    if (selectedTrackIndex != -1) {
                        // The tag is a list position, which need not equal the format index inside
                        // the track group, so it is mapped before use.
                        selectedResolutionIndex = getResolutionIndexMapper(TVPlaybackFragment.this)
                                .getMappedTrackIndex(selectedTrackIndex);
                        Format format = trackGroup.getFormat(selectedResolutionIndex);
                        
                        // Overrides are cleared first so only this one override is left in effect.
                        getPlayer(TVPlaybackFragment.this).setTrackSelectionParameters(
                                getPlayer(TVPlaybackFragment.this).getTrackSelectionParameters()
                                        .buildUpon()
                                        .clearOverrides()
                                        .addOverride(new TrackSelectionOverride(trackGroup, selectedResolutionIndex))
                                        .build()
                        );

                        setCurrentAdaptive(TVPlaybackFragment.this, false);
                        getVideoViewModel(TVPlaybackFragment.this).setCurrentResolution(format.height);
                    } else {
                        selectedResolutionIndex = -1;
                        
                        // With no override left, the track selector chooses freely, which is how
                        // automatic quality is restored.
                        getPlayer(TVPlaybackFragment.this).setTrackSelectionParameters(
                                getPlayer(TVPlaybackFragment.this).getTrackSelectionParameters()
                                        .buildUpon()
                                        .clearOverrides()
                                        .build()
                        );

                        setCurrentAdaptive(TVPlaybackFragment.this, true);
                        getVideoViewModel(TVPlaybackFragment.this).setCurrentResolution(-1);
                    }
                    
                    // This stores the track-group index, not the list row; -1 records automatic.
                    getPrefs(TVPlaybackFragment.this).edit()
                            .putInt("prefs_resolution_index", selectedResolutionIndex)
                            .apply();

                    setCurrentQualityListIndex(TVPlaybackFragment.this, trackIndex);

                    String label;
                    if (isCurrentAdaptive(TVPlaybackFragment.this)) {
                        label = "切換畫質 - 自動";
                    } else {
                        // This runs only when the non-adaptive branch ran, so
                        // selectedResolutionIndex is a real format index here, not -1.
                        Format selectedTrack = trackGroup.getFormat(selectedResolutionIndex);
                        label = String.format(Locale.TAIWAN, "切換畫質 - %dp", selectedTrack.height);
                    }
                    Analytics.logEvent(label, "播放頁");

                    if (!getPlayerGlue(TVPlaybackFragment.this).isPlaying()) {
                        getPlayerGlue(TVPlaybackFragment.this).play();
                    }
                }
            }
        }
    }

    /* Play Speed View */

    public class PlaySpeedItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must hold a Float; any other type throws ClassCastException here.
            float speed = (float) v.getTag();

            if (speed != getCurrentPlaySpeed(TVPlaybackFragment.this)) {
                applyPlaySpeed(TVPlaybackFragment.this, speed);
            }

            getPlayerGlue(TVPlaybackFragment.this).play();
            
            hidePlaySpeedView(TVPlaybackFragment.this);
            hideControlsOverlay(true);
        }
    }

    /* Danmaku Size View */

    public class DanmakuSizeItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            float size = (float) v.getTag();

            if (size != getCurrentDanmakuSize(TVPlaybackFragment.this)) {
                applyDanmakuSize(TVPlaybackFragment.this, size);

                // The size is shown as a truncated percentage, e.g. 0.75 gives 75. The toast
                // appears only when the size actually changes.
                String message = getString(R.string.tv_player_glue_danmaku_size_changed, (int) (size * 100));
                showAdjustedToastText(TVPlaybackFragment.this, message);
            }

            getPlayerGlue(TVPlaybackFragment.this).play();
            
            hideDanmakuSizeViewFor(TVPlaybackFragment.this);
            hideControlsOverlay(true);
        }
    }

    /* Native Ad View */

    public class NativeAdTimeoutHandler extends Handler {

        public NativeAdTimeoutHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getNativeAdTimer(TVPlaybackFragment.this) != null) {
                getNativeAdTimer(TVPlaybackFragment.this).cancel();
                clearNativeAdTimer(TVPlaybackFragment.this);
            }

            // The slot advances only while the native-ad check is still pending. A load or failure
            // callback that ran first resets it through resetCheckNativeAd.
            if (isCheckNativeAd(TVPlaybackFragment.this)) {
                skipNativeAdWith(TVPlaybackFragment.this);

                // The range check comes first so get() never throws IndexOutOfBoundsException. The
                // next priority is tried only if a supplement is playing or the current slot is
                // NATIVE_AD.
                if (getCurrentAdPriorityPosition(TVPlaybackFragment.this) < getAdPriorityList(TVPlaybackFragment.this).size() &&
                        (checkPlayingSupplementAd(TVPlaybackFragment.this) || AdType.NATIVE_AD == getAdPriorityList(TVPlaybackFragment.this)
                                .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this)))) {
                    callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }
    }

    public class NativeAdListener extends AdListener implements NativeAd.OnNativeAdLoadedListener {

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            Analytics.logEvent("onPreRollNativeAdLoaded", "AD");

            // The load callback can arrive after the fragment is detached. The event is still
            // logged, but no view work is done.
            if (isDetached()) {
                return;
            }

            resetCheckNativeAd(TVPlaybackFragment.this);

            if (getNativeAdTimer(TVPlaybackFragment.this) != null) {
                getNativeAdTimer(TVPlaybackFragment.this).cancel();
                clearNativeAdTimer(TVPlaybackFragment.this);
            }

            // Because && binds tighter than ||, this reads: supplement playing, or (position in
            // range and that slot is NATIVE_AD). A supplement alone passes even when the position
            // is past the list. Unlike the timeout handler's grouping, the index check still comes
            // before get().
            if (checkPlayingSupplementAd(TVPlaybackFragment.this) || getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                    < getAdPriorityList(TVPlaybackFragment.this).size() &&
                    AdType.NATIVE_AD == getAdPriorityList(TVPlaybackFragment.this)
                            .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this))) {

                NativeAdManager nativeAdManager = getNativeAdManager(TVPlaybackFragment.this);
                if (nativeAdManager != null) {
                    nativeAdManager.setIsSupplement(false);

                    if (getAdTimer(TVPlaybackFragment.this) != null) {
                        int adRemainTime = getAdTimer(TVPlaybackFragment.this).getCurrentTime();

                        // A positive remaining time means an ad countdown is still running. The
                        // native ad then fills the rest of that time as a supplement, showing the
                        // countdown.
                        if (adRemainTime > 0) {
                            nativeAdManager.setCountdown(getContext().getString(
                                    R.string.ad_countdown_supplement_text), adRemainTime);
                            nativeAdManager.setIsSupplement(true);
                        }
                    }
                    
                    nativeAdManager.inflateAd(nativeAd);

                    // Supplement showings are not reported through callStatAd.
                    if (!checkPlayingSupplementAd(TVPlaybackFragment.this)) {
                        callStatAd(TVPlaybackFragment.this, getAdData(TVPlaybackFragment.this).sn, false);
                    }

                    Static.postPlayEvent("animad.event.PLAY_AD_START");
                } else {
                    callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            onNativeAdFailedToLoad(error);
        }

        /**
         * A null error is accepted: the failure path still runs, only the logging is skipped.
         */
        public void onNativeAdFailedToLoad(AdError error) {
            if (error != null) {
                Analytics.logAdError("onPreRollNativeAdFailedToLoad", error);
            }

            if (isDetached()) {
                return;
            }

            resetCheckNativeAd(TVPlaybackFragment.this);

            if (getNativeAdTimer(TVPlaybackFragment.this) != null) {
                getNativeAdTimer(TVPlaybackFragment.this).cancel();
                clearNativeAdTimer(TVPlaybackFragment.this);
            }

            if (getNativeAdManager(TVPlaybackFragment.this) != null) {
                getNativeAdManager(TVPlaybackFragment.this).destroy();
                clearNativeAdManager(TVPlaybackFragment.this);
            }

            if (checkPlayingSupplementAd(TVPlaybackFragment.this) || getCurrentAdPriorityPosition(TVPlaybackFragment.this)
                    < getAdPriorityList(TVPlaybackFragment.this).size() && AdType.NATIVE_AD == getAdPriorityList(TVPlaybackFragment.this)
                    .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this))) {
                // Time left on the ad timer is filled by the animad ad. Otherwise the next
                // priority is tried.
                if (getAdTimer(TVPlaybackFragment.this) != null && getAdTimer(TVPlaybackFragment.this).getCurrentTime() > 0) {
                    callPlayAnimadAd(TVPlaybackFragment.this);
                } else {
                    callPlayAdWithNextPriority(TVPlaybackFragment.this);
                }
            }
        }

        @Override
        public void onAdImpression() {
            Analytics.logEvent("onPreRollNativeAdImpression", "AD");
        }

        public void onNativeAdSkip() {
            Analytics.logEvent("onPreRollNativeAdSkip", "AD");

            if (getNativeAdManager(TVPlaybackFragment.this) != null) {
                // The ad is detached from its view before the manager is destroyed and dropped.
                getNativeAdManager(TVPlaybackFragment.this).detachAd();
                getNativeAdManager(TVPlaybackFragment.this).destroy();
                clearNativeAdManager(TVPlaybackFragment.this);
            }

            callReleaseAdTimer(TVPlaybackFragment.this);
            callStatAd(TVPlaybackFragment.this, getAdData(TVPlaybackFragment.this).sn, true);
        }
    }
    
    /* IMA (Adx) Ad View */

    public class ImaAdHandler extends Handler {

        public ImaAdHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getImaAdTimer(TVPlaybackFragment.this) != null) {
                getImaAdTimer(TVPlaybackFragment.this).cancel();
                clearImaAdTimer(TVPlaybackFragment.this);
            }

            // Timeout for the IMA request. The chain advances only if the slot now current is IMA
            // or GOOGLE.
            if (isCheckImaAd(TVPlaybackFragment.this)) {
                skipImaAdWith(TVPlaybackFragment.this);

                if (getCurrentAdPriorityPosition(TVPlaybackFragment.this) < getAdPriorityList(TVPlaybackFragment.this).size()) {
                    AdType nextAdType = (AdType) getAdPriorityList(TVPlaybackFragment.this)
                            .get(getCurrentAdPriorityPosition(TVPlaybackFragment.this));

                    if (AdType.IMA == nextAdType || AdType.GOOGLE == nextAdType) {
                        callPlayAdWithNextPriority(TVPlaybackFragment.this);
                    }
                }
            }
        }
    }
    
    public class AdxEventListener implements AdEvent.AdEventListener {

        @Override public void onAdEvent(@NonNull AdEvent event) {
            // Event types without a case here are ignored.
            switch (event.getType()) {
                case LOADED:
                    Analytics.logEvent("onImaAdLoaded", "AD");

                    resetCheckImaAd(TVPlaybackFragment.this);

                    if (getImaAdTimer(TVPlaybackFragment.this) != null) {
                        getImaAdTimer(TVPlaybackFragment.this).cancel();
                        clearImaAdTimer(TVPlaybackFragment.this);
                    }

                    // The manager may already be gone. Then the ad is neither started nor counted,
                    // but the progress bar stays visible.
                    if (getAdsManager(TVPlaybackFragment.this) != null) {
                        getProgressBar(TVPlaybackFragment.this).setVisibility(View.GONE);
                        
                        getAdsManager(TVPlaybackFragment.this).start();
                        setAdxAdPlaying(TVPlaybackFragment.this, true);
                        callResetAdTimer(TVPlaybackFragment.this);

                        // An IMA ad is counted with -1 in place of an ad sn.
                        callStatAd(TVPlaybackFragment.this, -1L, false);
                    }

                    break;
                // The ad timer runs only between STARTED and PAUSED/COMPLETED/SKIPPED, so it
                // counts time the ad actually played.
                case STARTED:
                    callStartAdTimer(TVPlaybackFragment.this);
                    break;
                case PAUSED:
                    callStopAdTimer(TVPlaybackFragment.this);
                    break;
                case COMPLETED:
                    Analytics.logEvent("onImaAdCompleted", "AD");

                    callStopAdTimer(TVPlaybackFragment.this);
                    setAdxAdPlaying(TVPlaybackFragment.this, false);
                    
                    // The manager is destroyed and nulled so a later event cannot start it again.
                    // Completion and skip share the same teardown.
                    if (getAdsManager(TVPlaybackFragment.this) != null) {
                        getAdsManager(TVPlaybackFragment.this).destroy();
                        setAdsManager(TVPlaybackFragment.this, null);
                    }
                    
                    callValidateAdElapsedTime(TVPlaybackFragment.this);
                    break;
                case SKIPPED:
                    Analytics.logEvent("onImaAdSkipped", "AD");

                    callStopAdTimer(TVPlaybackFragment.this);
                    setAdxAdPlaying(TVPlaybackFragment.this, false);
                    
                    if (getAdsManager(TVPlaybackFragment.this) != null) {
                        getAdsManager(TVPlaybackFragment.this).destroy();
                        setAdsManager(TVPlaybackFragment.this, null);
                    }
                    
                    callValidateAdElapsedTime(TVPlaybackFragment.this);
                    break;
                case CLICKED:
                    Analytics.logEvent("onImaAdClicked", "AD");
                    break;
            }
        }
    }

    /* Google (AdMob, AdManager) Rewarded Ad View */

    public class AdMobRewardedAdLoadCallback extends RewardedAdLoadCallback {

        /**
         * These callbacks only store the loaded ad or error. The AdMob and AdManager results are
         * kept in separate fields.
         */
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            setAdMobRewardedAd(TVPlaybackFragment.this, rewardedAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            setAdMobRewardedAdError(TVPlaybackFragment.this, adError);
        }
    }

    public class AdManagerRewardedAdLoadCallback extends RewardedAdLoadCallback {

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            setAdManagerRewardedAd(TVPlaybackFragment.this, rewardedAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            setAdManagerRewardedAdError(TVPlaybackFragment.this, adError);
        }
    }

}
