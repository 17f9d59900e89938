/*
 * Shows the page named by the url argument in a WebView, signed in with the account's cookies.
 * When that URL is https on portal.example or one of its subdomains, syncCookie replaces all
 * WebView cookies with those from the account's cookie store plus three cookies describing the app
 * before the page loads. AccountDeleteWebViewClient shows a progress view while pages load and
 * closes the activity when navigation targets the settings or home page. onDestroyView detaches
 * and destroys the WebView and clears the handler's pending messages.
 */
package tw.com.lanvotix.android.animad;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.iid.InstanceID;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Cookie;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;

import unnamed.PathBuilderHelpers;
import unnamed.StringFormatUtil;

@MainThread
public class AccountDeleteFragment extends BaseFragment {
    /**
     * Pattern for cookie Expires dates; used with the US locale and GMT, so day and month names
     * are English whatever the device locale.
     */
    private static final String COOKIE_DATE_FORMAT = "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'";
    private static final String COOKIE_TIME_ZONE_GMT = "GMT";
    private static final String KEY_URL = "url";
    private static final String URL_BLANK_PAGE = "about:blank";
    private static final String URL_HOME_PAGE = "https://www.portal.example/";
    private static final String URL_USER_SETTING_PAGE = "https://user.portal.example/setting/";

    public static final String TAG;

    private BaseActivity activity;

    private BahamutAccount bahamut;
    private WebView webView;
    private WebViewHandler webViewHandler;

    static {
        TAG = AccountDeleteFragment.class.getSimpleName();
    }

    /**
     * Turns an OkHttp cookie into a Set-Cookie style string for the WebView, with Path / and
     * Domain portal.example regardless of the cookie's own path and domain. For example an
     * expiresAt of 0 formats as Thu, 01-Jan-1970 00:00:00 GMT.
     */
    private String getCookieString(@NonNull Cookie cookie) {
        SimpleDateFormat formatter = new SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(COOKIE_TIME_ZONE_GMT));

        Date expiresAt = new Date(cookie.expiresAt());
        final String key = cookie.name();
        final String value = cookie.value();

        return PathBuilderHelpers.newConcatBuilder(key + "=" + value + ";", "Expires=")
                .append(formatter.format(expiresAt)).append(";")
                .toString()
                .concat("Path=/;")
                .concat("Domain=portal.example");
    }

    /**
     * JavaScript and DOM storage are enabled for the page; file access is off, zoom works by
     * gesture with the on-screen controls hidden, and the user agent carries the device's Android
     * release.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(@NonNull View view) {
        webView = view.findViewById(R.id.webview);
        webView.setWebViewClient(new AccountDeleteWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHandler = new WebViewHandler();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUserAgentString(String.format(Locale.US, "Animad/1.19.0.2 (tw.com.lanvotix.android.animad; build: 422, Android %s) wv", Build.VERSION.RELEASE));

        // Registers the WebView with the Google Mobile Ads SDK.
        MobileAds.registerWebView(webView);
    }

    /**
     * Cookies are synced before loadUrl so the first request already carries them; other URLs load
     * without touching the cookie manager.
     */
    private void loadWebView() {
        String url = getArguments().getString(KEY_URL);

        if (isPortalUrl(url)) {
            syncCookie(url);
        }

        webView.loadUrl(url);
    }

    private static boolean isPortalUrl(@Nullable String url) {
        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null) {
            return false;
        }

        host = host.toLowerCase(Locale.US);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    /**
     * createInstance must come before CookieSyncManager.getInstance, which throws otherwise. All
     * existing WebView cookies are removed first, so only the account cookies and the three app
     * cookies, each set against the page URL, remain; sync then writes them to storage.
     */
    private void syncCookie(String url) {
        List<Cookie> cookies = bahamut.getCookieStore().getCookies();

        CookieSyncManager.createInstance(activity);

        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();

        Cookie cookie;

        for (int i = 0; i < cookies.size(); ++i) {
            cookie = cookies.get(i);

            cm.setCookie(url, getCookieString(cookie));
        }

        // App version code, package name and Instance ID are sent as cookies on the same domain
        // and path.
        cm.setCookie(url, String.format(Locale.US, "ckAndroidVersion=%d;domain=portal.example;path=/;", Static.getAppVersionCode(activity)));
        cm.setCookie(url, String.format(Locale.US, "ckAndroidPackage=%s;domain=portal.example;path=/;", Static.getAppPackageName(activity)));
        cm.setCookie(url, String.format(Locale.US, "ckBahamutAppInstanceId=%s;domain=portal.example;path=/;", InstanceID.getInstance(activity).getId()));

        CookieSyncManager.getInstance().sync();
    }

    /**
     * The URL, which may be null, is kept in the arguments so it survives recreation of the
     * fragment.
     */
    public static AccountDeleteFragment newInstance(@Nullable String url) {
        Bundle args = StringFormatUtil.createStringBundle(KEY_URL, url);

        AccountDeleteFragment fragment = new AccountDeleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    public WebView getWebView() {
        return webView;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity and bahamut are set here because onViewCreated, which loads the page and syncs
        // cookies, runs after this and uses both.
        activity = (BaseActivity) getActivity();
        bahamut = BahamutAccount.getInstance(activity);

        return inflater.inflate(R.layout.webview, container, false);
    }

    /**
     * The WebView is taken out of its parent and pointed at a blank page before destroy, and the
     * field is nulled so getWebView returns null afterwards; pending handler messages are dropped
     * so none finishes the activity after the view is gone.
     */
    public void onDestroyView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl(URL_BLANK_PAGE);
            webView.destroy();
            webView = null;
        }

        if (webViewHandler != null) {
            webViewHandler.removeCallbacksAndMessages(null);
            webViewHandler = null;
        }

        super.onDestroyView();
    }

    public void onStart() {
        super.onStart();

        // Logged on every start, so returning to the screen logs it again.
        Analytics.logScreen("帳號刪除頁");
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initWebView(view);
        loadWebView();
    }

    /**
     * Tracks page loads to toggle the progress view and intercepts navigation to close the screen.
     */
    public class AccountDeleteWebViewClient extends WebViewClient {
        private AccountDeleteWebViewClient() {
        }

        /**
         * The progress view is looked up as a sibling of the WebView in its parent layout.
         */
        @UiThread
        private void hideProgress(@NonNull WebView view) {
            ((ViewGroup) view.getParent()).findViewById(R.id.progress_view).setVisibility(View.INVISIBLE);
        }

        @UiThread
        private void showProgress(@NonNull WebView view) {
            ((ViewGroup) view.getParent()).findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress(view);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress(view);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // leaving for the settings or home page closes the screen
            switch (url) {
                // Matching is on the exact URL string, so an added query or a missing trailing
                // slash falls to default and the WebView loads the page itself; returning true
                // stops the load.
                case URL_USER_SETTING_PAGE:
                case URL_HOME_PAGE: {
                    getActivity().finish();
                    return true;
                }
                default:
                    return false;
            }
        }
    }

    /**
     * Finishes the activity when it receives MESSAGE_CLOSE; other message codes are ignored.
     */
    public class WebViewHandler extends Handler {
        private static final int MESSAGE_CLOSE = 0;

        private WebViewHandler() {
        }

        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_CLOSE) {
                getActivity().finish();
            }
        }
    }
}
