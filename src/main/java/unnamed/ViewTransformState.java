/*
 * Snapshots a View's eight transform values (translation, z, scale and rotation) at construction,
 * so two snapshots can be compared or hashed as immutable values.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewTransformState {
    public final float translationX;
    public final float translationY;
    public final float z;
    public final float scaleX;
    public final float scaleY;
    public final float rotationX;
    public final float rotationY;
    public final float rotation;

    public ViewTransformState(View view) {
        this.translationX = view.getTranslationX();
        this.translationY = view.getTranslationY();
        WeakHashMap weakHashMap = ViewRegistry.map;
        this.z = ViewDepth.getZ(view);
        this.scaleX = view.getScaleX();
        this.scaleY = view.getScaleY();
        this.rotationX = view.getRotationX();
        this.rotationY = view.getRotationY();
        this.rotation = view.getRotation();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ViewTransformState)) {
            return false;
        }
        ViewTransformState viewTransformState = (ViewTransformState) obj;
        // Uses float ==, so a field holding NaN makes a snapshot unequal even to itself, while
        // 0.0f and -0.0f count as equal.
        return viewTransformState.translationX == this.translationX && viewTransformState.translationY == this.translationY && viewTransformState.z == this.z && viewTransformState.scaleX == this.scaleX && viewTransformState.scaleY == this.scaleY && viewTransformState.rotationX == this.rotationX && viewTransformState.rotationY == this.rotationY && viewTransformState.rotation == this.rotation;
    }

    @Override
    public final int hashCode() {
        float f = this.translationX;
        // Zero maps to 0 instead of floatToIntBits because -0.0f == 0.0f is true yet
        // floatToIntBits(-0.0f) is 0x80000000; without this, snapshots that equals treats as the
        // same could hash differently.
        int floatToIntBits = (f != 0.0f ? Float.floatToIntBits(f) : 0) * 31;
        float f2 = this.translationY;
        // Each step multiplies the running total by 31 before adding the next field, so field
        // order matters: translationX=1 with translationY=0 hashes differently from the reverse.
        int floatToIntBits2 = (floatToIntBits + (f2 != 0.0f ? Float.floatToIntBits(f2) : 0)) * 31;
        float f3 = this.z;
        int floatToIntBits3 = (floatToIntBits2 + (f3 != 0.0f ? Float.floatToIntBits(f3) : 0)) * 31;
        float f4 = this.scaleX;
        int floatToIntBits4 = (floatToIntBits3 + (f4 != 0.0f ? Float.floatToIntBits(f4) : 0)) * 31;
        float f5 = this.scaleY;
        int floatToIntBits5 = (floatToIntBits4 + (f5 != 0.0f ? Float.floatToIntBits(f5) : 0)) * 31;
        float f6 = this.rotationX;
        int floatToIntBits6 = (floatToIntBits5 + (f6 != 0.0f ? Float.floatToIntBits(f6) : 0)) * 31;
        float f7 = this.rotationY;
        int floatToIntBits7 = (floatToIntBits6 + (f7 != 0.0f ? Float.floatToIntBits(f7) : 0)) * 31;
        float f8 = this.rotation;
        return floatToIntBits7 + (f8 != 0.0f ? Float.floatToIntBits(f8) : 0);
    }
}
