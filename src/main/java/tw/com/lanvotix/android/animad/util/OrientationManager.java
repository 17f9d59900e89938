/*
 * Watches the device's physical angle and reports portrait or landscape changes to one listener,
 * through a single shared instance built with the first context passed in. The last orientation is
 * stored, and it switches only when the angle enters a band well inside the other orientation, so
 * small tilts near a boundary don't flip it back and forth. The listener is called only while
 * system auto-rotate is on, but the stored orientation updates either way. A separate static flag
 * records whether an Activity's orientation was locked through this class.
 */
package tw.com.lanvotix.android.animad.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.OrientationEventListener;

import tw.com.lanvotix.android.animad.Static;

public class OrientationManager extends OrientationEventListener {

    public interface OrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    private static OrientationManager instance;
    private static boolean orientationLocked;

    private Context context;
    private OrientationChangeListener orientationChangeListener;
    /**
     * Compared against Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. If it starts
     * as neither, neither branch in onOrientationChanged can ever match.
     */
    private int previousOrientation = 0;

    private OrientationManager(Context context) {
        super(context);
        this.context = context;
        previousOrientation = Static.getScreenOrientation(context);
    }

    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context);
        }
        return instance;
    }

    private boolean isOrientationEnabled() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is treated as auto-rotate being on.
            return true;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Angles are in degrees from 0 to 359. Portrait needs 0-30 or 330 and up, landscape needs
        // 60-120 or 240-300, and angles in between keep the current orientation.
        if (orientation == ORIENTATION_UNKNOWN) return;
        if (previousOrientation == Configuration.ORIENTATION_LANDSCAPE &&
                ((orientation >= 0 && orientation <= 30) || orientation >= 330)) { // portrait
            if (orientationChangeListener != null && isOrientationEnabled()) {
                orientationChangeListener.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
            }
            previousOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (previousOrientation == Configuration.ORIENTATION_PORTRAIT &&
                ((orientation >= 240 && orientation <= 300) || (orientation >= 60 && orientation <= 120))) { // landscape
            if (orientationChangeListener != null && isOrientationEnabled()) {
                orientationChangeListener.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
            }
            previousOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    public void setOrientationChangedListener(OrientationChangeListener orientationChangeListener) {
        this.orientationChangeListener = orientationChangeListener;
    }

    public void addOrientationChangedListener(OrientationChangeListener orientationChangeListener) {
        // Works the same as the setter: only one listener is held, so this replaces any earlier
        // one.
        this.orientationChangeListener = orientationChangeListener;
    }

    public void removeOrientationChangedListener(OrientationChangeListener orientationChangeListener) {
        if (this.orientationChangeListener == orientationChangeListener) {
            this.orientationChangeListener = null;
        }
    }

    public static void lockOrientation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            // The flag is set only when the context is an Activity, while unlock clears it for any
            // context.
            orientationLocked = true;
        }
    }

    public static void unlockOrientation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        orientationLocked = false;
    }

    public static boolean isOrientationLocked() {
        return orientationLocked;
    }
}
