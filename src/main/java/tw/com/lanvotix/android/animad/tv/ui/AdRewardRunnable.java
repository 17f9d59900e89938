/*
 * Shows a rewarded ad in the playback fragment when run: it passes the stored fragment and
 * callback to one of two static methods of TVPlaybackFragment, chosen by the integer type. The
 * constructor sets all three final fields once, so a given instance always takes the same branch.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdRewardRunnable implements Runnable {
    public final int type;
    public final com.google.android.gms.ads.FullScreenContentCallback callback;
    public final TVPlaybackFragment fragment;

    public AdRewardRunnable(TVPlaybackFragment
                                fragment,
                            FullScreenContentCallback
                                callback,
                            int type) {
       this.type = type;
       this.fragment = fragment;
       this.callback = callback;
    }

    @Override
    public final void run() {
        int type = this.type;
        com.google.android.gms.ads.FullScreenContentCallback callback = this.callback;
        TVPlaybackFragment fragment = this.fragment;
        // Type 0 takes the AdManager path, and every other value, such as 1, takes the AdMob path.
        // The callback must be the subtype cast in the chosen branch, or the cast throws
        // ClassCastException.
        switch (type) {
            case 0:
                TVPlaybackFragment.callShowAdManagerRewardedAd(fragment,
                                                       (TVPlaybackFragment.AdManagerRewardedAdCallback)
                                                       callback);
                break;
            default:
                TVPlaybackFragment.accessShowAdMobRewardedAd(fragment,
                                                       (TVPlaybackFragment.AdMobRewardedAdCallback)
                                                       callback);
                break;
        }
    }
}
