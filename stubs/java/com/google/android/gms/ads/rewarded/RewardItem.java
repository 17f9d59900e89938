// A stand-in for the Google Mobile Ads SDK (play-services-ads), which isn't served: it loads no ad, as a device without network.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
