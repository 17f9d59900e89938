/*
 * Shows a web page in a WebView inside a fragment, carries the signed-in account's cookies over to
 * it, and lets the page pick images and close the host activity. newInstance stores the URL in the
 * arguments. onCreateView captures the activity and account, then onViewCreated runs initWebView
 * before loadWebView, which copies cookies into the WebView cookie store before loading the URL.
 * When page script calls closeWebview on the injected object, a message goes to WebViewHandler,
 * which finishes the activity on the main thread. A file input on the page hands its callback to
 * onShowFileChooser, and onActivityResult returns the picked image through it, while onDestroyView
 * destroys the WebView and drops pending handler messages.
 */
package tw.com.lanvotix.android.animad;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

import unnamed.StringFormatUtil;

public class IssueReportFragment extends BaseFragment {
    public static final String TAG = IssueReportFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the page URL and loadWebView reads it back.
     */
    private static final String KEY_URL = "url";
    /**
     * Global name through which page script reaches WebViewJavascriptInterface, for example to
     * call closeWebview.
     */
    private static final String JS_INTERFACE_BAHAMUT = "BahamutJs";
    private static final String URL_BLANK_PAGE = "about:blank";
    private static final String COOKIE_TIME_ZONE_GMT = "GMT";
    /**
     * Pattern for the Expires attribute written by getCookieString; with the GMT zone and US
     * locale an expiry of 0 ms formats as Thu, 01-Jan-1970 00:00:00 GMT.
     */
    private static final String COOKIE_DATE_FORMAT = "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'";

    /**
     * Set in onCreateView; syncCookie reads both this and the account, so the page can only be
     * loaded after the view has been created.
     */
    private BaseActivity activity;
    private BahamutAccount bahamut;

    private WebviewBinding viewBinding;
    private WebView webView;
    /**
     * Created in initWebView and shared with the JavaScript interface; onDestroyView clears its
     * queue and nulls it.
     */
    private WebViewHandler webViewHandler;

    /**
     * Offsets the WebView's top through EdgeToEdge; onViewCreated calls this only when
     * DeviceHelper reports the newer platform release.
     */
    private void applyEdgeToEdgePadding() {
        EdgeToEdge.applyTopMargin(viewBinding.webview, null);
    }

    /**
     * Turns an OkHttp cookie into a Set-Cookie style string for CookieManager: name=value, an
     * Expires date from expiresAt in milliseconds, path / and a fixed domain. A new formatter is
     * built on each call, and the US locale keeps day and month names in English whatever the
     * device language.
     */
    private String getCookieString(final Cookie c) {
        SimpleDateFormat sdf = new SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(COOKIE_TIME_ZONE_GMT));

        Date expire = new Date(c.expiresAt());

