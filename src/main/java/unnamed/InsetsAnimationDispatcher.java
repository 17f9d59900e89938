/*
 * Walks a view tree depth-first to deliver window-insets animation events (prepare, start,
 * progress, end) to callbacks attached to views as tags. Each dispatch handles the view's own
 * callback first, then recurses into the children of a ViewGroup in index order. A callback whose
 * dispatch mode is 0 stops start, progress and end from reaching its descendants, while for
 * prepare it marks the subtree as skipped but still records the insets on every callback below.
 * Progress hands each callback's returned insets down to its children.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.List;

public final class InsetsAnimationDispatcher extends InsetsAnimationCompat {
    // Fields
    public static final PathInterpolator emphasizeInterpolator = new PathInterpolator(0.0F, 1.1F, 0.0F, 1.0F);

    /**
     * Shared across the class; its contents are not read by the methods here.
     */
    public static final InterpolatorHolder interpolatorHolder = new InterpolatorHolder();

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5F);

    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1.5F);

    // Methods
    public static void dispatchOnEnd(View v, final InsetsAnimation animation) {
        // Called on the root; the parent's callback runs before any child's.
        InsetsAnimationCallback callback = getCallback(v);
        if (callback != null) {
            callback.onEnd(animation);
            // Dispatch mode 0 stops the dispatch to the children
            if (callback.getDispatchMode() == 0) return;
        }
        // Children are still visited when this view has no callback, so a callback deep in the
        // tree is reached through bare views.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int i;
            for (i = 0; i < group.getChildCount(); i += 1) {
                dispatchOnEnd(group.getChildAt(i), animation);
            }
        }
    }

    /**
     * Follows the same order and stop rule as dispatchOnEnd, passing the same bounds object to
     * every callback.
     */
    public static void dispatchOnStart(
            View v,
            final InsetsAnimation animation,
            final AnimationBounds bounds
    ) {
        InsetsAnimationCallback callback = getCallback(v);
        if (callback != null) {
            callback.onStart(animation, bounds);
            if (callback.getDispatchMode() == 0) return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int i;
            for (i = 0; i < group.getChildCount(); i += 1) {
                dispatchOnStart(group.getChildAt(i), animation, bounds);
            }
        }
    }

    public static void dispatchOnProgress(
            View v,
            final WindowInsetsCompat insets,
            final List runningAnims
    ) {
        WindowInsetsCompat windowInsetsCompat;
        InsetsAnimationCallback callback = getCallback(v);
        if (callback != null) {
            // Children see whatever this callback returns, not the incoming insets; views without
            // a callback pass the insets through unchanged.
            windowInsetsCompat = callback.onProgress(insets, runningAnims);
            if (callback.getDispatchMode() == 0) return;
        } else {
            windowInsetsCompat = insets;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int i;
            for (i = 0; i < group.getChildCount(); i += 1) {
                dispatchOnProgress(group.getChildAt(i), windowInsetsCompat, runningAnims);
            }
        }
    }

    public static void dispatchOnPrepare(
            View v,
            final InsetsAnimation animation,
            final WindowInsetsCompat platformInsets,
            boolean skipped
    ) {
        int i;
        boolean skipped2 = skipped;
        InsetsAnimationCallback callback = getCallback(v);
        if (callback != null) {
            // Recorded even when skipped is true, so every callback in the subtree gets the
            // platform insets whether or not its onPrepare runs.
            callback.mDispachedInsets = platformInsets;
            if (!skipped2) {
                callback.onPrepare(animation);
                // Once true, the flag is passed to every descendant and stays true; it is local,
                // so it does not affect this view's siblings.
                skipped2 = callback.getDispatchMode() == 0;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            i = 0;
            while (i < group.getChildCount()) {
                dispatchOnPrepare(group.getChildAt(i), animation, platformInsets, skipped2);
                i += 1;
            }
        }
    }

    public static InsetsAnimationCallback getCallback(View v) {
        // View tag id under which the animation listener holder is stored
        Object tag = v.getTag(2131428871);
        // Returns null when the tag is missing or of another type, and the dispatch methods then
        // skip straight to the children.
        return (tag instanceof InsetsAnimationHolder) ? ((InsetsAnimationHolder) tag).callback : null;
    }

    // Constructor
    public InsetsAnimationDispatcher(int type, Interpolator interpolator, long duration) {
        // Passes all three values to the superclass unchanged.
        super(type, interpolator, duration);
    }
}
