/*
 * Callbacks that CastCenter sends when cast availability or session state changes.
 */
package tw.com.lanvotix.android.util;

public interface CastStateListener {
    void onCastStateChanged();
    void onCastSessionStart();
    void onCastSessionEnd();
    void onCastSessionResumed();
    void onCastSessionChanged();
}
