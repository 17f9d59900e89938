/*
 * Holds a lower and upper inset pair for a window insets animation. It is built either directly or
 * from the platform WindowInsetsAnimation.Bounds, converting each bound with
 * EdgeInsetsCompat.fromInsets.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class AnimationBounds {
    public final EdgeInsetsCompat upper;

    public final EdgeInsetsCompat lower;

    /**
     * Arguments come lower first, the reverse of the field order.
     */
    public AnimationBounds(final EdgeInsetsCompat lower, final EdgeInsetsCompat upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public AnimationBounds(final WindowInsetsAnimation.Bounds bounds)
    {
        this.lower = EdgeInsetsCompat.fromInsets(bounds.getLowerBound());
        this.upper = EdgeInsetsCompat.fromInsets(bounds.getUpperBound());
    }

    @Override
    public final String toString() {
        return "Bounds{" + "lower=" + this.lower + " upper=" + this.upper + "}";
    }
}
