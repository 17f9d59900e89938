/*
 * Advances a repeating progress ring animation each cycle. On repeat it applies the ring at full
 * progress, saves the current trims and rotation as the next cycle's start, and moves to the next
 * color. It then either restarts the animator, if a restart was requested, or bumps the rotation
 * offset.
 */
package unnamed;

import android.animation.Animator;

public final class SpinnerAnimatorListener implements Animator.AnimatorListener {
    public final ProgressRing drawable;
    public final ProgressSpec ringState;

    public SpinnerAnimatorListener(ProgressRing progressRing, ProgressSpec progressSpec) {
        this.drawable = progressRing;
        this.ringState = progressSpec;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        ProgressRing progressRing = this.drawable;
        ProgressSpec progressSpec = this.ringState;
        progressRing.applyProgress(1.0f, progressSpec, true);
        progressSpec.prevStartTrim = progressSpec.startTrim;
        progressSpec.prevEndTrim = progressSpec.endTrim;
        progressSpec.prevRotation = progressSpec.rotation;
        // Wraps around the color list: with 3 colors, index 2 moves to 0; colors must be non-empty
        // or the modulo throws ArithmeticException.
        progressSpec.setColorIndex((progressSpec.colorIndex + 1) % progressSpec.colors.length);
        if (progressRing.restartPending) {
            progressRing.restartPending = false;
            animator.cancel();
            // A pending restart cancels and reruns the animator at 1332 ms, skips the rotation
            // offset increment and clears any pending reset.
            animator.setDuration(1332L);
            animator.start();
            if (progressSpec.resetPending) {
                progressSpec.resetPending = false;
                return;
            }
            return;
        }
        progressRing.rotationOffset += 1.0f;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.drawable.rotationOffset = 0.0f;
    }
}
