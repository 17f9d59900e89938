package tw.com.lanvotix.android.animad.tv.ui;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.VideoSupportFragment;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.leanback.LeanbackPlayerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.gson.JsonObject;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import tw.com.lanvotix.android.animad.EpisodeAdapter;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyAndAgeAuthNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerVipOnlyNoticeBinding;
import tw.com.lanvotix.android.animad.player.AdTimer;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.tv.event.PlaybackHistoryUpdated;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel;
import tw.com.lanvotix.android.animad.util.CountDownHandler;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.NetworkHelper;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;

import unnamed.WifiNoticeListener;
import androidx.preference.PreferenceManager;
import unnamed.ColorResolver;
import unnamed.PasswordResetCallback;
import unnamed.PlaybackDialogAction;
import unnamed.PlaybackClickListener;

public class TVPlaybackFragment extends VideoSupportFragment {

    private TVBaseActivity activity;
    private VideoAdData adData;
    private AdTimer adTimer;
    private AdsManager adsManager;
    private AnimeData animeData;
    private AnimadAccount bahamut;
    private int bottomDanmakuHeight;
    private boolean checkImaAd;
    private boolean checkNativeAd;
    private LinearLayout danmakuSizeView;
    private View episodeView;
    private Timer imaAdTimer;
    private boolean isDanmakuSizeViewShown;
    private boolean isEpisodeViewShown;
    private boolean isPlaySpeedViewShown;
    private boolean isQualityViewShown;
    private boolean isRatingScreenShown;
    private boolean isRewardTutorialShown;
    private TvMemberViewModel memberViewModel;
    private NativeAdManager nativeAdManager;
    private Timer nativeAdTimer;
    private LinearLayout playSpeedView;
    private PlayerManager player;
    private LeanbackPlayerAdapter playerAdapter;
    private ProgressBar progressBar;
    private ViewGroup progressWidget;
    private ImageView progressWidgetBackwardIcon;
    private TextView progressWidgetCurrentTime;
    private TextView progressWidgetEndTime;
    private ImageView progressWidgetForwardIcon;
    private ProgressWidgetHandler progressWidgetHandler;
    private LinearLayout qualityView;
    private View ratingComposeView;
    private Toast toast;
    private VideoData videoData;
    private AspectRatioFrameLayout videoFrame;
    private VideoViewModel videoViewModel;
    private PlayerControllerVipOnlyAndAgeAuthNoticeBinding vipAndAgeAuthNoticeViewBinding;
    private PlayerControllerVipOnlyNoticeBinding vipNoticeViewBinding;
    private long lastValidateAdElapsedTimeMs = 0L;

    private boolean shouldShowAutoPlayNextConfirmView() {
        return videoViewModel != null && videoViewModel.shouldShowAutoPlayNextAskForBreak();
    }

