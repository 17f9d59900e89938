/*
 * Immutable holder pairing a View with pivot x and y coordinates and a KeyMaterial callback; it
 * has no behaviour of its own.
 */
package unnamed;

import android.view.View;

public final class ViewPivot {

    public final View view;
    public final float pivotX;
    public final float pivotY;
    public final KeyMaterial callback;

    public ViewPivot(View view, float pivotX, float pivotY, KeyMaterial callback) {
        this.view = view;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.callback = callback;
    }
}
