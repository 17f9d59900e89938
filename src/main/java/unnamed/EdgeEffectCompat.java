/*
 * Wraps EdgeEffect calls so that when the attribute constructor, onPullDistance or getDistance
 * throws, for example on a platform level that lacks them, a simpler call or a zero result is used
 * instead.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
    public static EdgeEffect createEdgeEffect(Context context, AttributeSet attrs) {
        try {
            return new EdgeEffect(context, attrs);
        } catch (Throwable e) {
            return new EdgeEffect(context);
        }
    }

    public static float onPullCompat(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        try {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable e) {
            // The fallback has no distance it can report, so 0 is returned after the plain onPull.
            edgeEffect.onPull(deltaDistance, displacement);
        }
        return 0.0f;
    }

    public static float getDistanceCompat(EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable e) {
            return 0.0f;
        }
    }
}
