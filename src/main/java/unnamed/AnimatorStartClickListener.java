/*
 * Click listener that starts the wrapped AnimatorSet on every click; mode 0 and every other mode
 * end in the same start call, so mode does not change behavior.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

public final class AnimatorStartClickListener
implements View.OnClickListener {
    public final int mode;
    public final AnimatorSet animatorSet;

    public AnimatorStartClickListener(AnimatorSet animatorSet, int mode) {
        this.mode = mode;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                this.animatorSet.start();
                return;
            }
            case 0: 
        }
        this.animatorSet.start();
    }
}
