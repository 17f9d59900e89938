/*
 * Window-insets listener that hands each insets pass, together with the captured target list,
 * anchor view and callback, to one of four EdgeToEdge helpers chosen by mode. It returns whatever
 * insets that helper returns.
 */
package unnamed;

import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.util.EdgeToEdge;

public final class InsetsListenerWrapper implements OnApplyWindowInsetsListener {

    /**
     * 0, 1 and 2 select their own helpers; every other value uses the default branch.
     */
    public final int mode;
    public final View anchor;
    public final Function1 callback;
    public final List targets;

    public InsetsListenerWrapper(List targets, View anchor, Function1 callback, int mode) {
        this.mode = mode;
        this.targets = targets;
        this.anchor = anchor;
        this.callback = callback;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {

        switch (this.mode) {
            case 0:
                return EdgeToEdge.f(this.targets, this.anchor, this.callback, view, insets);

            case 1:
                return EdgeToEdge.d(this.targets, this.anchor, this.callback, view, insets);

            case 2:
                return EdgeToEdge.e(this.targets, this.anchor, this.callback, view, insets);

            default:
                return EdgeToEdge.a(this.targets, this.anchor, this.callback, view, insets);
        }
    }
}
