/*
 * Fragment that shows one web page in a WebView signed in with the user's account cookies.
 * onCreateView inflates the layout and fetches the activity and account. onViewCreated then
 * configures the WebView and loads the URL from the arguments, after copying the account's cookie
 * store and three app cookies into the shared CookieManager. refresh repeats that cookie copy
 * before reloading, and onDestroyView detaches and destroys the WebView. Two exact start URLs get
 * a posted follow-up runnable, and static helpers load fixed pages into an existing instance.
 */
package tw.com.lanvotix.android.animad;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.iid.InstanceID;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Cookie;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.databinding.WebviewBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;

import unnamed.StringFormatUtil;
import unnamed.WebViewLoadRunnable;

public class WebViewFragment extends BaseFragment {
    /**
     * Locale.US keeps day and month names in English whatever the device locale is.
     */
    private static final String COOKIE_DATE_FORMAT = "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'";
    private static final String COOKIE_TIME_ZONE_GMT = "GMT";
    private static final String URL_BLANK_PAGE = "about:blank";
    private static final String KEY_URL = "url";
    public static final String TAG = WebViewFragment.class.getSimpleName();

    private WebviewBinding viewBinding;
    private WebView webView;
    private BahamutAccount bahamut;
    private BaseActivity activity;

    /**
     * Builds a Set-Cookie style string in which the cookie's own domain and path are replaced by a
     * fixed domain and the root path; for example name sid, value abc and expiry 0 ms give
     * sid=abc;Expires=Thu, 01-Jan-1970 00:00:00 GMT;Path=/;Domain=portal.example.
     */
    private String getCookieString(final Cookie cookie) {
        final StringBuilder cookieString = new StringBuilder();
        final String domain = "portal.example";

        final SimpleDateFormat formatter = new SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.US);
        // The zone must be GMT to match the literal GMT suffix in the pattern, otherwise the
        // printed hour would be shifted by the device's offset.
        formatter.setTimeZone(TimeZone.getTimeZone(COOKIE_TIME_ZONE_GMT));
        final Date date = new Date(cookie.expiresAt());
        final String expires = formatter.format(date);

        cookieString.append(cookie.name() + "=" + cookie.value() + ";");
        cookieString.append("Expires=" + expires + ";");
        cookieString.append("Path=/" + ";");
        cookieString.append("Domain=" + domain);

