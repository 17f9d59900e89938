/*
 * Interstitial load callback shared by two holder types. Kind 0 casts target to AdHolderA, and any
 * other kind casts it to AdHolderB. On failure it forwards the error code and the error's string
 * form to the holder's listener. On success it notifies that listener, attaches the holder's
 * full-screen content callback to the loaded ad, stores the ad in the holder's slot, and then
 * notifies the optional load listener.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback
{
    public final Object target;
    public final int kind;

    public AdLoadCallback(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError loadAdError) {
        // The kind must agree with target's runtime type, or the cast throws ClassCastException
        // before any listener is called.
        switch (this.kind) {
            default: {
                super.onAdFailedToLoad(loadAdError);
                final AdHolderB holder = (AdHolderB)this.target;
                // Both branches report the same pair: the numeric code and the error's string
                // form.
                holder.listener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
            }
            case 0: {
                super.onAdFailedToLoad(loadAdError);
                final AdHolderA holder = (AdHolderA)this.target;
                holder.listener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded(final InterstitialAd fullScreenContentCallback) {
        switch (this.kind) {
            default: {
                super.onAdLoaded(fullScreenContentCallback);
                final AdHolderB holder = (AdHolderB)this.target;
                holder.listener.onAdLoaded();
                // The content callback is attached before the ad is placed in the slot, so code
                // reading the slot finds an ad already wired to the holder's callback.
                fullScreenContentCallback.setFullScreenContentCallback(holder.contentCallback);
                holder.adSlot.ad = fullScreenContentCallback;
                final ModelState a = holder.loadListener;
                // loadListener may be null and is then skipped. When present, it runs only after
                // the slot holds the new ad.
                if (a != null) {
                    a.onAdLoaded();
                }
                return;
            }
            case 0: {
                super.onAdLoaded(fullScreenContentCallback);
                final AdHolderA holder = (AdHolderA)this.target;
                holder.listener.onAdLoaded();
                fullScreenContentCallback.setFullScreenContentCallback(holder.contentCallback);
                holder.adSlot.ad = fullScreenContentCallback;
                final ModelState a2 = holder.loadListener;
                if (a2 != null) {
                    a2.onAdLoaded();
                }
                return;
            }
        }
    }
}
