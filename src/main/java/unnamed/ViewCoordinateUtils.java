/*
 * Maps a rectangle from a child view's coordinates into an ancestor's. It composes every layout
 * offset, scroll and view transform between the two into one matrix, and reuses a per-thread
 * Matrix and RectF instead of allocating new ones on each call.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewCoordinateUtils {

    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal rectCache = new ThreadLocal();

    public static void getDescendantRect(ViewGroup ancestor, View child, Rect rect) {
        rect.set(0, 0, child.getWidth(), child.getHeight());
        mapRectToAncestor(ancestor, child, rect);
    }

    public static void accumulateOffsetMatrix(ViewParent ancestor, View child, Matrix matrix) {
        ViewParent parent = child.getParent();
        // Recursing first applies the outer ancestors before this view, so each parent's scroll is
        // subtracted after its own offset and before the child's. The walk stops at the ancestor
        // or at a parent that is not a View.
        if (parent instanceof View && parent != ancestor) {
            View parentView = (View) parent;
            accumulateOffsetMatrix(ancestor, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(child.getLeft(), child.getTop());
        if (!child.getMatrix().isIdentity()) {
            matrix.preConcat(child.getMatrix());
        }
    }

    public static void mapRectToAncestor(ViewGroup ancestor, View child, Rect rect) {
        ThreadLocal mc = matrixCache;
        Matrix matrix = (Matrix) mc.get();
        if (matrix == null) {
            matrix = new Matrix();
            mc.set(matrix);
        } else {
            matrix.reset();
        }
        accumulateOffsetMatrix(ancestor, child, matrix);
        ThreadLocal rc = rectCache;
        RectF rectF = (RectF) rc.get();
        if (rectF == null) {
            rectF = new RectF();
            rc.set(rectF);
        }
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 and then casting rounds non-negative edges to the nearest integer: 12.5 gives
        // 13 and 12.4 gives 12. Casting truncates toward zero, though, so -0.7 gives 0.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
                 (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }
}
