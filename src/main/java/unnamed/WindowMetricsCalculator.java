/*
 * Reads window bounds and density from the current window metrics of the system WindowManager. It
 * uses a UI context's own manager and otherwise the application context's. Two separate instances
 * exist, and neither keeps state.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;

import java.util.Objects;

public final class WindowMetricsCalculator implements DensityHelper, MetricsCalculator {
    public static final WindowMetricsCalculator FIRST_INSTANCE = new WindowMetricsCalculator();
    public static final WindowMetricsCalculator SECOND_INSTANCE = new WindowMetricsCalculator();

    @Override
    public float getDensity(Context context) {
        return context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getDensity();
    }

    @Override
    public WindowMetricsData computeMetrics(Context context, DensityHelper densityHelper) {
        // A null densityHelper throws NullPointerException here.
        densityHelper.getClass();
        WindowManager windowManager;
        // A UI context reads its own window's metrics. Other contexts fall back to the application
        // context's WindowManager.
        if (context.isUiContext()) {
            windowManager = context.getSystemService(WindowManager.class);
        } else {
            windowManager = context.getApplicationContext().getSystemService(WindowManager.class);
        }
        // getCurrentWindowMetrics is called twice, once for the bounds and once for the density.
        // Null bounds make requireNonNull throw.
        return new WindowMetricsData(Objects.requireNonNull(windowManager.getCurrentWindowMetrics().getBounds()),
                windowManager.getCurrentWindowMetrics().getDensity());
    }
}
