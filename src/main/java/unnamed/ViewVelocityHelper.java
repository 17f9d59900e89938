package unnamed;

import android.view.View;

/**
 * Abstract, so it cannot be instantiated directly. Only its static helper is used.
 */
public abstract class ViewVelocityHelper {

    /** Sets the frame content velocity of the view, ignoring linkage errors. */
    public static void setFrameVelocity(View view, float velocityPx) {
        try {
            view.setFrameContentVelocity(velocityPx);
        } catch (LinkageError e) {
            // API not available on this platform
        }
    }
}
