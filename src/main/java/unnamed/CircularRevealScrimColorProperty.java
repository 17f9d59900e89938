package unnamed;

import android.util.Property;

/**
 * Animatable property for the scrim colour. The target must be a CircularRevealWidget and the value an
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
        return Integer.valueOf(((com.google.android.material.circularreveal.CircularRevealWidget) obj).getCircularRevealScrimColor());
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((com.google.android.material.circularreveal.CircularRevealWidget) obj).setCircularRevealScrimColor(((Integer) obj2).intValue());
    }
}
