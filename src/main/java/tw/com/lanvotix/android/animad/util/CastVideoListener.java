/*
 * Callbacks that CastCenter sends as the receiver's playback state changes.
 */
package tw.com.lanvotix.android.animad.util;

public interface CastVideoListener
{
	void onCastVideoFinished();

	//閒置狀態
	void onCastVideoIdle();

	void onCastVideoLoadFailed();

	void onCastVideoLoaded();

	void onCastVideoLoading();

	void onCastVideoPaused();

	void onCastVideoPlayed();
}
