/*
 * Routes each frame of a ValueAnimator to one of eight UI targets, chosen by the integer
 * callbackType given with the target at construction. onAnimationUpdate casts both the target and
 * the animated value to the types its branch expects, so the pair must match. Branches 0, 2, 5 and
 * 6 need an animator that produces Integers, and branches 1, 3 and 7 need Floats; otherwise a
 * ClassCastException follows. Any type outside 0 to 6 falls to the TextInputLayout branch.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.leanback.app.PlaybackSupportFragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Held as Object so one listener class can serve every branch; its runtime type must match
     * callbackType.
     */
    public final Object target;
    public final int callbackType;

    public AnimatorUpdateDispatcher(Object o, int callbackType1) {
        callbackType = callbackType1;
        target = o;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (callbackType) {
            case 0: {
                ((AHBottomNavigation) target).setBackgroundColor((Integer) animator.getAnimatedValue());
                break;
            }
            case 1: {
                float floatValue = (Float) animator.getAnimatedValue();
                BaseDrawable drawable = ((BottomSheetBehavior) target).A;
                // When the behavior has no drawable, the frame is skipped without error.
                if (drawable != null) {
                    drawable.setProgress(floatValue);
                    return;
                }
                break;
            }
            case 2: {
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) target;
                collapsingToolbarLayout.setScrimAlpha((Integer) animator.getAnimatedValue());
                break;
            }
            case 3: {
                // Scales a 0 to 1 float into the 0 to 255 alpha range, truncating, so 0.5 gives
                // 127.
                int floatValue = (int) (((Float) animator.getAnimatedValue()) * 255);
                androidx.recyclerview.widget.h fastScroller = ((androidx.recyclerview.widget.h) target);
                // Both fields get the same alpha, and s is then invalidated so the new alpha shows
                // on the next draw.
                fastScroller.c.setAlpha(floatValue);
                fastScroller.d.setAlpha(floatValue);
                fastScroller.s.invalidate();
                return;
            }
            case 4: {
                ((AnimatedComponent) target).update();
                break;
            }
            case 5: {
                PlaybackSupportFragment playbackSupportFragment = (PlaybackSupportFragment) target;
                playbackSupportFragment.setBgAlpha((Integer) animator.getAnimatedValue());
                break;
            }
            case 6: {
                TabLayout tabLayout = (TabLayout) target;
                // Scrolls horizontally to the animated x offset, keeping y at 0.
                tabLayout.scrollTo((Integer) animator.getAnimatedValue(), 0);
                break;
            }
            // Any type not matched above, including 7 and negative values, lands here.
            default: {
                TextInputLayout textInputLayout = (TextInputLayout) target;
                textInputLayout.j1.p((Float) animator.getAnimatedValue());
                break;
            }
        }
    }
}
