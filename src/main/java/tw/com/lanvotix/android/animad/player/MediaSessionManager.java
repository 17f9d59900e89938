/*
 * Owns a MediaSessionCompat that ExoPlayer's MediaSessionConnector links to the controller's
 * player. It also registers a receiver that pauses playback when audio becomes noisy, such as when
 * headphones are unplugged. Media button intents go to MediaButtonEventHandler, which maps key
 * codes to music-stream volume changes or AnimeController calls. Session skip commands reach the
 * same controller through TimeLineQueueNavigator. The constructor sets up both the session and the
 * receiver, so `release` must be called to unregister the receiver and free the session.
 * AudioFocusManager reads `isActive` to decide whether to handle focus changes.
 */
package tw.com.lanvotix.android.animad.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;

public class MediaSessionManager {
    private static final String TAG = MediaSessionManager.class.getSimpleName();
    /**
     * The volume keys move the music stream by 5 index steps per press, clamped between
     * VOLUME_MUTE (0) and the stream maximum.
     */
    private static final int VOLUME_INCREASE_INTERVAL = 5;
    private static final int VOLUME_DECREASE_INTERVAL = -5;
    private static final int VOLUME_MUTE = 0;

    private AnimeController animeController;
    private MediaSessionCompat mediaSession;
    private Context context;

    /**
     * The receiver only pauses, through togglePlay when something is playing, so a noisy event
     * while paused never starts playback.
     */
    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (animeController.isPlaying()) {
                animeController.togglePlay();
            }
        }
    };

    public MediaSessionManager(Context context, AnimeController animeController) {
        this.context = context;
        this.animeController = animeController;
        initializeMediaSession();
        initializeNoisyReceiver();
    }

    public void initializeMediaSession() {
        mediaSession = new MediaSessionCompat(context, TAG);
        // The session is made active at once, so focus changes are handled from the start until
        // setActive(false) or onStop.
        mediaSession.setActive(true);
        MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
        // The connector is tied to whatever player the controller returns at this moment; a player
        // created later is not picked up here.
        mediaSessionConnector.setPlayer(animeController.getPlayer());
        mediaSessionConnector.setMediaButtonEventHandler(new MediaButtonEventHandler());

        TimeLineQueueNavigator navigator = new TimeLineQueueNavigator(mediaSession);
        mediaSessionConnector.setQueueNavigator(navigator);

        // Seeks from the session go straight to player.seekTo and are always reported as handled.
        DefaultControlDispatcher controlDispatcher = new DefaultControlDispatcher() {
            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                player.seekTo(windowIndex, positionMs);
                return true;
            }
        };
        mediaSessionConnector.setControlDispatcher(controlDispatcher);
    }

    public void initializeNoisyReceiver() {
        // The receiver is registered on the given context; release unregisters it from the same
        // context.
        context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    private void adjustVolume(int delta) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return;
        }

        final int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // For example, with a maximum of 15, current 12 plus 5 gives 17, which is clamped to 15.
        // Current 3 minus 5 gives -2, which is clamped to 0. A flags value of 0 shows no system
        // volume UI.
        int futureVolume = current + delta;

        if (futureVolume > maxVolume) {
            futureVolume = maxVolume;
        } else if (futureVolume < VOLUME_MUTE) {
            futureVolume = VOLUME_MUTE;
        }

        manager.setStreamVolume(AudioManager.STREAM_MUSIC, futureVolume, 0);
    }

    private void muteVolume() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) {
            return;
        }

        // Muting sets the stream index to 0 and does not remember the previous level, so a later
        // volume-up starts from 0.
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    public boolean isActive() {
        if (mediaSession == null) {
            return false;
        } else {
            return mediaSession.isActive();
        }
    }

    public void setActive(boolean active) {
        if (mediaSession != null) {
            mediaSession.setActive(active);
        }
    }

    public void release() {
        // noisyReceiver is set by its field initializer and never reassigned, so this check always
        // passes.
        if(noisyReceiver != null) {
            context.unregisterReceiver(noisyReceiver);
        }

        if (mediaSession != null) {
            mediaSession.release();
            // Clearing the field makes isActive return false afterwards and makes a second release
            // skip the session part.
            mediaSession = null;
        }
    }

    class MediaButtonEventHandler implements MediaSessionConnector.MediaButtonEventHandler {

        @Override
        public boolean onMediaButtonEvent(Player player, ControlDispatcher controlDispatcher, Intent mediaButtonEvent) {
            KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key releases are acted on. Presses, and intents without a key event, are still
            // consumed, and every branch returns true, so the connector never falls back to its
            // own button handling.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    adjustVolume(VOLUME_INCREASE_INTERVAL);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    adjustVolume(VOLUME_DECREASE_INTERVAL);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    muteVolume();
                    return true;
                // The headset hook button is treated the same as play/pause.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    onTogglePlay();
                    return true;
                // Play and pause toggle only when the current state differs, so a repeated press
                // of the same key changes nothing.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    onPlay();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    onPause();
                    return true;
                // Stop deactivates the session but does not pause the player. After that,
                // AudioFocusManager ignores focus changes until the session is made active again.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    onStop();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    onSkipToPrevious();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    onSkipToNext();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    onFastForward();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    onRewind();
                    return true;
                default:
                    return true;
            }
        }

        public void onTogglePlay() {
            if (animeController == null) {
                return;
            }

            animeController.togglePlay();
        }

        public void onPlay() {
            if (animeController == null) {
                return;
            }

            if (!animeController.isPlaying()) {
                animeController.togglePlay();
            }
        }

        public void onPause() {
            if (animeController == null) {
                return;
            }

            if (animeController.isPlaying()) {
                animeController.togglePlay();
            }
        }

        public void onStop() {
            if (mediaSession == null) {
                return;
            }

            // This uses the outer class's session field, which is null after release.
            mediaSession.setActive(false);
        }

        public void onSkipToPrevious() {
            if (animeController == null) {
                return;
            }

            animeController.skipToPreviousVideo();
        }

        public void onSkipToNext() {
            if (animeController == null) {
                return;
            }

            animeController.skipToNextVideo();
        }

        public void onFastForward() {
            if (animeController == null) {
                return;
            }

            animeController.fastForward();
        }

        public void onRewind() {
            if (animeController == null) {
                return;
            }

            animeController.rewind();
        }
    }

    class TimeLineQueueNavigator extends TimelineQueueNavigator {

        TimeLineQueueNavigator(MediaSessionCompat mediaSession) {
            super(mediaSession);
        }

        /**
         * Each window gets an empty description, so the session publishes no title or artwork for
         * queue items.
         */
        @Override
        public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
            MediaDescriptionCompat.Builder descriptionBuilder = new MediaDescriptionCompat.Builder();
            return descriptionBuilder.build();
        }

        /**
         * Skip commands from the session bypass the control dispatcher and the timeline and go
         * straight to the controller's own video navigation.
         */
        @Override
        public void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher) {
            if (animeController != null) {
                animeController.skipToPreviousVideo();
            }
        }

        @Override
        public void onSkipToNext(Player player, ControlDispatcher controlDispatcher) {
            if (animeController != null) {
                animeController.skipToNextVideo();
            }
        }
    }
}