        return new StringBuilder()
                .append(c.name()).append("=").append(c.value()).append(";")
                .append("Expires=").append(sdf.format(expire)).append(";")
                .append("Path=/;")
                .append("Domain=videosite.example").toString();
    }

    /**
     * Must run before loadWebView, because it wires the clients, the script bridge and the
     * settings the page depends on. JavaScript and DOM storage are on, and the wide viewport with
     * overview mode fits the page to the screen width. Pinch zoom works while the on-screen zoom
     * buttons stay hidden, and the WebView is registered with the Mobile Ads SDK.
     */
    private void initWebView() {
        webView = this.viewBinding.webview;
        webView.setWebViewClient(new IssueReportWebViewClient());
        webView.setWebChromeClient(new IssueReportWebChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        this.webViewHandler = new WebViewHandler();
        // The handler is passed in so that calls arriving on the WebView's own thread can be
        // posted back to the main thread.
        webView.addJavascriptInterface(new WebViewJavascriptInterface(this.webViewHandler), JS_INTERFACE_BAHAMUT);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Replaces the default user agent entirely with an app identifier, the device's Android
        // release and a trailing wv marker.
        settings.setUserAgentString("Animad/1.19.0.2 (tw.com.lanvotix.android.animad; build: 422, Android "
                + Build.VERSION.RELEASE + ") wv");

        MobileAds.registerWebView(webView);
    }

    private void handleNotSupportDialogResult(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor ed = pref.edit();
                ed.putBoolean("show_file_chooser_not_support", false);
                ed.apply();
                break;
        }
    }

    /**
     * Reads the URL from the arguments, so the fragment must come from newInstance. The cookie
     * store is filled for that URL before loadUrl, so the very first request already carries the
     * cookies.
     */
    private void loadWebView() {
        String url = getArguments().getString(KEY_URL);
        syncCookie(url);

        webView.loadUrl(url);
    }

    /**
     * Puts the URL in the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static IssueReportFragment newInstance(String url) {
        Bundle arguments = StringFormatUtil.createStringBundle(KEY_URL, url);
        IssueReportFragment fragment = new IssueReportFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void showFileChooserNotSupportDialog() {
        DialogInterface.OnClickListener listener = (dialog, which) -> IssueReportFragment.this.handleNotSupportDialogResult(dialog, which);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_file_chooser_not_supported_pre21)
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .setNegativeButton(R.string.dialog_button_never_show, listener)
                .show();
    }

    /**
     * Replaces the WebView's cookies with the account's. Every existing cookie is removed, each
     * cookie from the account store is set for the URL, and then three app cookies add the version
     * code, package name and instance ID. CookieSyncManager.createInstance must run before
     * getInstance().sync(), which flushes the cookies so the next load sees them.
     */
    private void syncCookie(String url) {
        List<Cookie> cookies = bahamut.getCookieStore().getCookies();
        CookieSyncManager.createInstance(activity);
        final CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            cm.setCookie(url, getCookieString(cookies.get(i)));
        }

        cm.setCookie(url, String.format(Locale.US, "ckAndroidVersion=%s;domain=videosite.example;path=/;", Static.getAppVersionCode(activity)));
        cm.setCookie(url, String.format(Locale.US, "ckAndroidPackage=%s;domain=videosite.example;path=/;", Static.getAppPackageName(activity)));
        cm.setCookie(url, String.format(Locale.US, "ckBahamutAppInstanceId=%s;domain=videosite.example;path=/;", InstanceID.getInstance(activity).getId()));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Request code that onActivityResult matches to the image picker started by onShowFileChooser.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 0;

    /**
     * Pending callback from the page's file input; it is kept until the picker returns and then
     * set to null so it is answered only once.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Answers the pending file callback with the URIs parsed from the picker result. parseResult
     * gives null when the user cancels, and passing that on still completes the page's request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOOSER:
                if (null != fileChooserCallback) {
                    Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    fileChooserCallback.onReceiveValue(result);
                    fileChooserCallback = null;
                }
                break;
        }
    }

    /**
     * Captures the host activity and the account before inflating, so syncCookie can use them once
     * onViewCreated loads the page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (BaseActivity) getActivity();
        this.bahamut = BahamutAccount.getInstance(this.activity);

        this.viewBinding = WebviewBinding.inflate(inflater, container, false);
        return this.viewBinding.getRoot();
    }

    /**
     * Detaches the WebView from its parent, loads a blank page to stop the current one, then
     * destroys it. Clearing the handler's queue keeps a close message that is still queued from
     * finishing the activity after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if(null != webView) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl(URL_BLANK_PAGE);
            webView.destroy();
            webView = null;
        }
        if(null != webViewHandler) {
            webViewHandler.removeCallbacksAndMessages(null);
            webViewHandler = null;
        }
        super.onDestroyView();
    }

    /**
     * Sets up and loads the WebView on every view creation, so a fragment whose view is rebuilt
     * reloads the page with freshly synced cookies.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (DeviceHelper.isAtLeastVanillaIceCream()) {
            applyEdgeToEdgePadding();
        }

        this.initWebView();
        this.loadWebView();
    }

    /**
     * Keeps every navigation inside the WebView and shows progress_view while a page loads.
     */
    public class IssueReportWebViewClient extends WebViewClient {
        /**
         * Finds progress_view in the WebView's parent layout, so the layout must put both views
         * under the same ViewGroup.
         */
        private void hideProgress(final View view) {
            View progressView = ((ViewGroup) view.getParent()).findViewById(R.id.progress_view);
            progressView.setVisibility(View.INVISIBLE);
        }

        private void showProgress(final View view) {
            View progressView = ((ViewGroup) view.getParent()).findViewById(R.id.progress_view);
            progressView.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress(view);
        }
    }

    public class IssueReportWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            IssueReportFragment.this.fileChooserCallback = callback;

            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                callback.onReceiveValue(null);
            }

            return true;
        }
    }

    /**
     * Runs on the main thread and finishes the host activity when WebViewJavascriptInterface posts
     * MESSAGE_CLOSE.
     */
    public class WebViewHandler extends Handler {
        private static final int MESSAGE_CLOSE = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CLOSE:
                    getActivity().finish();
                    break;
            }
        }
    }

    public class WebViewJavascriptInterface {
        private WebViewHandler handler;

        public WebViewJavascriptInterface(WebViewHandler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void closeWebview() {
            // Called from page script on a WebView thread, so it only posts MESSAGE_CLOSE and
            // leaves finishing the activity to the handler on the main thread.
            Message message = this.handler.obtainMessage(WebViewHandler.MESSAGE_CLOSE);
            this.handler.sendMessage(message);
        }
    }
}
