/*
 * Fades a play/pause zone on the party controller's view in and out around another animation. When
 * that animation starts, the zone is shown and fades to full opacity over 200 ms, with a
 * pressed-state flash at the start. When it ends, the zone fades to transparent over 300 ms and is
 * then removed from layout. Every view access goes through PartyController.getViewBinding for the
 * wrapped gesture listener's controller.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.animation.Animator;
import android.view.View;

class PartyController$GestureListener$1 implements Animator.AnimatorListener {

    final PartyController.GestureListener gestureListener;

    public PartyController$GestureListener$1(PartyController.GestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        PartyController.getViewBinding(gestureListener.controller).playPauseZoneView.setVisibility(View.VISIBLE);
        PartyController.getViewBinding(gestureListener.controller).playPauseZoneView.animate()
                .alpha(1f)
                .setDuration(200)
                .withStartAction(this::flashPlayPauseZone);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PartyController.getViewBinding(gestureListener.controller).playPauseZoneView.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(this::hidePlayPauseZone);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void flashPlayPauseZone() {
        // Pressed is switched on and then straight off, so any pressed-state drawable on the view
        // fires once.
        PartyController.getViewBinding(gestureListener.controller).playPauseZoneView.setPressed(true);
        PartyController.getViewBinding(gestureListener.controller).playPauseZoneView.setPressed(false);
    }

    private void hidePlayPauseZone() {
        PartyController.getViewBinding(gestureListener.controller).playPauseZoneView.setVisibility(View.GONE);
    }
}
