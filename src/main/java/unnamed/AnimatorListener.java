/*
 * Adapter listener whose mode, fixed at construction, picks which single callback does work on the
 * shared IndicatorAnimator; every other mode and callback pair only defers to the adapter's empty
 * behavior. It reads and writes the owner's public frame fields directly, so that state is shared
 * with the animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Mode 0 advances the indicator frame on each repeat; mode 1 resets the animator and notifies its callback at the end.
public final class AnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final IndicatorAnimator owner;

    public AnimatorListener(IndicatorAnimator indicatorAnimator, int mode) {
        this.mode = mode;
        this.owner = indicatorAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                super.onAnimationEnd(animator);
                IndicatorAnimator indicatorAnimator = this.owner;
                // reset runs before the callback, so onFinished sees the animator already reset;
                // the callback is optional and is skipped when null.
                indicatorAnimator.reset();
                AnimationCallback animationCallback = indicatorAnimator.callback;
                if (animationCallback != null) {
                    animationCallback.onFinished((AnimationTarget) indicatorAnimator.target);
                    return;
                }
                return;

            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationRepeat(animator);
                IndicatorAnimator indicatorAnimator = this.owner;
                // Wraps around the frame array, e.g. index 3 with 4 frames becomes (3 + 1) % 4 =
                // 0; the frames array must be non-empty, since a modulo by zero length throws
                // ArithmeticException.
                indicatorAnimator.frameIndex = (indicatorAnimator.frameIndex + 1) % indicatorAnimator.spec.frames.length;
                indicatorAnimator.frameChanged = true;
                return;

            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }
}