        return cookieString.toString();
    }

    /**
     * Reads viewBinding, so it may run only after onCreateView. It enables JavaScript, DOM storage
     * and pinch zoom without on-screen buttons, and it accepts third-party cookies for this view.
     */
    private void initWebView() {
        webView = this.viewBinding.webview;
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setDisplayZoomControls(false);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setAllowFileAccess(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The user agent names the app and the device's Android release, for example Android 13,
        // followed by wv.
        setting.setUserAgentString(String.format(Locale.US,
                "Animad/1.19.0.2 (tw.com.lanvotix.android.animad; build: 422, Android %s) wv",
                Build.VERSION.RELEASE));

        MobileAds.registerWebView(webView);
    }

    /**
     * Client that shows the progress view while a page loads and keeps every navigation inside
     * this WebView.
     */
    public static class PaymentWebViewClient extends WebViewClient {
        private PaymentWebViewClient() {}

        /**
         * Looks up progress_view under the WebView's direct parent, so the layout must keep it
         * there; if it is absent, findViewById returns null and setVisibility throws.
         */
        private void hideProgress(View view) {
            final ViewGroup parent = (ViewGroup) view.getParent();
            final View progressBar = parent.findViewById(R.id.progress_view);
            // INVISIBLE hides the bar but keeps its space, so the layout does not shift between
            // loads.
            progressBar.setVisibility(View.INVISIBLE);
        }

        private void showProgress(View view) {
            final ViewGroup parent = (ViewGroup) view.getParent();
            final View progressBar = parent.findViewById(R.id.progress_view);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress(view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself rather than handing it to
            // another app.
            return false;
        }
    }

    private void loadGnnPage() {
        webView.loadUrl("https://news.portal.example/?k=5");
    }

    /**
     * Static entry that loads the fixed news page; webView must already be set by onViewCreated.
     */
    public static void openGnnPage(WebViewFragment webViewFragment) {
        webViewFragment.loadGnnPage();
    }

    private void loadHotTopicPage() {
        webView.loadUrl("https://m.portal.example/index.php?t=HOTTOPIC&k=2");
    }

    public static void openHotTopicPage(WebViewFragment webViewFragment) {
        webViewFragment.loadHotTopicPage();
    }

    /**
     * Cookies are synced before loadUrl so that the first request already carries them; the
     * arguments must come from newInstance, or getArguments returns null.
     */
    private void loadWebView() {
        final Bundle arguments = getArguments();
        final String url = arguments.getString(KEY_URL);
        syncCookie(url);
        webView.loadUrl(url);

        workaroundForHidingWebViewTopActionBar(url);
    }

    public static WebViewFragment newInstance(final String url) {
        // The bundle is keyed by KEY_URL, which is the key loadWebView reads back.
        final Bundle arguments = StringFormatUtil.createStringBundle(KEY_URL, url);

        final WebViewFragment instance = new WebViewFragment();
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * Puts the account's cookies into the shared CookieManager, each one forced onto the fixed
     * domain, then adds app version, package and instance id cookies, all set against url.
     */
    private void syncCookie(final String url) {
        final List<Cookie> cookies = bahamut.getCookieStore().getCookies();
        // createInstance must run before the CookieSyncManager.getInstance call at the end of this
        // method, which otherwise throws IllegalStateException.
        CookieSyncManager.createInstance(activity);
        final CookieManager cookieManager = CookieManager.getInstance();
        // This clears the cookies of every WebView in the app, so only the current account store
        // plus the three app cookies remain.
        cookieManager.removeAllCookie();

        for (int i = 0; i < cookies.size(); i++) {
            cookieManager.setCookie(url, getCookieString(cookies.get(i)));
        }

        cookieManager.setCookie(url, String.format(Locale.US, "ckAndroidVersion=%s;domain=portal.example;path=/;",
                Static.getAppVersionCode(activity)));
        cookieManager.setCookie(url, String.format(Locale.US, "ckAndroidPackage=%s;domain=portal.example;path=/;",
                Static.getAppPackageName(activity)));
        cookieManager.setCookie(url, String.format(Locale.US, "ckBahamutAppInstanceId=%s;domain=portal.example;path=/;",
                InstanceID.getInstance(activity).getId()));

        //noinspection deprecation
        CookieSyncManager.getInstance().sync();
    }

    // Some start pages are replaced by another page once the first load has been posted
    private void workaroundForHidingWebViewTopActionBar(final String url) {
        // Only these two exact URLs get a follow-up, kind 0 for the news page and 1 for the forum
        // page; posting to the main looper runs the runnable after this load call has returned.
        if ("https://news.portal.example/?k=1".equals(url)) {
            new Handler(Looper.getMainLooper()).post(new WebViewLoadRunnable(this, 0));
        } else if ("https://m.portal.example/index.php?t=FORUM&page=1&c=22".equals(url)) {
            new Handler(Looper.getMainLooper()).post(new WebViewLoadRunnable(this, 1));
        }
    }

    /**
     * Returns null before onViewCreated and after onDestroyView.
     */
    public WebView getWebView() {
        return webView;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept for syncCookie, which needs a Context; the cast fails if the host is not a
        // BaseActivity.
        activity = (BaseActivity) getActivity();
        bahamut = BahamutAccount.getInstance(activity);

        viewBinding = WebviewBinding.inflate(inflater, container, false);

        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Removes the view from its parent, blanks it and destroys it before the hierarchy goes
        // away; setting the field to null makes a repeat call skip this block.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl(URL_BLANK_PAGE);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initWebView assigns webView, and loadWebView then loads into it.
        initWebView();
        loadWebView();
    }

    /**
     * Resyncs cookies for the page now shown and reloads it; it is valid only while the view
     * exists, since webView is null outside that time.
     */
    public void refresh() {
        final String url = webView.getUrl();
        syncCookie(url);
        webView.reload();
    }
}
