/*
 * Callbacks that CastCenter sends for device state and for session start, end and resume.
 */
package tw.com.lanvotix.android.animad.util;

public interface CastStateListener
{
	void onCastSessionChanged();

	void onCastSessionEnd();

	void onCastSessionResumed();

	void onCastSessionStart();

	void onCastStateChanged();
}
