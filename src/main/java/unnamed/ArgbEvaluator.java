/*
 * Blends two packed ARGB colour ints for Android property animations. Each colour channel is
 * raised to the power 2.2 before blending and to 0.4545… (1/2.2) after, while alpha is blended
 * directly. INSTANCE is shared because the evaluator keeps no per-call state.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        float startA = ((startInt >> 24) & 255) / 255.0f;
        float startR = (float) Math.pow(((startInt >> 16) & 255) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((startInt >> 8) & 255) / 255.0f, 2.2d);
        float startB = ((float) Math.pow((startInt & 255) / 255.0f, 2.2d)) * 1.0f;
        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 255) / 255.0f;
        float endR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2d);
        float a = LerpUtil.lerp(endA, startA, fraction, startA);
        float endG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2d);
        float r = LerpUtil.lerp(endR, startR, fraction, startR);
        float endB = ((float) Math.pow((endInt & 255) / 255.0f, 2.2d)) * 1.0f;
        float g = LerpUtil.lerp(endG, startG, fraction, startG);
        float b = LerpUtil.lerp(endB, startB, fraction, startB);
        float g2 = ((float) Math.pow(g, 0.45454545454545453d)) * 255.0f;
        return (Math.round(((float) Math.pow(b, 0.45454545454545453d)) * 255.0f)) | (Math.round(255.0f * ((float) Math.pow(r, 0.45454545454545453d))) << 16) | (Math.round(255.0f * a) << 24) | (Math.round(g2) << 8);
    }
}
