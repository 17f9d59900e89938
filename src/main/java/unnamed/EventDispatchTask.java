/*
 * Runnable that forwards a named renderer event and two millisecond times to a media3 dispatcher.
 * kind 0 targets the audio renderer dispatcher and any other kind the video one.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class EventDispatchTask implements Runnable {

	public final int kind;

	public final long startMs;
	public final long endMs;

	public final String name;

	public final Object target;

	/**
	 * eventTimeMs is stored as endMs; target must be the dispatcher type that matches kind.
	 */
	public EventDispatchTask(long startMs,
	                  String name,
	                  int kind,
	                  long eventTimeMs,
	                  Object target) {
		this.kind = kind;
		this.target = target;
		this.name = name;
		this.startMs = startMs;
		this.endMs = eventTimeMs;
	}

	public final void run() {
		switch (kind) {
			case 0 -> AudioRendererEventListener.EventDispatcher.m(
					(AudioRendererEventListener.EventDispatcher) target, name, startMs, endMs);
			default ->
					VideoRendererEventListener.EventDispatcher.a(
							(VideoRendererEventListener.EventDispatcher) target, name, startMs, endMs);
		}
	}
}
