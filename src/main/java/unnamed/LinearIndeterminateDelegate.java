/*
 * Drives an indeterminate linear progress animation. startAnimation builds a looping
 * ObjectAnimator on the ANIMATION_FRACTION property once, then resets every segment to the spec's
 * first color and half its g value before starting it. resetAnimationState repeats only that
 * reset, and cancelAnimation stops the animator only if one was ever created.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.ArrayList;

public final class LinearIndeterminateDelegate extends DrawingDelegate {
    public static final FloatProperty ANIMATION_FRACTION =
            new FloatProperty("animationFraction", 15, Float.class);

    public final LinearProgressIndicatorSpec indicatorSpec;

    public final BounceInterpolator segmentStore;
    public boolean started;
    public float fraction;
    public ObjectAnimator animator;
    public int displayedSegment = 1;

    public LinearIndeterminateDelegate(LinearProgressIndicatorSpec indicatorSpec) {
        super(3);
        this.indicatorSpec = indicatorSpec;
        segmentStore = new BounceInterpolator();
    }

    // Marks the delegate as started and resets every segment from the spec.
    public final void updateSegments() {
        started = true;
        // Each start or reset puts displayedSegment back to 1, so every run begins from the same
        // value.
        displayedSegment = 1;

        for (Object item : (ArrayList) segments) {
            Segment segment = (Segment) item;
            segment.color = indicatorSpec.c[0];
            segment.gapSize = indicatorSpec.g / 2;
        }
    }

    @Override
    public final void startAnimation() {
        if (animator == null) {
            // The animator is created lazily and kept, so later starts reuse it along with its
            // single listener instead of adding another listener each time.
            animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0.0f, 1.0f);
            animator.setDuration(333L);
            // A null interpolator makes the fraction move linearly from 0 to 1 over each 333 ms
            // cycle, repeating until cancelled.
            animator.setInterpolator(null);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addListener(
                    new AnimatorEndListener2(this, 7));
        }

        updateSegments();
        animator.start();
    }

    @Override
    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final void requestCancelAnimatorAfterCurrentCycle() {
    }

    @Override
    public final void onDrawingStateChanged(DrawingState drawingState) {
    }

    @Override
    public final void resetAnimationState() {
        updateSegments();
    }

    @Override
    public final void onHideRequested() {
    }
}
