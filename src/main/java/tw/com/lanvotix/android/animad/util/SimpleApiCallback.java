/*
 * Callback reporting whether an operation succeeded, along with an untyped result object.
 */
package tw.com.lanvotix.android.animad.util;

public interface SimpleApiCallback {
    void onResult(boolean success, Object result);
}
