// A stand-in for Icepick 3's icepick.Icepick, which isn't served: finds the generated <Class>$$Icepick injector.
package icepick;

import android.os.Bundle;

public final class Icepick {

    private Icepick() {}

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injector(Class<?> cls) {
        // The lookup reflects on every call, with no cache as the library has. When no class is
        // found, it gives a no-op.
        for (Class<?> c = cls; c != null && c != java.lang.Object.class; c = c.getSuperclass()) {
            try {
                return (Injector.Object<T>) Class.forName(c.getName() + "$$Icepick").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return new Injector.Object<>();
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Icepick.<T>injector(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Icepick.<T>injector(target.getClass()).restore(target, state);
    }
}
