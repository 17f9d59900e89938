/*
 * Callbacks CastCenter sends as a cast video loads, fails, plays, pauses or finishes.
 */
package tw.com.lanvotix.android.util;

public interface CastVideoListener {
    void onCastVideoLoading();
    void onCastVideoLoadFailed();
    void onCastVideoLoaded();
    void onCastVideoFinished();
    void onCastVideoPlayed();
    void onCastVideoPaused();
}
