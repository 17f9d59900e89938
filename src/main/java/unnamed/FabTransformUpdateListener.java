/*
 * Drives a floating action button transition frame by frame, interpolating alpha, scale and a
 * vertical translation between captured start and end values from the animator's current float.
 * The translation is both stored on the owning FabBehaviorBase and fed into its image matrix
 * update, and the same Matrix object is rewritten and reapplied on every frame.
 */
package unnamed;

import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTransformUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final float fromAlpha;
    public final float fromScaleX;
    public final float fromScaleY;
    public final float fromTranslation;
    public final Matrix matrix;
    public final FabBehaviorBase owner;
    public final float toAlpha;
    public final float toScaleX;
    public final float toTranslation;

    public FabTransformUpdateListener(FabBehaviorBase fabBehaviorBase, float f, float f2, float f3, float f4, float f5, float f6, float f7, Matrix matrix) {
        this.owner = fabBehaviorBase;
        this.fromAlpha = f;
        this.toAlpha = f2;
        this.fromScaleX = f3;
        this.toScaleX = f4;
        this.fromScaleY = f5;
        this.fromTranslation = f6;
        this.toTranslation = f7;
        this.matrix = matrix;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type fails this cast with
        // ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        FabBehaviorBase fabBehaviorBase = this.owner;
        FloatingActionButton floatingActionButton = fabBehaviorBase.fab;
        // Alpha uses lerpWindow with bounds 0.0 and 0.2, unlike the plain lerp used for scale and
        // translation.
        floatingActionButton.setAlpha(InterpolationMath.lerpWindow(this.fromAlpha, this.toAlpha, 0.0f, 0.2f, floatValue));
        float f = this.fromScaleX;
        float f2 = this.toScaleX;
        floatingActionButton.setScaleX(InterpolationMath.lerp(f, f2, floatValue));
        // Scale Y starts from its own value but ends at toScaleX, the same end value as scale X.
        floatingActionButton.setScaleY(InterpolationMath.lerp(this.fromScaleY, f2, floatValue));
        float f3 = this.fromTranslation;
        float f4 = this.toTranslation;
        fabBehaviorBase.translationY = InterpolationMath.lerp(f3, f4, floatValue);
        float lerp = InterpolationMath.lerp(f3, f4, floatValue);
        Matrix matrix = this.matrix;
        fabBehaviorBase.updateImageMatrix(matrix, lerp);
        floatingActionButton.setImageMatrix(matrix);
    }
}
