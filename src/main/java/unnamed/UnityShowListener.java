/*
 * Forwards Unity ad show events to the callback held in the holder's d field, ignoring the
 * placement id. Every event does nothing while d is null, so events arriving before it is set are
 * dropped. Start reports opening, an impression and the video start. Completion reports the video
 * complete and a reward only for the COMPLETED state, and always reports the close when d is
 * present.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * A callback class for Unity Ad Show events.
 */
public final class UnityShowListener implements IUnityAdsShowListener {
    public final com.google.ads.mediation.unity.i callbackHolder;

    public UnityShowListener(com.google.ads.mediation.unity.i callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onUnityAdsShowClick(final String placementId) {
        if (callbackHolder.d != null) {
            callbackHolder.d.reportAdClicked();
        }
    }

    @Override
    public void onUnityAdsShowComplete(
            final String placementId,
            final UnityAds.UnityAdsShowCompletionState state) {
        if (callbackHolder.d == null) {
            return;
        }

        // Other completion states, such as a skipped ad, skip the video-complete and reward calls
        // and only report the close.
        if (UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(state)) {
            callbackHolder.d.onVideoComplete();
            callbackHolder.d.onUserEarnedReward();
        }
        // Reported after the reward, so the reward is delivered before the close.
        callbackHolder.d.onAdClosed();
    }

    @Override
    public void onUnityAdsShowFailure(
            final String placementId,
            final UnityAds.UnityAdsShowError error,
            final String message) {
        if (callbackHolder.d != null) {
            // Converts the Unity error and message into an AdError before passing it on.
            AdError showError = UnityAdErrors.createShowError(error, message);
            callbackHolder.d.onAdFailedToShow(showError);
        }
    }

    @Override
    public void onUnityAdsShowStart(final String placementId) {
        if (callbackHolder.d == null) {
            return;
        }

        // Order: opened, then the impression, then the video start.
        callbackHolder.d.onAdOpened();
        callbackHolder.d.reportAdImpression();
        callbackHolder.d.onVideoStart();
    }
}
