/*
 * Runs one runtime-permission request from settings collected by chained setters. request either
 * reports an existing grant to the callback, shows PermissionRationaleDialog with the permission,
 * request code and text ids, or asks the system directly. The outcome of an actual request reaches
 * the activity's onRequestPermissionsResult, not the callback. The static isGranted methods check
 * a grant against a context or against a result's arrays.
 */
package tw.com.lanvotix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class PermissionManager {
    private Callback callback;
    /**
     * When true, the rationale dialog comes before every request that is not already granted, even
     * when the system would not suggest one.
     */
    private boolean alwaysShowRationale = false;
    private AppCompatActivity activity;
    private String permission;
    private int requestCode;
    private int titleRes;
    private int contentRes;

    public PermissionManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public PermissionManager alwaysShowRationale(boolean always) {
        this.alwaysShowRationale = always;
        return this;
    }

    public PermissionManager callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionManager permission(String permission) {
        this.permission = permission;
        return this;
    }

    public PermissionManager requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionManager rationaleDialog(int titleRes, int contentRes) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        return this;
    }

    /**
     * permission and callback are used without null checks, so set them first; the callback fires
     * only when the permission was granted before this call.
     */
    public void request() {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            callback.onGranted();
        else {
            // shouldShowRequestPermissionRationale is false on a first request and after the user
            // chose not to be asked again, so those cases go straight to the system prompt.
            if (alwaysShowRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Bundle data = new Bundle();
                data.putString(PermissionRationaleDialog.KEY_PERMISSION, permission);
                data.putInt(PermissionRationaleDialog.KEY_REQUEST_CODE, requestCode);
                // These ids stay 0 unless rationaleDialog was called, and the dialog sets its text
                // from them.
                data.putInt(PermissionRationaleDialog.KEY_TITLE_RES, titleRes);
                data.putInt(PermissionRationaleDialog.KEY_CONTENT_RES, contentRes);
                PermissionRationaleDialog.newInstance(data)
                        .show(activity.getSupportFragmentManager(), PermissionRationaleDialog.TAG);
            } else
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(String[] permissions, int[] grantResults, String target_permission) {
        // Returns false for arrays of different lengths or a missing name, and so also for the
        // empty arrays of an interrupted request; otherwise the first match decides.
        if (permissions.length != grantResults.length) {
            return false;
        }

        for (int i = 0; i < permissions.length; i++) {
            if (target_permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }

        return false;
    }

    public interface Callback {
        void onGranted();
    }
}
