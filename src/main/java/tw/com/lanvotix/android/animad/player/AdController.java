/*
 * Runs the overlay shown while a video ad plays: a skip button whose label counts down once a
 * second, plus mute, fullscreen and detail controls and a loading indicator. It registers itself
 * with the PlayerManager given to setPlayer, so playback starting or stopping resumes or pauses
 * the countdown, and the ended state reports the ad's end. MessageHandler drives the countdown by
 * decrementing it, redrawing through updateController and rescheduling itself until it reaches
 * zero, when the ad becomes skippable. The adFinished flag makes sure at most one of onAdSkip and
 * onAdEnd is delivered. In supplement mode the overlay skips itself as soon as the countdown hits
 * zero.
 */
package tw.com.lanvotix.android.animad.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.VideoAdData;
import tw.com.lanvotix.android.animad.databinding.PlayerControllerAdBinding;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class AdController extends BaseController implements View.OnClickListener, PlayerManager.Listener {

    public interface AdListener {
        void onAdSkip(VideoAdData adData);
        void onAdEnd(VideoAdData adData);
        void onAdFullScreen();
    }

    /**
     * The only message the countdown handler acts on; stopCountDown and detach cancel it by this
     * value.
     */
    private static final int MESSAGE_COUNTDOWN = 1;
    /**
     * Seconds before skipping is allowed; setCountdown subtracts time already played from it.
     */
    private static final int INIT_COUNTDOWN = 30;

    private PlayerControllerAdBinding viewBinding;
    private AdListener adListener;
    private VideoAdData adData;

    private AudioManager audioManager;
    private int orientation;
    /**
     * Last nonzero music volume, restored when the user unmutes.
     */
    private int originalVolume;

    private MessageHandler handler;
    /**
     * Format with one integer argument for the countdown; setCountdown can replace it.
     */
    private String countdownString;
    private ForegroundColorSpan countdownSpan;

    /**
     * Seconds left before skipping; startCountDown may shorten it to the video length, and each
     * handler tick subtracts one.
     */
    private int countdown;

    private boolean isSkippable;
    /**
     * Whether countdown ticks are scheduled, not the player's own state; it keeps start and stop
     * from scheduling or cancelling twice.
     */
    private boolean isPlaying;

    private PlayerManager player;

    /**
     * 該廣告是否為補充畫面。
     */
    private boolean isSupplement;

    private boolean adFinished;

    public AdController(Context context) {
        super(context);

        init();
    }

    /**
     * Colors the digits of the countdown inside the formatted label with the accent color. The
     * span begins at index 0, or at 15 in supplement mode, and spans as many characters as the
     * number has digits; for example a countdown of 12, not supplement, colors characters 0 and 1.
     */
    private SpannableString getSpannedCountDownString() {

        String str = String.format(countdownString, countdown);
        int startIndex = 0;

        if (isSupplement) {
            startIndex = 15;
        }

        int countdownLength = String.valueOf(countdown).length();

        final SpannableString ss = new SpannableString(str);
        ss.setSpan(countdownSpan, startIndex, countdownLength + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * On TV the touch-only buttons are hidden and the root, mute and fullscreen click handlers are
     * not set; the skip button gets a click handler on every device.
     */
    private void init() {

        this.viewBinding = PlayerControllerAdBinding.inflate(LayoutInflater.from(context), this, true);

        if (DeviceHelper.isTVDevice(context)) {

            this.viewBinding.detailButton.setVisibility(GONE);
            this.viewBinding.muteButton.setVisibility(GONE);
            this.viewBinding.fullscreenButton.setVisibility(GONE);
        } else {

            this.viewBinding.getRoot().setOnClickListener(this);
            this.viewBinding.muteButton.setOnClickListener(this);
            this.viewBinding.fullscreenButton.setOnClickListener(this);
        }

        this.viewBinding.skipButton.setOnClickListener(this);

        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Takes a volume snapshot so an unmute has a level to restore even if the first mute click
        // happens while already silent.
        this.originalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        this.handler = new MessageHandler();
        this.countdown = INIT_COUNTDOWN;
        this.isPlaying = false;
        this.isSupplement = false;
        this.isSkippable = false;
        this.adFinished = false;

        this.countdownString = context.getString(R.string.player_controller_ad_skip_format);
        this.countdownSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent));

        // Remembered so the no-argument updateController can redraw the fullscreen icon without
        // being told the orientation.
        this.orientation = getResources().getConfiguration().orientation;
        // Draws the starting label, which shows the full countdown because no tick has run yet.
        updateController();
    }

    /**
     * Besides leaving the player's listeners, this drops every pending handler message, including
     * countdown ticks and the delayed ended call posted on TV, so none of them runs after
     * detaching.
     */
    @Override
    public void detach() {

        super.detach();

        if (this.player != null) {
            this.player.removeListener(this);
        }

        this.handler.removeCallbacksAndMessages(null);
    }

    public boolean isAdSkippable() { return this.isSkippable; }

    /**
     * Views with no matching id, such as the root view, open the ad's click URL when one is set.
     */
    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if (id == R.id.skip_button) {
            skipAd();
        } else if (id == R.id.mute_button) {

            int volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Mute saves the current level and sets 0; unmute restores the saved level, falling
            // back to half the maximum when nothing was saved, for example 7 of a maximum of 15.
            if (volume > 0) {

                this.originalVolume = volume;
                this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {

                if (this.originalVolume <= 0) {
                    this.originalVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
                }

                this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.originalVolume, 0);
            }

            // Redraws so the mute icon matches the new volume.
            updateController();
        } else if (id == R.id.fullscreen_button) {

            if (this.adListener != null) {
                this.adListener.onAdFullScreen();
            }
        } else {

            if (this.adData != null && !TextUtils.isEmpty(this.adData.clickUrl)) {
                Static.openUrl(context, this.adData.clickUrl);
            }
        }
    }

    @Override
    public final void onInitComplete() {}

    @SuppressLint("SwitchIntDef")
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

        // Pausing the player pauses the countdown, and resuming continues from the remaining
        // value.
        if (!isPlaying) {
            stopCountDown();
        } else {
            startCountDown();
        }
    }

    @Override
    public final void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {}

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

        //Android TV 上若已播放至結尾，延遲後視為播放結束
        if (DeviceHelper.isTVDevice(context) && player.getCurrentPosition() >= player.getDuration() && player.getDuration() > 0) {
            // Posted on the controller's handler so detach cancels it; the adFinished check keeps
            // a real ended event that also arrives from causing a second onAdEnd.
            handler.postDelayed(() -> onPlaybackStateChanged(Player.STATE_ENDED), 1000);
        }
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onPlaybackStateChanged(int state) {

        // Buffering and idle show the spinner; ended hides it and reports onAdEnd only when a
        // listener is set, otherwise adFinished stays false and a later ended event can still
        // report.
        switch (state) {
            case Player.STATE_BUFFERING:
            case Player.STATE_IDLE:
                this.viewBinding.progressView.setVisibility(VISIBLE);
                break;
            case Player.STATE_ENDED:

                this.viewBinding.progressView.setVisibility(GONE);

                if (this.adListener != null) {

                    if (!this.adFinished) {
                        this.adFinished = true;
                        this.adListener.onAdEnd(this.adData);
                    }
                }
                break;
            default:
                this.viewBinding.progressView.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // An error only shows a toast; the countdown and ad flow are left as they are.
        ToastCompat.makeText(context, R.string.player_controller_on_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onTimelineChanged(@NonNull Timeline timeline, int reason) {}

    @Override
    public final void onVideoSizeChanged(@NonNull VideoSize videoSize) {}

    /**
     * Only resets the values; scheduled ticks keep running and the label is not redrawn until the
     * next updateController.
     */
    public void resetCountdown() {
        this.countdown = INIT_COUNTDOWN;
        this.isSkippable = false;
    }

    public void setAdData(VideoAdData adData) {

        this.adData = adData;
        // adData must be non-null here. The detail button is shown only off TV and when there is a
        // click URL.
        this.viewBinding.detailButton.setVisibility(TextUtils.isEmpty(adData.clickUrl) || DeviceHelper.isTVDevice(context) ? GONE : VISIBLE);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The countdown becomes 30 minus the seconds already played, for example playTime 10 gives 20;
     * a value of zero or below makes updateController treat the countdown as finished.
     */
    public void setCountdown(String format, int playTime) {

        this.countdownString = format;
        this.countdown = INIT_COUNTDOWN - playTime;
    }

    public void setIsSupplement(boolean isSupplement) {
        this.isSupplement = isSupplement;
    }

    public void setPlayer(PlayerManager player) {

        this.player = player;
        this.player.addListener(this);
    }

    /**
     * Does nothing until the countdown has made the ad skippable and a listener is set; adFinished
     * limits it to one onAdSkip.
     */
    public void skipAd() {

        if (this.adListener != null && this.isSkippable) {

            if (!this.adFinished) {

                this.adFinished = true;
                this.adListener.onAdSkip(this.adData);
            }
        }
    }

    /**
     * Runs only when ticks are not already scheduled, the view is attached and a player is set.
     * The duration is converted to whole seconds and caps the countdown, for example a 12.5 s ad
     * turns a 30 s countdown into 12.
     */
    public void startCountDown() {

        if (!this.isPlaying && isAttached() && this.player != null) {

            long actualDuration = this.player.getDuration() / 1000;

            //取較短的影片時長，倒數計時不可超過影片時長
            if (actualDuration > 0 && actualDuration < this.countdown) {
                this.countdown = (int) actualDuration;
            }

            // The first tick is handled at once and decrements immediately, so a countdown of 12
            // shows 11 first.
            this.handler.sendEmptyMessage(MESSAGE_COUNTDOWN);
            this.isPlaying = true;
        }
    }

    /**
     * Unlike startCountDown, this needs no player and does not check or set isPlaying, so calling
     * it twice queues two tick chains.
     */
    public void startSupplementCountDown() {

        this.viewBinding.progressView.setVisibility(GONE);
        this.handler.sendEmptyMessage(MESSAGE_COUNTDOWN);
    }

    /**
     * Cancels the pending tick but keeps the remaining seconds, so startCountDown resumes from
     * there.
     */
    public void stopCountDown() {

        if (this.isPlaying && isAttached() && this.player != null) {

            this.handler.removeMessages(MESSAGE_COUNTDOWN);
            this.isPlaying = false;
        }
    }

    /**
     * Redraws the fullscreen and mute icons, then the skip label. At zero or below, supplement
     * mode marks the ad skippable and skips it; otherwise the plain skip label appears, focused on
     * TV so the remote can select it.
     */
    public void updateController(int orientation) {

        this.orientation = orientation;
        this.viewBinding.fullscreenButton.setImageResource(Configuration.ORIENTATION_LANDSCAPE == orientation ? R.drawable.ic_player_fullscreen_exit_white_24dp : R.drawable.ic_player_fullscreen_white_24dp);

        int volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.viewBinding.muteButton.setImageResource(volume > 0 ? R.drawable.ic_volume_up_white_24dp : R.drawable.ic_volume_off_white_24dp);

        if (this.countdown > 0) {
            this.viewBinding.skipButton.setText(getSpannedCountDownString());
        } else {

            if (isSupplement) {

                this.isSkippable = true;
                skipAd();
            } else {

                //TV 上將焦點移至略過按鈕
                if (DeviceHelper.isTVDevice(context)) {
                    this.viewBinding.skipButton.requestFocus();
                }

                this.viewBinding.skipButton.setText(R.string.player_controller_ad_skip);
            }
        }
    }

    public void updateController() {

        updateController(orientation);
    }

    /**
     * Handler bound to the looper of the thread that builds the controller. Each tick subtracts a
     * second, redraws, and schedules the next tick one second later while time remains; at zero it
     * stops rescheduling and unlocks skipping if a listener is set.
     */
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MESSAGE_COUNTDOWN) {

                AdController.this.countdown--;
                updateController();

                if (AdController.this.countdown <= 0) {

                    if (AdController.this.adListener != null) {
                        AdController.this.isSkippable = true;
                    }
                } else {
                    sendEmptyMessageDelayed(MESSAGE_COUNTDOWN, 1000);
                }
            }
        }
    }
}
