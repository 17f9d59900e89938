package unnamed;

import android.util.Property;

/**
 * Animatable property for the scrim colour. The target must be a RevealHost and the value an
 * Integer, otherwise the casts throw.
 */
public final class CircularRevealScrimColorProperty extends Property {
    public static final CircularRevealScrimColorProperty CIRCULAR_REVEAL_SCRIM_COLOR =
            new CircularRevealScrimColorProperty(Integer.class, "circularRevealScrimColor");

    public CircularRevealScrimColorProperty(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final Object get(Object obj) {
        return Integer.valueOf(((RevealHost) obj).getCircularRevealScrimColor());
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((RevealHost) obj).setCircularRevealScrimColor(((Integer) obj2).intValue());
    }
}
