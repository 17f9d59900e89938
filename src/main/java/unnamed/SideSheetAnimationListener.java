/*
 * Shrinks a margin of a side sheet's view from startMargin to zero as an animation runs. On each
 * ValueAnimator frame, the margin for the current animated fraction is passed with params to
 * updateMargin on the behavior's helper, and a layout pass is then requested.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public SideSheetAnimationListener(final SideSheetBehavior sideSheetBehavior, final ViewGroup.MarginLayoutParams params, final int startMargin, final View view) {
        this.behavior = sideSheetBehavior;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The animated fraction runs from 0 to 1. With startMargin 120, a linear lerp at fraction
        // 0.25 gives 120 + (0 - 120) * 0.25 = 90.
        this.behavior.c.updateMargin(this.params, InterpolationMath.lerp(this.startMargin, 0, valueAnimator.getAnimatedFraction()));
        // A new layout pass is needed because changing MarginLayoutParams alone does not
        // re-measure or reposition the view.
        this.view.requestLayout();
    }
}
