/*
 * Listens to an animator and drives the play/pause zone overlay of a portrait controller. When the
 * animator starts, the overlay becomes visible and fades in over 200 ms, with a pressed-state
 * pulse as the fade begins. When the animator ends, the overlay fades out over 300 ms and is then
 * set to GONE. The view is reached through the gesture listener's controller.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.animation.Animator;
import android.view.View;

class PlayPauseZoneAnimatorListener implements Animator.AnimatorListener {

    final PortraitAnimeController.GestureListener listener;

    public PlayPauseZoneAnimatorListener(final PortraitAnimeController.GestureListener listener) {

        this.listener = listener;
    }

    private void hidePlayPauseZoneNow() {

        PortraitAnimeController.getViewBinding(listener.controller).playPauseZoneView.setVisibility(View.GONE);
    }

    private void pulsePlayPauseZoneNow() {

        // Setting and then clearing pressed in one step runs the view through its pressed state
        // and leaves it unpressed.
        PortraitAnimeController.getViewBinding(listener.controller).playPauseZoneView.setPressed(true);
        PortraitAnimeController.getViewBinding(listener.controller).playPauseZoneView.setPressed(false);
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {

        // A ViewPropertyAnimator starts on its own on the next frame, so no start() call is
        // needed.
        PortraitAnimeController.getViewBinding(listener.controller).playPauseZoneView
            .animate()
            .alpha(0.0f)
            .setDuration(300L)
            .withEndAction(() -> hidePlayPauseZoneNow());
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationStart(final Animator animator) {

        PortraitAnimeController.getViewBinding(listener.controller).playPauseZoneView.setVisibility(View.VISIBLE);
        PortraitAnimeController.getViewBinding(listener.controller).playPauseZoneView
            .animate()
            .alpha(1.0f)
            .setDuration(200L)
            .withStartAction(() -> pulsePlayPauseZoneNow());
    }

}
