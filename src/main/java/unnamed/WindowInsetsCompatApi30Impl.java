/*
 * Serves the system-gesture, mandatory-system-gesture and tappable-element edge insets of the
 * wrapped platform insets as EdgeInsetsCompat values. Each value is built on its first request and
 * the same object is returned afterward. Insetting returns a separate compat object built from the
 * platform's own inset result, and stable insets cannot be set through this class.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsCompatApi30Impl extends WindowInsetsCompatApi29Impl {
    /**
     * Each cache stays null until its getter first runs. Both constructors leave the caches null,
     * so an instance built from another one fills its own caches rather than sharing that
     * instance's.
     */
    public EdgeInsetsCompat systemGestureInsetsCache = null;
    public EdgeInsetsCompat mandatorySystemGestureInsetsCache = null;
    public EdgeInsetsCompat tappableElementInsetsCache = null;

    public WindowInsetsCompatApi30Impl(
            WindowInsetsCompat parent, WindowInsets platformInsets) {
        super(parent, platformInsets);
    }

    public WindowInsetsCompatApi30Impl(
            WindowInsetsCompat parent, WindowInsetsCompatApi30Impl that) {
        super(parent, that);
    }

    @Override
    public EdgeInsetsCompat getMandatorySystemGestureInsets() {
        if (mandatorySystemGestureInsetsCache == null) {
            mandatorySystemGestureInsetsCache =
                    EdgeInsetsCompat.fromInsets(
                            platformInsets.getMandatorySystemGestureInsets());
        }
        return mandatorySystemGestureInsetsCache;
    }

    @Override
    public EdgeInsetsCompat getSystemGestureInsets() {
        if (systemGestureInsetsCache == null) {
            systemGestureInsetsCache =
                    EdgeInsetsCompat.fromInsets(platformInsets.getSystemGestureInsets());
        }
        return systemGestureInsetsCache;
    }

    @Override
    public EdgeInsetsCompat getTappableElementInsets() {
        if (tappableElementInsetsCache == null) {
            tappableElementInsetsCache = EdgeInsetsCompat.fromInsets(platformInsets.getTappableElementInsets());
        }
        return tappableElementInsetsCache;
    }

    @Override
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        // Leaves this object and its caches untouched and passes null as the second argument of
        // toWindowInsetsCompat.
        return WindowInsetsCompat.toWindowInsetsCompat(platformInsets.inset(left, top, right, bottom), null);
    }

    @Override
    public void setStableInsets(EdgeInsetsCompat insets) {
        // Intentionally does nothing.
    }
}
