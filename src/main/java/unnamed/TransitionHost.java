/*
 * Transition callbacks that do nothing by default, plus a mutable host reference.
 */
package unnamed;

import android.transition.Transition;

public class TransitionHost {
    public TransitionTarget host;

    public void onTransitionStart() {}

    public void onTransitionEnd(Transition transition) {}

    public void onTransitionCancel() {}
}
