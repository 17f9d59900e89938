/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks and keeps the
 * result in inForeground. Starting any activity marks the app as foreground. Stopping one asks the
 * system for this process's importance and treats the app as foreground only at importance 100 or
 * when isBackgroundOverride returns true. A change is reported only while reportChanges is set:
 * first to the overridable onForegroundChanged hook, then to the listener if there is one.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * When false, inForeground still updates but neither the hook nor the listener is called. A
     * change made while this is off is not reported later.
     */
    public boolean reportChanges;
    public boolean inForeground;
    public ForegroundListener listener;

    public void onForegroundChanged(boolean foreground) {
    }

    public boolean isBackgroundOverride() {
        return false;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        // If the app is already in the foreground, nothing is repeated, so several activities
        // starting in a row produce only one notification.
        if (this.inForeground) {
            return;
        }
        this.inForeground = true;
        if (this.reportChanges) {
            onForegroundChanged(true);
            ForegroundListener foregroundListener = this.listener;
            if (foregroundListener != null) {
                foregroundListener.onForegroundStateChanged(true);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        // getMyMemoryState fills the passed object with this process's current state, including
        // its importance.
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        // 100 is IMPORTANCE_FOREGROUND
        boolean foreground = runningAppProcessInfo.importance == 100 || isBackgroundOverride();
        if (this.inForeground != foreground) {
            this.inForeground = foreground;
            if (this.reportChanges) {
                onForegroundChanged(foreground);
                ForegroundListener foregroundListener = this.listener;
                if (foregroundListener != null) {
                    foregroundListener.onForegroundStateChanged(foreground);
                }
            }
        }
    }
}
