/*
 * Defers a call on the stored TrackSelector until get: kind 0 calls ExoPlayer.Builder.s with it,
 * and any other kind calls ExoPlayer.Builder.m.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class TrackSelectorSupplier implements ObjectSupplier {
    public final int kind;
    public final TrackSelector trackSelector;

    public TrackSelectorSupplier(TrackSelector trackSelector, int i) {
        this.kind = i;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        // Each get repeats the chosen call rather than caching its result.
        int i = this.kind;
        TrackSelector trackSelector = this.trackSelector;
        switch (i) {
            case 0:
                return ExoPlayer.Builder.s(trackSelector);
            default:
                return ExoPlayer.Builder.m(trackSelector);
        }
    }
}
