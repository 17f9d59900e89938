/*
 * A squash-and-release scale effect for a view. `applyAnimationFraction` shrinks the view toward
 * its bottom edge by fixed pixel offsets from two dimension resources. It counter-scales each
 * child vertically so the children keep their proportions. `createScaleAnimator` builds the
 * animation that returns everything to scale 1.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public final class ScaleAnimationHelper extends ScaleAnimator {
    public final float bounceOffsetX;
    public final float bounceOffsetY;

    public ScaleAnimationHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        this.bounceOffsetX = resources.getDimension(2131165735);
        this.bounceOffsetY = resources.getDimension(2131165736);
    }

    public final AnimatorSet createScaleAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        Property property = View.SCALE_X;
        // Children get only a Y animation because `applyAnimationFraction` changes only their
        // vertical scale.
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.view, property, 1.0f), ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1.0f));
        if (this.view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) this.view).getChildCount(); i++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(((ViewGroup) this.view).getChildAt(i), View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setInterpolator(new EaseInterpolator());
        return animatorSet;
    }

    public final void applyAnimationFraction(float fraction) {
        float interpolation = this.interpolator.getInterpolation(fraction);
        float width = this.view.getWidth();
        float height = this.view.getHeight();
        // Width and height are 0 before layout. Returning early avoids dividing the offsets by
        // zero.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        // Converting the pixel offsets to fractions of the view size keeps the shrink the same
        // number of pixels on any view size. For example, an offset of 20 on a view 200 wide gives
        // 0.1.
        float relativeX = this.bounceOffsetX / width;
        float relativeY = this.bounceOffsetY / height;
        float shrinkX = InterpolationMath.lerp(0.0f, relativeX, interpolation);
        float shrinkY = InterpolationMath.lerp(0.0f, relativeY, interpolation);
        float scaleX = 1.0f - shrinkX;
        float scaleY = 1.0f - shrinkY;
        this.view.setScaleX(scaleX);
        // Setting the pivot to the full height keeps the bottom edge fixed while the view shrinks
        // vertically.
        this.view.setPivotY(height);
        this.view.setScaleY(scaleY);
        if (this.view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) this.view).getChildCount(); i++) {
                View childAt = ((ViewGroup) this.view).getChildAt(i);
                // Placing the child's pivot at minus its top puts the pivot on the parent's top
                // edge, in the child's own coordinates.
                childAt.setPivotY(-childAt.getTop());
                // Multiplying by the parent's `scaleY` makes each child's net vertical scale equal
                // `scaleX`. For example, with `scaleX` 0.9 and `scaleY` 0.8, the child gets 1.125,
                // and 0.8·1.125 = 0.9. A `scaleY` of zero falls back to 1 to avoid dividing by
                // zero.
                childAt.setScaleY(scaleY != 0.0f ? scaleX / scaleY : 1.0f);
            }
        }
    }
}
