/*
 * Contract for loading interstitial, banner and rewarded ads. Each method takes a Context, request
 * parameters and the SCAR handler to notify; banners also take a BannerView and a width and
 * height.
 */
package unnamed;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

public interface ScarAdLoader {
    public void loadInterstitialAd(Context context, AdRequestParams params, ScarInterstitialAdHandler handler);

    public void loadBannerAd(Context context, BannerView bannerView, AdRequestParams params, int width, int height, ScarBannerAdHandler handler);

    public void loadRewardedAd(Context context, AdRequestParams params, ScarRewardedAdHandler handler);
}
