/*
 * A mutable record with no logic that keeps an animator together with its view, name, transition
 * values, window id and transition.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

import androidx.transition.Transition;

public final class TransitionState {
    public Animator animator;
    public View view;
    public String name;
    public TransitionValues state;
    public WindowId windowId;
    public Transition transition;
}
