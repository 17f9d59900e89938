/*
 * Scale animator for a view that reads two padding dimensions from resources at construction.
 * createResetAnimator returns the view to scale 1 and translation 0. getCornerRadius finds the
 * largest rounded-corner radius of the display once and reuses it afterwards.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

public final class ScreenCornerHelper extends ScaleAnimator {
    public final float innerPadding;
    public final float outerPadding;
    public Integer cachedRadius;
    public Rect screenBounds;
    public Rect cornerBounds;
    public float scaleProgress;

    public ScreenCornerHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        // Both paddings are resolved once here, from the view's resources.
        outerPadding = resources.getDimension(2131165738);
        innerPadding = resources.getDimension(2131165737);
    }

    /**
     * Animates the inherited view field; the parameter only goes to the end listener, created with
     * code 9.
     */
    public final AnimatorSet createResetAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        View target = this.view;
        set.playTogether(
                ObjectAnimator.ofFloat(target, View.SCALE_X, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f),
                ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0f),
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f));
        // The caller gets the set unstarted and must start it.
        set.addListener(new AnimatorEndListener2(view, 9));
        return set;
    }

    // Largest rounded-corner radius of the display, computed once and cached.
    public final int getCornerRadius() {
        // The first call decides the radius; a later move of the view or a change in insets does
        // not update it.
        if (cachedRadius == null) {
            int radius = 0;
            View view = this.view;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Corners are read only when the view's top sits at screen y 0 and the API level is 31
            // or higher; otherwise the radius is 0.
            if (location[1] == 0 && Build.VERSION.SDK_INT >= 31) {
                WindowInsets insets = view.getRootWindowInsets();
                // Null root insets, such as for a detached view, leave the radius at 0.
                if (insets != null) {
                    RoundedCorner rc0 = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
                    // A corner without rounding counts as 0. Example: radii 40, 40, 60 and none
                    // give 60.
                    int maxRadius = rc0 != null ? rc0.getRadius() : 0;
                    RoundedCorner rc1 = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
                    maxRadius = java.lang.Math.max(maxRadius, rc1 != null ? rc1.getRadius() : 0);
                    RoundedCorner rc2 = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
                    int bottomLeft = rc2 != null ? rc2.getRadius() : 0;
                    RoundedCorner rc3 = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
                    int bottomRight = rc3 != null ? rc3.getRadius() : 0;
                    maxRadius = java.lang.Math.max(maxRadius, java.lang.Math.max(bottomLeft, bottomRight));
                    radius = maxRadius;
                }
            }
            // A result of 0 is cached too, so the lookup is never retried.
            cachedRadius = radius;
        }
        return cachedRadius;
    }
}
