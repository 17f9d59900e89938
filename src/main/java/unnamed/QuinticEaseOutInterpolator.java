/*
 * Interpolator that applies a quintic ease-out curve.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    public final int type;

    public QuinticEaseOutInterpolator(int type) {
        super();
        this.type = type;
    }

    @Override
    public final float getInterpolation(float f) {
        // Every type value takes this branch and computes (f-1)^5+1; for example 0.5 gives
        // 0.96875.
        switch (this.type) {
            default:
                f -= 1.0f;
                return (f * f * f * f * f) + 1.0f;
        }
    }
}
