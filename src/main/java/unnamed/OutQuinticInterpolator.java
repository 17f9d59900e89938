/*
 * Adds a shared InterpolatorFactory constant to QuinticInterpolatorBase.
 */
package unnamed;

public final class OutQuinticInterpolator extends QuinticInterpolatorBase {
    public static final InterpolatorFactory DEFAULT = new InterpolatorFactory();
}
