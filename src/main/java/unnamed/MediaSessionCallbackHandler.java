/*
 * Delivers media controller events, posted as Messages, to a callback on the given Looper's
 * thread. handleMessage drops every message while active is false. Otherwise msg.what selects the
 * callback method, and msg.obj is cast to the type that method takes, so senders must attach a
 * matching object. The expected objects are a String event name for 1, PlaybackStateCompat for 2,
 * MediaMetadataCompat for 3, AudioInfo for 4, a List for 5, CharSequence for 6, Bundle for 7,
 * Integer for 9 and 12, and Boolean for 11. Code 10 and any other unlisted value are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public final class MediaSessionCallbackHandler extends Handler {
    public final android.support.v4.media.session.c callback;
    /**
     * Starts false, so messages are discarded until something sets it to true.
     */
    public boolean active = false;

    public MediaSessionCallbackHandler(android.support.v4.media.session.c callback1, Looper looper) {
        super(looper);
        callback = callback1;
    }

    @Override
    public void handleMessage(Message msg) {
        android.support.v4.media.session.c callback;
        int i;
        boolean active = this.active;
        if (!active) {
            return;
        }
        switch (msg.what) {
            case 1: {
                callback = this.callback;
                // For session events, the name comes in obj and the extras in the message's data
                // Bundle, which is passed through i.a before delivery.
                Bundle data = msg.getData();
                android.support.v4.media.session.i.a(data);
                callback.onSessionEvent((String) msg.obj, data);
                return;
            }
            case 2:
                callback = this.callback;
                callback.onPlaybackStateChanged((PlaybackStateCompat) msg.obj);
                return;
            case 3:
                callback = this.callback;
                callback.onMetadataChanged((MediaMetadataCompat) msg.obj);
                return;
            case 4:
                callback = this.callback;
                callback.onAudioInfoChanged((AudioInfo) msg.obj);
                return;
            case 5:
                callback = this.callback;
                callback.onQueueChanged((List) msg.obj);
                return;
            case 6:
                callback = this.callback;
                callback.onQueueTitleChanged((CharSequence) msg.obj);
                return;
            case 7: {
                callback = this.callback;
                Bundle extras = (Bundle) msg.obj;
                android.support.v4.media.session.i.a(extras);
                callback.onExtrasChanged(extras);
                return;
            }
            // Codes 8 and 13 carry no payload.
            case 8:
                callback = this.callback;
                callback.onSessionDestroyed();
                return;
            case 9:
                callback = this.callback;
                // Unboxing the Integer throws a NullPointerException if obj is null.
                i = (Integer) msg.obj;
                callback.onRepeatModeChanged(i);
                return;
            case 11:
                callback = this.callback;
                callback.onCaptioningEnabledChanged((Boolean) msg.obj);
                return;
            case 12:
                callback = this.callback;
                i = (Integer) msg.obj;
                callback.onShuffleModeChanged(i);
                return;
            case 13:
                callback = this.callback;
                callback.onSessionReady();
                return;
        }
    }
}
