/*
 * Drives a caption swap between two TextViews owned by an IndicatorController. At start, the
 * incoming view is made visible at zero alpha. At end, the owner records the displayed caption and
 * drops its animator reference. The outgoing view is then hidden, and the incoming view's
 * translation and alpha are reset.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter {
	public final IndicatorController owner;
	public final int targetVisibility;
	public final TextView hideView;
	public final int mode;
	public final TextView showView;

	public TextSwitchAnimatorListener(IndicatorController owner,
	                           int targetVisibility,
	                           TextView hideView,
	                           int mode,
	                           TextView showView) {
		this.owner = owner;
		this.targetVisibility = targetVisibility;
		this.hideView = hideView;
		this.mode = mode;
		this.showView = showView;
	}

	public final void onAnimationEnd(Animator animation) {
		owner.captionDisplayed = targetVisibility;
		owner.captionAnimator = null;
		TextView hideView = this.hideView;
		if (hideView != null) {
			// 4 is View.INVISIBLE, so the hidden view keeps its layout space.
			hideView.setVisibility(4);
			// Mode 1 also clears the owner's error text once the outgoing view is hidden.
			if (mode == 1 && owner.errorView != null) {
				owner.errorView.setText(null);
			}
		}
		TextView showView = this.showView;
		if (showView != null) {
			showView.setTranslationY(0.0F);
			showView.setAlpha(1.0F);
		}
	}

	public final void onAnimationStart(Animator animation) {
		TextView showView = this.showView;
		if (showView != null) {
			// 0 is View.VISIBLE; the zero alpha lets the animation fade the view in.
			showView.setVisibility(0);
			showView.setAlpha(0.0F);
		}
	}
}
