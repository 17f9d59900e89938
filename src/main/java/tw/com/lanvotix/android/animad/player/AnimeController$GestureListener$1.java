/*
 * Fades the play/pause zone view in and out around a gesture animation: when that animation
 * starts, the view is made visible and fades in over 200 ms, and when it ends the view fades out
 * over 300 ms and is then hidden.
 */
package tw.com.lanvotix.android.animad.player;

import android.animation.Animator;
import android.view.View;

class AnimeController$GestureListener$1 implements Animator.AnimatorListener {
	final AnimeController.GestureListener gestureListener;

	public AnimeController$GestureListener$1(AnimeController.GestureListener gestureListener) {
		this.gestureListener = gestureListener;
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		AnimeController.getViewBinding(this.gestureListener.this$0).playPauseZoneView
				.animate()
				.alpha(0.0f)
				.setDuration(300)
				.withEndAction(() -> {
					// Set to GONE only after the fade finishes, so the fade-out stays visible.
					AnimeController.getViewBinding(this.gestureListener.this$0).playPauseZoneView
					.setVisibility(View.GONE);
				});
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationStart(Animator animation) {

		AnimeController.getViewBinding(this.gestureListener.this$0).playPauseZoneView.setVisibility(View.VISIBLE);
                AnimeController.getViewBinding(this.gestureListener.this$0).playPauseZoneView.animate()
				.alpha(1.0f)
				.setDuration(200)
				.withStartAction(() -> {

					// Switching pressed on and off at the start of the fade-in makes the view go
					// through one press-state change.
					AnimeController.getViewBinding(this.gestureListener.this$0).playPauseZoneView.setPressed(true);
					AnimeController.getViewBinding(this.gestureListener.this$0).playPauseZoneView.setPressed(false);
				});
	}
}
