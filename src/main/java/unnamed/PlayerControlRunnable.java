/*
 * Runs one action on a LegacyPlayerControlView: kind 0 passes the view to the static
 * LegacyPlayerControlView.a, and every other kind calls hide on it. The view is captured at
 * construction and never changes.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.media3.ui.LegacyPlayerControlView;

public final class PlayerControlRunnable implements Runnable {
	public final int kind;
	@NonNull
	public final LegacyPlayerControlView view;
	
	//--------------------------------------------------------------------------------------------//
	
	public PlayerControlRunnable(@NonNull LegacyPlayerControlView view, int kind) {
		super();
		this.kind = kind;
		this.view = view;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final void run() {
		int kind = this.kind;
		LegacyPlayerControlView legacyPlayerControlView = this.view;
		switch (kind) {
			case 0:
				LegacyPlayerControlView.a(legacyPlayerControlView);
				break;
			default:
				legacyPlayerControlView.hide();
				break;
		}
	}
}
