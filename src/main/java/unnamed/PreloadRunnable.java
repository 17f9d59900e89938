/*
 * Posts one of three static PreloadMediaSource calls for a captured source: kind 0 calls b, kind 1
 * calls c, and any other kind, negative included, calls d. Every run passes the same source that
 * the constructor captured.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadRunnable implements Runnable {
	public final int kind;
	@NonNull
	public final PreloadMediaSource source;
	
	//--------------------------------------------------------------------------------------------//
	
	public PreloadRunnable(@NonNull PreloadMediaSource source, int kind) {
		super();
		this.kind = kind;
		this.source = source;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final void run() {
		int kind = this.kind;
		PreloadMediaSource preloadMediaSource = this.source;
		switch (kind) {
			case 0:
				PreloadMediaSource.b(preloadMediaSource);
				break;
			case 1:
				PreloadMediaSource.c(preloadMediaSource);
				break;
			default:
				PreloadMediaSource.d(preloadMediaSource);
				break;
		}
	}
}
