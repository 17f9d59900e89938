/*
 * Drives a floating action button's elevation through a StateListAnimator. applyElevation builds
 * an animator for each view state from a base elevation and two translationZ targets, installs it
 * on the button, and then refreshes the shadow when needed. createElevationAnimator supplies each
 * state's pair of an instant elevation jump and a 100 ms translationZ move.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public final class FabElevationBehavior extends FabController {
    public StateListAnimator stateAnimator;

    public FabElevationBehavior(FloatingActionButton floatingActionButton, CompositeDelegate compositeDelegate) {
        super(floatingActionButton, compositeDelegate);
    }

    @Override
    public final void applyElevation(float f, float f2, float f3) {
        FloatingActionButton floatingActionButton = this.fab;
        // Rebuilds only while the button still carries the animator this object installed last; an
        // animator set from elsewhere is left in place.
        if (floatingActionButton.getStateListAnimator() == this.stateAnimator) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // Pressed uses the third argument as translationZ; focused, hovered and enabled use
            // the second.
            stateListAnimator.addState(STATE_PRESSED, createElevationAnimator(f, f3));
            stateListAnimator.addState(STATE_FOCUSED, createElevationAnimator(f, f2));
            stateListAnimator.addState(STATE_HOVERED, createElevationAnimator(f, f2));
            stateListAnimator.addState(STATE_ENABLED, createElevationAnimator(f, f2));
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList arrayList = new ArrayList();
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, "elevation", new float[]{f}).setDuration(0L));
            int i = Build.VERSION.SDK_INT;
            // On API 24 and lower, an extra step animates translationZ to its current value before
            // settling it at 0.
            if (i <= 24) {
                arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, new float[]{floatingActionButton.getTranslationZ()}).setDuration(100L));
            }
            arrayList.add(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, new float[]{0.0f}).setDuration(100L));
            animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
            animatorSet.setInterpolator(FabController.INTERPOLATOR);
            stateListAnimator.addState(STATE_DEFAULT, animatorSet);
            // Disabled flattens both elevation and translationZ to 0.
            stateListAnimator.addState(STATE_DISABLED, createElevationAnimator(0.0f, 0.0f));
            this.stateAnimator = stateListAnimator;
            floatingActionButton.setStateListAnimator(stateListAnimator);
        }
        // Skips the refresh unless the shadow delegate's C flag is set, or a shadow is pending and
        // the button is smaller than minShadowSize.
        if (!((FloatingActionButton) this.shadow.delegate).C
                && (!this.pendingShadow || floatingActionButton.getSizeDimension() >= this.minShadowSize)) {
            return;
        }
        refreshShadow();
    }

    public final AnimatorSet createElevationAnimator(float f, float f2) {
        AnimatorSet animatorSet = new AnimatorSet();
        FloatingActionButton floatingActionButton = this.fab;
        animatorSet.play(ObjectAnimator.ofFloat(floatingActionButton, "elevation", new float[]{f}).setDuration(0L)).with(ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, new float[]{f2}).setDuration(100L));
        animatorSet.setInterpolator(FabController.INTERPOLATOR);
        return animatorSet;
    }
}
