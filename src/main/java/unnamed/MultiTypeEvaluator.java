/*
 * TypeEvaluator for ValueAnimator that interpolates one of three value kinds, chosen at
 * construction: path segment arrays for kind 0, float arrays for kind 1, boxed floats for any
 * other kind. The cache must be set up before animating: a FloatEvaluator for the default kind,
 * and a result array of the right length for kind 1. Kind 0 builds and replaces its own cache when
 * needed. Kinds 0 and 1 return the same mutable cached array on every call, so a caller must copy
 * it to keep a value.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public final class MultiTypeEvaluator implements TypeEvaluator {
    // 表示当前实例的类型
    public final int kind;
    // 缓存的结果数组或求值器
    public Object cache;

    public MultiTypeEvaluator(int type) {
        this.kind = type;
    }

    @Override
    public final Object evaluate(float fraction, Object start, Object end) {
        int type = this.kind;
        switch (type) {
            default:
                Float startValue = (Float) start;
                Float endValue = (Float) end;
                FloatEvaluator floatEvaluator = (FloatEvaluator) this.cache;
                float result = floatEvaluator.evaluate(fraction, startValue, endValue);
                // Results below 0.1 snap to exactly 0. With start 1.0, end 0.0 and fraction 0.95,
                // the evaluator yields 0.05, which comes back as 0.
                return (result < 0.1f) ? Float.valueOf(0f) : Float.valueOf(result);

            case 1:
                float[] startArray = (float[]) start;
                float[] endArray = (float[]) end;
                float[] resultArray = (float[]) this.cache;
                // The loop length comes from the cached array, so start and end need at least that
                // many entries or indexing throws.
                for (int index = 0; index < resultArray.length; index++) {
                    float startVal = startArray[index];
                    float endVal = endArray[index];
                    resultArray[index] = FloatMath.interpolate(endVal, startVal, fraction, startVal);
                }
                return resultArray;

            case 0:
                PathSegment[] startSegments = (PathSegment[]) start;
                PathSegment[] endSegments = (PathSegment[]) end;
                if (!Preconditions.areCompatible(startSegments, endSegments)) {
                    IllegalStateHelper.fail("Can't interpolate between two incompatible pathData");
                    return null;
                }
                PathSegment[] resultSegments = (PathSegment[]) this.cache;
                // The cached segments are reused while they stay compatible with the start.
                // Otherwise a deep copy of the start becomes the new cache and is written in place
                // on later calls.
                if (!Preconditions.areCompatible(resultSegments, startSegments)) {
                    resultSegments = Preconditions.deepCopy(startSegments);
                    this.cache = resultSegments;
                }
                for (int index = 0; index < startSegments.length; index++) {
                    PathSegment segment = resultSegments[index];
                    PathSegment startSegment = startSegments[index];
                    PathSegment endSegment = endSegments[index];
                    segment.type = startSegment.type;
                    int innerIndex = 0;
                    while (innerIndex < startSegment.params.length) {
                        float from = startSegment.params[innerIndex];
                        float to = endSegment.params[innerIndex];
                        // Each parameter is a linear blend: from 10, to 20 and fraction 0.25 give
                        // 0.75 * 10 + 0.25 * 20 = 12.5. The segment type is copied from the start
                        // rather than interpolated.
                        segment.params[innerIndex] = (1 - fraction) * from + fraction * to;
                        innerIndex++;
                    }
                }
                return resultSegments;
        }
    }
}
