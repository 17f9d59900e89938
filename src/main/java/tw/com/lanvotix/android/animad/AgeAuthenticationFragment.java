/*
 * Hosts a WebView that loads the URL from the arguments after copying the account's cookies, plus
 * app version, package and instance-id cookies, into the WebView cookie store. The client shows
 * and hides a progress view around each page load and sets a flag, read through
 * shouldShowQuitDialog, while the current page ends with the receipt suffix. While the account is
 * logged out it cancels navigation and starts login. refresh re-syncs cookies for the current URL
 * before reloading, and onDestroyView detaches and destroys the WebView.
 */
package tw.com.lanvotix.android.animad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;

import unnamed.PathBuilderHelpers;
import unnamed.StringFormatUtil;

public class AgeAuthenticationFragment extends BaseFragment
{
    public static final String TAG = AgeAuthenticationFragment.class.getSimpleName();

    private static final String KEY_URL = "url";

    private static final String URL_HINET_RECEIPT_SUFFIX = "CreditOrderInfoFormPadMobile.jsp";

    private static final String URL_BLANK_PAGE = "about:blank";

    /**
     * Cookie Expires format, used with Locale.US and GMT so day and month names stay in English
     * whatever the device locale.
     */
    private static final String COOKIE_DATE_FORMAT = "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'";

    private static final String COOKIE_TIME_ZONE_GMT = "GMT";

    private WebView webView;

    private BahamutAccount bahamut;

    /**
     * True only while the most recently started page's URL ends with the receipt suffix; reset on
     * every page start.
     */
    private boolean shouldShowQuitDialog = false;

    private BaseActivity activity;

    public static AgeAuthenticationFragment newInstance(String url)
    {
        Bundle bundle = StringFormatUtil.createStringBundle(KEY_URL, url);

        AgeAuthenticationFragment fragment = new AgeAuthenticationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String getCookieString(Cookie cookie)
    {
        // A new formatter is made on each call; an expiry of epoch millisecond 0 formats as Thu,
        // 01-Jan-1970 00:00:00 GMT.
        DateFormat dateFormat = new SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.US);
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone(COOKIE_TIME_ZONE_GMT));
        Date expiresDate = new Date(cookie.expiresAt());

        // Path and Domain are fixed values, not taken from the cookie itself.
        return PathBuilderHelpers.newConcatBuilder(cookie.name() + "=" + cookie.value() + ";", "Expires=")
                .append(dateFormat.format(expiresDate))
                .append(";")
                .toString()
                .concat("Path=/;Domain=site.example");
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(View view)
    {
        webView = view.findViewById(R.id.webview);
        webView.setWebViewClient(new AgeAuthenticationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // settings
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the loaded pages' scripts can run and keep
        // state.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // mixed mode
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        MobileAds.registerWebView(webView);
    }

    private void loadWebView()
    {
        // Cookies are synced before loadUrl so the first request already carries them.
        String url = getArguments().getString(KEY_URL);
        syncCookie(url);
        webView.loadUrl(url);
    }

    private void syncCookie(String targetUrl)
    {
        // copy the account cookies and device info into the WebView cookie store
        List<Cookie> ckList = this.bahamut.getCookieStore().getCookies();
        Context context = this.activity;
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every WebView cookie, not just this site's, before the account cookies are
        // written, so cookies left from earlier sessions do not remain.
        cookieManager.removeAllCookie();
        for (int i = 0; i < ckList.size(); i++)
            cookieManager.setCookie(targetUrl, getCookieString(ckList.get(i)));

        // The app's version code is formatted with %d, followed by the domain and path attributes.
        cookieManager.setCookie(
            targetUrl,
            String.format(Locale.US, "ckAndroidVersion=%d%s", Static.getAppVersionCode(this.activity), ";domain=site.example;path=/;"));
        cookieManager.setCookie(targetUrl, "ckAndroidPackage=" + Static.getAppPackageName(this.activity) + ";domain=site.example;path=/;");
        cookieManager.setCookie(
            targetUrl,
            "ckBahamutAppInstanceId=" + InstanceID.getInstance(this.activity).getId() + ";domain=site.example;path=/;");
        // Flushes the cookie changes through the legacy sync manager created above.
        CookieSyncManager.getInstance().sync();
    }

    public WebView getWebView()
    {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Activity and account are captured here, before onViewCreated runs loadWebView, which
        // needs both.
        this.activity = (BaseActivity) getActivity();
        this.bahamut = BahamutAccount.getInstance(this.activity);
        return inflater.inflate(R.layout.webview, container, false);
    }

    @Override
    public void onDestroyView()
    {
        // The WebView is detached from its parent before about:blank and destroy; the field is
        // nulled, so getWebView returns null from then on.
        if (webView != null)
        {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl(URL_BLANK_PAGE);
            webView.destroy();
            webView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
        loadWebView();
    }

    public void refresh()
    {
        // Uses the page currently shown, so its cookies are refreshed; needs a live WebView,
        // between onViewCreated and onDestroyView.
        syncCookie(webView.getUrl());
        webView.reload();
    }

    public boolean shouldShowQuitDialog()
    {
        return shouldShowQuitDialog;
    }

    public class AgeAuthenticationWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            hideProgress(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            if (url.endsWith(URL_HINET_RECEIPT_SUFFIX))
                shouldShowQuitDialog = true;
            else
                shouldShowQuitDialog = false;
            // Shown on every page start and hidden again in onPageFinished.
            showProgress(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // While logged out, every navigation is cancelled by returning true and login starts;
            // when logged in, false lets the WebView load the URL itself.
            if (!AgeAuthenticationFragment.this.bahamut.isLogged())
            {
                AgeAuthenticationFragment.this.bahamut.login(activity);
                return true;
            }
            return false;
        }

        private void hideProgress(View view)
        {
            // The progress view is found by id under the WebView's parent, so the layout must
            // place it there or this lookup yields null.
            ViewGroup parent = (ViewGroup) view.getParent();
            View progress = parent.findViewById(R.id.progress_view);
            progress.setVisibility(View.INVISIBLE);
        }

        private void showProgress(View view)
        {
            ViewGroup parent = (ViewGroup) view.getParent();
            View progress = parent.findViewById(R.id.progress_view);
            progress.setVisibility(View.VISIBLE);
        }
    }
}
