/*
 * Animator listener whose behaviour is fixed by the mode its constructor sets. In mode 0 it ends
 * an animator as soon as it is cancelled. In mode 1 it ignores end events. Every other callback
 * falls through to the adapter's default handling.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int mode;

    public AnimatorEndListener() {
        this.mode = 0;
    }

    /**
     * The owner argument is never stored; passing it only selects mode 1.
     */
    public AnimatorEndListener(final AnimatorOwner owner) {
        this.mode = 1;
    }

    private void doNothing(final Animator animator) {
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        switch (this.mode) {
            default: {
                super.onAnimationCancel(animator);
                break;
            }
            case 0: {
                animator.end();
                break;
            }
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        switch (this.mode) {
            default: {
                super.onAnimationEnd(animator);
                break;
            }
            case 1: {
                break;
            }
        }
    }
}
