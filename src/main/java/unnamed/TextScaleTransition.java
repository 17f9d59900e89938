/*
 * Animates a TextView's scale between two transition states. Both capture methods record the
 * view's current scaleX under one key, and only for TextViews. createAnimator reads the two
 * recorded values, treating a missing one as 1. It returns a ValueAnimator that sets scaleX and
 * scaleY together, or null when there is nothing to animate.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;

import java.util.HashMap;

public class TextScaleTransition extends Transition {
    private static final String PROP_TEXTSCALE = "android:textscale:scale";

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        if (!(transitionValues.view instanceof TextView)) {
            return;
        }
        transitionValues.values.put(PROP_TEXTSCALE, transitionValues.view.getScaleX());
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        if (!(transitionValues.view instanceof TextView)) {
            return;
        }
        transitionValues.values.put(PROP_TEXTSCALE, transitionValues.view.getScaleX());
    }

    @Override
    public final Animator createAnimator(ViewGroup sceneRoot,
                                   TransitionValues startValues,
                                   TransitionValues endValues) {
        // No animator is made when either state is missing or either view is not a TextView.
        if (null == startValues || null == endValues) {
            return null;
        }
        View view = startValues.view;
        if (!(view instanceof TextView) || !(endValues.view instanceof TextView)) {
            return null;
        }

        TextView textview = (TextView) endValues.view;
        HashMap<String, Object> startVals = startValues.values;
        HashMap<String, Object> endVals = endValues.values;
        // Only scaleX is captured, so scaleY is never read; a missing entry counts as 1.0. For
        // example, an absent start and an end of 1.5 animate from 1.0 to 1.5, while equal values
        // return null.
        float start = startVals.get(PROP_TEXTSCALE) == null ? 1.0f : (float) startVals.get(PROP_TEXTSCALE);
        float end = endVals.get(PROP_TEXTSCALE) == null ? 1.0f : (float) endVals.get(PROP_TEXTSCALE);
        if (start == end) {
            return null;
        }

        ValueAnimator anim = ValueAnimator.ofFloat(start, end);
        // The listener writes to the end-state view, applying the same value to both axes.
        anim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            textview.setScaleX(value);
            textview.setScaleY(value);
        });
        return anim;
    }
}
