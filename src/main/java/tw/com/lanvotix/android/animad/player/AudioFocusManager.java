/*
 * Requests and gives up audio focus for the player, and reacts to focus changes by pausing,
 * resuming or ducking playback through AnimeController. On Oreo and later it uses one cached
 * AudioFocusRequest; older devices use the listener-based call on the music stream.
 * `hasAudioFocus` is set only when a request is granted, and it is cleared by `abandonAudioFocus`
 * or a permanent loss. Focus changes are acted on only while the controller has a player and
 * MediaSessionManager reports an active session.
 */
package tw.com.lanvotix.android.animad.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import tw.com.lanvotix.android.animad.util.DeviceHelper;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Ducking scales the player's own volume to 20% of full. MEDIA_VOLUME_DEFAULT restores it to
     * 100% on the next gain.
     */
    private static final float MEDIA_VOLUME_DUCK = 0.2f;
    private static final float MEDIA_VOLUME_DEFAULT = 1.0f;

    private AudioManager audioManager;
    private AudioAttributes audioAttributes;
    private AudioFocusRequest audioFocusRequest;
    private AnimeController animeController;
    private MediaSessionManager mediaSessionManager;

    /**
     * This flag makes requestAudioFocus return early, so repeated calls do not ask the system
     * again while focus is held.
     */
    private boolean hasAudioFocus;

    public AudioFocusManager(Context context, AnimeController animeController, MediaSessionManager mediaSessionManager) {
        // A new manager starts without focus, and the system audio service comes from the given
        // context.
        this((AudioManager) context.getSystemService(Context.AUDIO_SERVICE), animeController, mediaSessionManager, false);
    }

    private AudioFocusManager(AudioManager audioManager, AnimeController controller, MediaSessionManager mediaSessionManager, boolean hasAudioFocus) {
        this.audioManager = audioManager;
        this.animeController = controller;
        this.mediaSessionManager = mediaSessionManager;
        this.hasAudioFocus = hasAudioFocus;
    }

    public void requestAudioFocus() {
        if (hasAudioFocus) {
            return;
        }
        if (DeviceHelper.isAtLeastOreo()) {
            // When focus is granted, the gain is passed to the same handler: it resets the player
            // volume to full and starts playback if it was paused. If the request is not granted,
            // nothing changes and a later call tries again.
            int status = audioManager.requestAudioFocus(getAudioFocusRequest());
            if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
                hasAudioFocus = true;
            }
        } else {
            int status = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
                hasAudioFocus = true;
            }
        }
    }

    public void abandonAudioFocus() {
        // The flag is cleared before the system call, so the next requestAudioFocus always asks
        // the system again.
        hasAudioFocus = false;
        if (DeviceHelper.isAtLeastOreo()) {
            // This passes the same cached request object that was used to request focus; on Oreo
            // and later, abandonAudioFocusRequest takes a request rather than the listener.
            audioManager.abandonAudioFocusRequest(getAudioFocusRequest());
        } else {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Permanent loss always clears the held state, so the next request asks the system again.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            hasAudioFocus = false;
        }
        // Other handling is skipped until a player exists and the media session is active.
        if (animeController == null || animeController.getPlayer() == null) {
            return;
        }

        if (null == mediaSessionManager || !mediaSessionManager.isActive()) {
            return;
        }

        switch (focusChange) {
            // Gain always restores full volume and starts playback if it is not playing, even
            // after a transient loss.
            case AudioManager.AUDIOFOCUS_GAIN:
                animeController.getPlayer().setVolume(MEDIA_VOLUME_DEFAULT);
                if (!animeController.isPlaying()) {
                    animeController.togglePlay();
                    animeController.updatePausePlay();
                }
                break;
            // Permanent loss pauses and also gives up focus, but only when something is playing.
            // If playback was already paused, focus is not abandoned here.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (animeController.isPlaying()) {
                    animeController.togglePlay();
                    animeController.updatePausePlay();
                    abandonAudioFocus();
                }
                break;
            // Transient loss pauses but keeps the focus request, so a later gain resumes playback.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (animeController.isPlaying()) {
                    animeController.togglePlay();
                    animeController.updatePausePlay();
                }
                break;
            case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Only older devices lower the volume here. Oreo and later duck automatically for
                // requests made through AudioFocusRequest. The lowered volume stays until the next
                // gain.
                if (!DeviceHelper.isAtLeastOreo()) {
                    if (animeController.isPlaying()) {
                        animeController.getPlayer().setVolume(MEDIA_VOLUME_DUCK);
                    }
                }
                break;
        }
    }

    private AudioFocusRequest getAudioFocusRequest() {
        // The attributes are built on first use and then reused. The request is also built only
        // once, so every request and abandon uses the same listener and attributes.
        audioAttributes = getAudioAttributes();
        if (audioFocusRequest == null) {
            audioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setOnAudioFocusChangeListener(this)
                            .build();
        }
        return audioFocusRequest;
    }

    private AudioAttributes getAudioAttributes() {
        if (audioAttributes == null) {
            audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
        }
        return audioAttributes;
    }
}
