/*
 * Session binder stub that reaches its SessionHolder through an AtomicReference, so each method
 * returns null or nothing when that reference is empty. getPlaybackState reports the owner's
 * stored state, but for states 3, 4 and 5 it extrapolates the position from the last update time
 * and speed, clamped to the metadata duration. t registers a controller callback tagged with the
 * caller's pid and uid, and r unregisters one.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Binder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.concurrent.atomic.AtomicReference;

public final class MediaSessionStub extends android.support.v4.media.session.a {
    public final AtomicReference ownerRef;

    public MediaSessionStub(SessionHolder owner) {
        ownerRef = new AtomicReference(owner);
    }

    @Override
    public final PlaybackStateCompat getPlaybackState() {
        SessionHolder owner = (SessionHolder) ownerRef.get();
        if (owner == null) {
            return null;
        }
        PlaybackStateCompat playbackstatecompat = owner.playbackState;
        MediaMetadataCompat mediametadatacompat = owner.metadata;
        // A missing state, or a position of -1, is returned unchanged with no extrapolation.
        if (playbackstatecompat == null || playbackstatecompat.e == -1L) {
            return playbackstatecompat;
        }
        float speed = playbackstatecompat.v;
        int state = playbackstatecompat.c;
        long position = playbackstatecompat.e;
        // Only states 3, 4 and 5 advance the position; any other state is returned as stored.
        if (state != 3 && state != 4 && state != 5) {
            return playbackstatecompat;
        }
        long updateTime = playbackstatecompat.z;
        // Without a positive update time there is no base to extrapolate from.
        if (updateTime <= 0L) {
            return playbackstatecompat;
        }
        // Extrapolate the current position from the last update, clamped to the media duration.
        long now = SystemClock.elapsedRealtime();
        // Example: position 10000, speed 2.0, last update 1000 ms ago gives 10000 + 2000 = 12000.
        long estimated = (long) ((now - updateTime) * speed) + position;
        // Stays -1 when there is no metadata or no duration key, which disables the upper clamp
        // below.
        long duration = -1L;
        if (mediametadatacompat != null) {
            BaseBundle bundle = mediametadatacompat.c;
            if (bundle.containsKey("android.media.metadata.DURATION")) {
                duration = bundle.getLong("android.media.metadata.DURATION", 0L);
            }
        }
        // Clamps the estimate: with duration 11000 the 12000 above becomes 11000, and a negative
        // estimate becomes 0.
        long current = 0L;
        if (duration >= 0L && estimated > duration)
            current = duration;
        else if (estimated >= 0L)
            current = estimated;
        // Builds a copy of the stored state, then sets the state, the clamped position, the
        // current time and the speed before building.
        PlaybackStateCompat.a builder = new PlaybackStateCompat.a(playbackstatecompat);
        builder.b = state;
        builder.c = current;
        builder.i = now;
        builder.e = speed;
        return builder.a();
    }

    @Override
    public final void r(ControllerCallback callback) {
        SessionHolder owner = (SessionHolder) ownerRef.get();
        if (owner == null)
            return;
        owner.callbacks.unregister(callback);
        Binder.getCallingPid();
        Binder.getCallingUid();
        synchronized (owner.lock) {
            return;
        }
    }

    @Override
    public final void t(ControllerCallback callback) {
        SessionHolder owner = (SessionHolder) ownerRef.get();
        if (owner == null)
            return;
        int callingPid = Binder.getCallingPid();
        int callingUid = Binder.getCallingUid();
        // The caller's pid and uid are read here, during the binder call, so they identify the
        // registering process.
        PackageIdentity packageidentity = new PackageIdentity("android.media.session.MediaController", callingPid,
                callingUid);
        owner.callbacks.register(callback, packageidentity);
        synchronized (owner.lock) {
            return;
        }
    }
}
