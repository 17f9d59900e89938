package unnamed;

import androidx.transition.Transition;

/**
 * A simple implementation of {@link TransitionCallback} that allows implementing only the
 * callbacks of interest.
 */
public class TransitionAdapter implements TransitionCallback {

    @Override
    public void onTransitionCancel() {}

    /**
     * Forwards to {@link #onEndHook(Transition)}.
     */
    @Override
    public final void onTransitionEnd(Transition transition) {
        onEndHook(transition);
    }

    /**
     * Forwards to {@link #onStartHook(Transition)}.
     */
    @Override
    public final void onTransitionStart(Transition transition) {
        onStartHook(transition);
    }

    @Override
    public void onTransitionPause() {}

    /**
     * Subclasses override onEndHook and onStartHook. onTransitionEnd and onTransitionStart are
     * final and always forward to these hooks.
     */
    @Override
    public void onEndHook(Transition transition) {}

    @Override
    public void onStartHook(Transition transition) {}

    @Override
    public void onTransitionResume(Transition transition) {}
}
