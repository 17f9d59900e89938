/*
 * Shows or hides an IndicatorProgressBar when run. Kind 0 makes the view visible. Any other kind
 * casts the current drawable to VisibilityAnimatedDrawable, which throws if it is another type,
 * turns that drawable's visibility off, and then hides the view unless some drawable is still
 * visible.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

public final class ProgressBarRunnable implements Runnable {
	public final int kind;
	@NonNull
	public final IndicatorProgressBar view;
	
	//--------------------------------------------------------------------------------------------//
	
	public ProgressBarRunnable(@NonNull IndicatorProgressBar view, int kind) {
		super();
		this.kind = kind;
		this.view = view;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final void run() {
		switch (kind) {
			case 0:
				if (view.hideDelay > 0) {
					SystemClock.uptimeMillis();
				}
				view.setVisibility(View.VISIBLE);
				break;
			default:
				((VisibilityAnimatedDrawable) view.getCurrentDrawable()).updateVisibility(false, false, true);
				// INVISIBLE is set only when the progress and indeterminate drawables are each
				// null or not visible.
				if ((view.getProgressDrawable() == null || !view.getProgressDrawable().isVisible()) && (view.getIndeterminateDrawable() == null || !view.getIndeterminateDrawable().isVisible())) {
					view.setVisibility(View.INVISIBLE);
				}
				break;
		}
	}
}
