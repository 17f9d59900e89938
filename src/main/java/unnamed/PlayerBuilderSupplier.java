/*
 * Supplier that passes its BandwidthMeter to a media3 builder helper chosen by kind. 0 selects the
 * preload manager builder, and 1 and other values select two different ExoPlayer.Builder helpers.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class PlayerBuilderSupplier implements ObjectSupplier {
	public final BandwidthMeter meter;
	public final int kind;

	public PlayerBuilderSupplier(BandwidthMeter meter, int kind) {
		this.kind = kind;
		this.meter = meter;
	}

	public final Object get() {
		return switch (kind) {
			case 0 -> DefaultPreloadManager.Builder.b(meter);
			case 1 ->
					ExoPlayer.Builder.t(meter);
			// Every kind other than 0 and 1 lands here.
			default -> ExoPlayer.Builder.i(meter);
		};
	}
}