    /**
     * Defaults to true, so the tutorial shows until the preference has been written.
     */
    private boolean shouldShowRewardedVideoTutorial() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_rewarded_video_tutorial", true);
    }

    private void showAdjustedToast(CharSequence charSequence, int i2) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, charSequence.length(), 0);
        // A single Toast is reused so that rapid calls replace the text instead of queueing
        // several toasts. The RelativeSizeSpan enlarges the whole message by 1.2x.
        if (toast == null) {
            toast = DeviceHelper.isAtLeastR() ? Toast.makeText(activity, spannableStringBuilder, i2) : ToastCompat.makeText(activity, spannableStringBuilder, i2);
        } else {
            toast.setText(spannableStringBuilder);
        }
        // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL. The y offset lifts the toast by
        // bottomDanmakuHeight pixels.
        toast.setGravity(81, 0, bottomDanmakuHeight);
        toast.show();
    }

    private void showAutoPlayNextConfirm() {
        TvPlaybackAlertDialogHelper.showAutoPlayNextConfirmDialog(videoFrame, new PlaybackDialogAction(this, 1));
    }

    private void showDanmakuSizeView() {
        if (danmakuSizeView == null || isDanmakuSizeViewShown || !danmakuSizeView.isEnabled()) {
            return;
        }

        // The measured height is 0 before the view's first layout pass, so the dimension resource
        // stands in for it. The view slides up from the bottom edge: with a 1080 px frame and a
        // 300 px list, y animates from 1080 to 780.
        int measuredHeight = danmakuSizeView.getMeasuredHeight();
        
        if (measuredHeight == 0) {
            measuredHeight = getResources().getDimensionPixelSize(R.dimen.tv_danmaku_size_list_height);
        }

        int measuredHeight2 = videoFrame.getMeasuredHeight() - measuredHeight;

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(danmakuSizeView, "y", videoFrame.getMeasuredHeight(), measuredHeight2);
        ofFloat.setDuration(250L);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(danmakuSizeAnimationListener);
        ofFloat.start();
    }

    private void showDanmakuView() {
        setDanmakuVisibility(true);
    }

    private void showEpisodeView() {
        if (episodeView == null || isEpisodeViewShown || !episodeView.isEnabled()) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) episodeView.findViewWithTag("episode_list_view");
        EpisodeAdapter episodeAdapter = (EpisodeAdapter) recyclerView.getAdapter();
        if (episodeAdapter != null) {
            episodeAdapter.setDefaultCoverUrl(animeData.imageUrl);
            List<AnimeEpisode> list = episodeAdapter.getData();
            // Defaults to index 0, so the list scrolls to the top when the playing episode's
            // videoSn is not in the adapter data.
            int i2 = 0;
            Iterator<AnimeEpisode> it = list.iterator();
            // Scroll to the episode currently playing, or to the top if it is not listed
            while (it.hasNext()) {
                AnimeEpisode next = it.next();
                if (next.videoSn == videoData.sn) {
                    i2 = list.indexOf(next);
                    break;
                }
            }
            recyclerView.scrollToPosition(i2);
        }

        // A zero width before layout falls back to the item-width resource. The list slides in
        // from the right edge: with a 1920 px frame and a 480 px list, x animates from 1920 to
        // 1440.
        int measuredWidth = episodeView.getMeasuredWidth();
        if (measuredWidth == 0) {
            measuredWidth = getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_width);
        }

        int measuredWidth2 = videoFrame.getMeasuredWidth() - measuredWidth;

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(episodeView, "x", videoFrame.getMeasuredWidth(), measuredWidth2);
        ofFloat.setDuration(250L);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(episodeAnimationListener);
        ofFloat.start();
        // The controls overlay is hidden so that it does not cover the episode list.
        hideControlsOverlay(true);
    }

    private void showIPForbiddenDialog() {
        TvPlaybackAlertDialogHelper.showIpForbiddenDialog(videoFrame, new PlaybackDialogAction(this, 11));
    }

    /**
     * j is in milliseconds and is shown as whole seconds, for example 95000 becomes 95. The notice
     * is added when the countdown starts and removed after 5000 ms.
     */
    private void showPlayFromBreakpointNotice(long j) {
        new CountDownHandler(5000L) {
            TextView breakpointView = ((TextView) TVPlaybackFragment.this.getLayoutInflater().inflate(R.layout.tv_player_breakpoint_notice_view, getVideoFrame(TVPlaybackFragment.this), false));

            @Override
            public void onFinishCountDown() {
                getVideoFrame(TVPlaybackFragment.this).removeView(breakpointView);
                breakpointView = null;
            }

            @Override
            public void onStartCountDown() {
                breakpointView.setText(TVPlaybackFragment.getActivity2(TVPlaybackFragment.this).getString(R.string.player_controller_play_from_breakpoint_notice, Static.getTimeString(TVPlaybackFragment.getActivity2(TVPlaybackFragment.this), ((int)j / 1000))));
                getVideoFrame(TVPlaybackFragment.this).addView(breakpointView);
            }
        }.startCountDown();
    }

    private void showPlaySpeedView() {
        if (playSpeedView == null || isPlaySpeedViewShown || !playSpeedView.isEnabled()) {
            return;
        }

        // Same slide-up as the danmaku size list. A zero measurement falls back to the play-speed
        // list height.
        int measuredHeight = playSpeedView.getMeasuredHeight();
        
        if (measuredHeight == 0) {
            measuredHeight = getResources().getDimensionPixelSize(R.dimen.tv_play_speed_list_height);
        }

        int measuredHeight2 = videoFrame.getMeasuredHeight() - measuredHeight;

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(playSpeedView, "y", videoFrame.getMeasuredHeight(), measuredHeight2);
        ofFloat.setDuration(250L);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(playSpeedAnimationListener);
        ofFloat.start();
    }

    private void showProgressView() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * i2 == 1 highlights the forward icon and i2 == 2 highlights the backward icon. Any other
     * value leaves the icons unchanged. The widget is built lazily on first use.
     */
    private void showProgressWidget(int i2, long j, long j2) {
        if (progressWidget == null) {
            buildProgressWidget();
        }
        if (i2 == 1) {
            progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_gray);
            progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_blue);
        } else if (i2 == 2) {
            progressWidgetBackwardIcon.setImageResource(R.drawable.ic_backward_blue);
            progressWidgetForwardIcon.setImageResource(R.drawable.ic_forward_gray);
        }
        String a2 = ProgressWidgetHandler.stringForTimeOf(progressWidgetHandler, j);
        String a3 = ProgressWidgetHandler.stringForTimeOf(progressWidgetHandler, j2);
        progressWidgetCurrentTime.setText(a2);
        progressWidgetEndTime.setText(a3);
        if (progressWidget.getVisibility() == View.GONE) {
            progressWidget.setVisibility(View.VISIBLE);
        }
        // Each call restarts the hide countdown, so the widget stays visible while seeking
        // continues.
        ProgressWidgetHandler.startHideCountDownOf(progressWidgetHandler);
    }

    private void showQualityView() {
        if (qualityView == null || isQualityViewShown || !qualityView.isEnabled()) {
            return;
        }
        
        // Same slide-up as the danmaku size list. A zero measurement falls back to the quality
        // list height.
        int measuredHeight = qualityView.getMeasuredHeight();
        
        if (measuredHeight == 0) {
            measuredHeight = getResources().getDimensionPixelSize(R.dimen.tv_quality_list_height);
        }

        int measuredHeight2 = videoFrame.getMeasuredHeight() - measuredHeight;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(qualityView, "y", videoFrame.getMeasuredHeight(), measuredHeight2);
        ofFloat.setDuration(250L);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addListener(qualityAnimationListener);
        ofFloat.start();
    }

    private void showR18LoginNotice() {
        TvPlaybackAlertDialogHelper.showR18LoginNoticeDialog(videoFrame, new PlaybackDialogAction(this, 6), new PlaybackDialogAction(this, 7));
    }

    private void showRatingScreen(boolean z) {
        String animeTitle = animeData != null ? animeData.title : "";
        String videoTitle = videoData != null ? videoData.title : "";
        String imageUrl = animeData != null ? animeData.imageUrl : "";
        int rating = videoData != null ? videoData.rating : 0;
        String ratingDesc = videoData != null ? videoData.ratingDesc : "";
        // Any rating screen already shown is dismissed first, so at most one compose view is
        // attached. Missing anime or video data falls back to empty strings and a rating of 0.
        dismissRatingScreen();
        ratingComposeView = RatingScreenHelper.show(videoFrame, animeTitle, videoTitle, imageUrl, rating, ratingDesc, z, new PlaybackDialogAction(this, 3), new PlaybackDialogAction(this, 4));
        isRatingScreenShown = true;
    }

    private void showRewardedVideoTutorial() {
        View inflate = activity.getLayoutInflater().inflate(R.layout.rewarded_video_tutorial_layout, videoFrame, false);
        TextView textView = (TextView) inflate.findViewById(R.id.rewarded_video_tutorial_text);
        Button button = (Button) inflate.findViewById(R.id.rewarded_video_tutorial_play_button);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.rewarded_video_tutorial_notice_checkbox);
        
        textView.setTextSize(18.0f);
        // The checkbox is hidden and the spinner removed. The play button takes focus so a D-pad
        // user can act on the tutorial at once.
        checkBox.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        videoFrame.addView(inflate);

        hideControlsOverlay(false);
        button.setBackgroundResource(R.drawable.tv_button_style);
        button.setOnClickListener(new WifiNoticeListener(this, inflate, 7));
        button.setFocusable(true);
        button.requestFocus();
        isRewardTutorialShown = true;
    }

    /**
     * Picks an error type and suffix text. With no usable qualities, the type comes from the
     * member state: VIP but not age-authorised gives 1, age-authorised but not VIP gives 2, and
     * neither gives 3. Otherwise the first entry's "errorType" and "extraMessage" are used, and
     * that entry must be a JsonObject holding both keys.
     */
    private void showVipOnlyAndAgeAuthNotice(List<?> usableQualities) {
        vipAndAgeAuthNoticeViewBinding = PlayerControllerVipOnlyAndAgeAuthNoticeBinding.inflate(getLayoutInflater(), videoFrame, false);
        int i2;
        String string;
        if (usableQualities == null || usableQualities.isEmpty()) {
            if (memberViewModel.isMemberVIP()) {
                i2 = 1;
                string = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_suffix);
            } else if (memberViewModel.isAgeAuthGranted()) {
                i2 = 2;
                string = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_suffix);
            } else {
                i2 = 3;
                string = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_and_age_auth_suffix);
            }
        } else {
            JsonObject jsonObject = (JsonObject) usableQualities.get(0);
            i2 = jsonObject.get("errorType").getAsInt();
            string = jsonObject.get("extraMessage").getAsString();
        }
        String str = activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_prefix).concat(string);
        int color = ColorResolver.getColor(activity, R.color.player_vip_and_age_auth_error_accent_color);
        Context context = activity;
        // Only type 2 keeps the payment button. Every other type, including values outside 1 to 3,
        // hides both action buttons and offers just the back button. Type 1 colours only the
        // age-auth span, while any other type colours both the VIP and the age-auth spans.
        if (i2 != 2) {
            SpannableString spannableString = 1 == i2 ? Static.buildColorSpanString(color, str, context.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span)) : Static.buildColorSpanString(color, str, context.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span), activity.getString(R.string.player_controller_vip_only_and_age_auth_notice_age_auth_span));
            vipAndAgeAuthNoticeViewBinding.vipOnlyAndAgeAuthNotice.setText(spannableString);
            vipAndAgeAuthNoticeViewBinding.vipPaymentButton.setVisibility(View.GONE);
            vipAndAgeAuthNoticeViewBinding.ageAuthButton.setVisibility(View.GONE);
            vipAndAgeAuthNoticeViewBinding.tvGroup.setVisibility(View.VISIBLE);
            vipAndAgeAuthNoticeViewBinding.centerBackButtonTv.setOnClickListener(new PlaybackClickListener(this, 3));
            vipAndAgeAuthNoticeViewBinding.centerBackButtonTv.requestFocus();
        } else {
            SpannableString spannableString = Static.buildColorSpanString(color, str, context.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_span));
            vipAndAgeAuthNoticeViewBinding.vipOnlyAndAgeAuthNotice.setText(spannableString);
            vipAndAgeAuthNoticeViewBinding.vipPaymentButton.setOnClickListener(new PlaybackClickListener(this, 2));
            vipAndAgeAuthNoticeViewBinding.vipPaymentButton.requestFocus();
            vipAndAgeAuthNoticeViewBinding.ageAuthButton.setVisibility(View.GONE);
        }
        // Focus is requested before the root view is added, so the button that receives focus is
        // fixed by the branch above.
        vipAndAgeAuthNoticeViewBinding.textButtonGuideline.setGuidelinePercent(0.5f);
        vipAndAgeAuthNoticeViewBinding.topBarGroup.setVisibility(View.GONE);
        videoFrame.addView(vipAndAgeAuthNoticeViewBinding.getRoot());
    }

    private void showVipOnlyNotice() {
        vipNoticeViewBinding = PlayerControllerVipOnlyNoticeBinding.inflate(getLayoutInflater(), videoFrame, false);
        vipNoticeViewBinding.vipPaymentButton.setOnClickListener(new PlaybackClickListener(this, 5));
        vipNoticeViewBinding.backButton.setVisibility(View.GONE);
        vipNoticeViewBinding.vipPaymentButton.setVisibility(View.VISIBLE);
        vipNoticeViewBinding.vipPaymentButton.requestFocus();
        videoFrame.addView(vipNoticeViewBinding.getRoot());
    }

    /**
     * Synchronized because the ad timer can call this from its own thread. Nulling each field
     * makes a second call a no-op.
     */
    private synchronized void skipImaAd() {
        checkImaAd = false;
        if (imaAdTimer != null) {
            // The timer is cancelled before the manager is destroyed, so no pending task runs
            // against a destroyed manager.
            imaAdTimer.cancel();
            imaAdTimer = null;
        }
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    private void skipNativeAd() {
        checkNativeAd = false;
        if (nativeAdTimer != null) {
            nativeAdTimer.cancel();
            nativeAdTimer = null;
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
            nativeAdManager = null;
        }
    }

    /**
     * Passing true resets the shared timer before starting it. Passing false resumes from the
     * current count.
     */
    private void startAdTimer(boolean z) {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        if (z) {
            resetAdTimer();
        }
        adTimer.start();
    }

    private void startIapActivity() {
        if (activity != null) {
            Intent intent = new Intent(activity, TVPaymentActivity.class);
            activity.startActivity(intent);
            // The playback activity is finished so that Back from the payment screen does not
            // return to the blocked player.
            activity.finish();
        }
    }

    private void startPlaybackActivity(long j2, boolean z) {
        Intent intent = new Intent(activity, TVPlaybackActivity.class);
        intent.putExtra("sn", j2);
        intent.putExtra("from_auto_play", z);
        activity.startActivity(intent);
    }

    private void statAd(long j2, boolean z) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("sn", videoData.sn);
        requestParams.put("schedule", j2);
        // The "ad=end" parameter is only added for the final report. Progress reports carry just
        // the sn and the schedule value.
        if (z) {
            requestParams.put("ad", "end");
        }
        bahamut.get("https://api.video-portal.example/mobile_app/anime/v1/stat_ad.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject jSONObject) {
                // Playback only resumes for the "end" report, and only while the fragment still
                // has an activity and a context and is not detached. The response can arrive after
                // the user has left the screen.
                if (getActivity2(TVPlaybackFragment.this) != null && TVPlaybackFragment.this.getContext() != null && !TVPlaybackFragment.this.isDetached() && z) {
                    callPlayAnime(TVPlaybackFragment.this);
                }
            }
        });
    }

    private void stopAdTimer() {
        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }
        adTimer.stop();
    }

    // Accessors used by the callback classes outside this class
    public static void callAutoPlayNextConfirm(TVPlaybackFragment fragment) {
        fragment.onAutoPlayNextConfirm();
    }

    public static Timer getNativeAdTimer(TVPlaybackFragment fragment) {
        return fragment.nativeAdTimer;
    }

    public static void callFetchDanmaku(TVPlaybackFragment fragment) {
        fragment.fetchDanmaku();
    }

    public static void callStartAutoPlayActivity(TVPlaybackFragment fragment, long sn) {
        fragment.startPlaybackActivity(sn, true);
    }

    public static void callBlockVideoPlayAction(TVPlaybackFragment fragment, String s) {
        fragment.onBlockVideoPlayAction(s);
    }

    public static LinearLayout getPlaySpeedView(TVPlaybackFragment fragment) {
        return fragment.playSpeedView;
    }

    public static void callFetchToken(TVPlaybackFragment fragment) {
        fragment.fetchToken();
    }

    public static void callStatAd(TVPlaybackFragment fragment, long schedule, boolean end) {
        fragment.statAd(schedule, end);
    }

    private void updateHistory() {
        videoViewModel.updateWatchedHistory();
        // The event carries 0 for any sn whose data is not loaded.
        long sn = videoData != null ? videoData.sn : 0L;
        long sn2 = animeData != null ? animeData.sn : 0L;
        EventBus.getDefault().post(new PlaybackHistoryUpdated(sn, sn2));
    }

    public static void callVipOnlyAndAgeAuthClick(TVPlaybackFragment fragment, View view) {
        fragment.onVipOnlyAndAgeAuthClick(view);
    }

    public static PlayerManager getPlayer(TVPlaybackFragment fragment) {
        return fragment.player;
    }

    public static boolean callHasNextEpisode(TVPlaybackFragment fragment) {
        return fragment.hasNextEpisode();
    }

    public static void callStopAdTimer(TVPlaybackFragment fragment) {
        fragment.stopAdTimer();
    }

    /**
     * Skips work while the cooldown started by the last successful check is still running. Once
     * the ad timer reports 25 or more, the ad is reported as finished and the timer is released.
     * Below that, a supplement ad is played instead.
     */
    private void validateAdElapsedTime() {
        if (isValidateAdElapseCooldown()) {
            return;
        }

        if (adTimer == null) {
            adTimer = AdTimer.getInstance();
        }

        if (adTimer.getCurrentTime() >= 25) {
            // The cooldown timestamp uses elapsedRealtime, so changing the wall clock cannot
            // shorten or extend it. It is recorded before the network call so that repeated
            // triggers are held off while the request is in flight.
            lastValidateAdElapsedTimeMs = SystemClock.elapsedRealtime();
            statAd(adData.sn, true);
            releaseAdTimer();
            return;
        }
        playSupplementAd();
    }

    /**
     * On Wi-Fi the address is looked up asynchronously and the callback decides. Otherwise, a
     * changed local IP renews the token and records the new address, so the same change is not
     * detected twice. An unchanged IP blocks playback with str.
     */
    private void verifyIpChange(String str) {
        if (NetworkHelper.isWifiConnected(activity)) {
            NetworkHelper.getWifiIpAddress(new PasswordResetCallback(this, str, 3));
        } else {
            if (NetworkHelper.hasIpChanged(NetworkHelper.getLocalIpAddress())) {
                renewToken();
                NetworkHelper.updateCurrentIp();
                return;
            }
            blockVideoPlay(str);
        }
    }

    public static void callRatingAgree(TVPlaybackFragment fragment) {
        fragment.onRatingAgree();
    }

    public static LeanbackPlayerAdapter getPlayerAdapter(TVPlaybackFragment fragment) {
        return fragment.playerAdapter;
    }

    public static boolean callHasPrevEpisode(TVPlaybackFragment fragment) {
        return fragment.hasPrevEpisode();
    }

    public static void callValidateAdElapsedTime(TVPlaybackFragment fragment) {
        fragment.validateAdElapsedTime();
    }

    public static void callQualityItemClick(TVPlaybackFragment fragment, View view) {
        fragment.onQualityItemClick(view);
    }
}
