/*
 * Waits for the view's first pre-draw pass, then starts the owning fragment's entrance transition.
 * The listener removes itself, builds the transition, attaches an end listener and prepares. It
 * then either runs the transition or, when none was built, fires the transition end event on the
 * fragment's state machine at once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawFragmentListener implements ViewTreeObserver.OnPreDrawListener {
    public final EntranceTransitionFragment fragment;
    public final View view;

    public PreDrawFragmentListener(EntranceTransitionFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // Removed first, so this runs only once even when a later step returns early.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        EntranceTransitionFragment owner = this.fragment;
        // If the fragment lost its context or view, the frame draws normally and no transition
        // starts.
        if (owner.getContext() == null || owner.getView() == null) {
            return true;
        }
        Object transition = owner.createTransition();
        owner.transition = transition;
        if (transition != null) {
            HashCodeUtils.addTransitionListener(transition, new TransitionEndListener(owner, 0));
        }
        owner.prepareTransition();
        Object obj = owner.transition;
        if (obj != null) {
            owner.runTransition(obj);
            // Returning false cancels the current drawing pass.
            return false;
        }
        owner.stateMachine.fireEvent(owner.transitionEndEvent);
        return false;
    }
}
