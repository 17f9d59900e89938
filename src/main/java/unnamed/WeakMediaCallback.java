/*
 * Media session callback that holds its target only weakly and forwards playback state changes to
 * it.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;

public final class WeakMediaCallback extends MediaSessionCallback {
    public final WeakReference callbackRef;

    public WeakMediaCallback(android.support.v4.media.session.c callback) {
        this.callbackRef = new WeakReference(callback);
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        // If the target has been collected the update is dropped silently; otherwise it goes to
        // postToHandler with 2, the state and null.
        android.support.v4.media.session.c callback = (android.support.v4.media.session.c) this.callbackRef.get();
        if (callback != null) {
            callback.postToHandler(2, state, null);
        }
    }
}
