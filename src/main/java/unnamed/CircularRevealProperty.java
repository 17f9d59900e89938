/*
 * Property that lets animators read and write a view's reveal state. The shared CIRCULAR_REVEAL
 * instance casts its target to CircularRevealView and forwards get and set to that view's
 * reveal-info accessors, with values typed as RevealInfo.
 */
package unnamed;

import android.util.Property;

public final class CircularRevealProperty extends Property {
    public static final CircularRevealProperty CIRCULAR_REVEAL;

    static {
        CIRCULAR_REVEAL = new CircularRevealProperty(RevealInfo.class, "circularReveal");
    }

    public CircularRevealProperty(final Class type, final String name) {
        super(type, name);
    }

    @Override
    public final Object get(final Object o) {
        return ((CircularRevealView)o).getRevealInfo();
    }

    @Override
    public final void set(final Object o, final Object o2) {
        ((CircularRevealView)o).setRevealInfo((RevealInfo)o2);
    }
}
