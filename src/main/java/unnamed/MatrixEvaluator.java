package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.compose.ui.util.MathHelpersKt;

public class MatrixEvaluator implements TypeEvaluator {
    /**
     * These buffers and the result matrix are reused on every call, so concurrent calls on one
     * instance would share them.
     */
    public final float[] startValues = new float[9];
    public final float[] endValues = new float[9];
    public final Matrix resultMatrix = new Matrix();

    public Matrix interpolate(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(startValues);
        endValue.getValues(endValues);
        for (int i = 0; i < 9; ++i) {
            // Each of the nine entries moves from start toward end by fraction: start 2, end 6,
            // fraction 0.25 gives 3.
            endValues[i] = MathHelpersKt.lerp(startValues[i], endValues[i], fraction);
        }
        resultMatrix.setValues(endValues);
        return resultMatrix;
    }

    /**
     * Blends the start and end Matrix values one of the nine values at a time,
     * based on <code>fraction</code>. The returned Matrix is reused between calls.
     *
     * @param fraction The fraction from the starting to the ending values
     * @param startValue The start Matrix value
     * @param endValue The end Matrix value
     * @return The blended Matrix.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Matrix) startValue, (Matrix) endValue);
    }
}
