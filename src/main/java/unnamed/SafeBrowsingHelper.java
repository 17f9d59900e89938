/*
 * Shows the safe browsing interstitial for a WebView response, with reporting allowed by the true
 * argument.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

public abstract class SafeBrowsingHelper {
    public static void showSafeBrowsingInterstitial(SafeBrowsingResponse response) {
        response.showInterstitial(true);
    }
}
