/*
 * Hosts a WebView page for buying points, opened with a URL passed through newInstance. After the
 * view is created, initWebView configures the WebView and attaches PaymentWebViewClient.
 * loadWebView then copies the account's OkHttp cookies and three app cookies into the WebView
 * cookie store and loads the URL, and showIapAnnounce may show a notice dialog set by remote
 * config. The client intercepts navigation: LINE Pay links go to the LINE app or its store
 * listing, the home-page URL closes the activity, and a logged-out user is sent to log in. Each
 * page start updates the flag returned by shouldShowQuitDialog().
 */
package tw.com.lanvotix.android.animad;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.PreferenceManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import java.util.TimeZone;
import okhttp3.Cookie;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.databinding.LayoutIapAnnounceBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;

import unnamed.StringFormatUtil;

public class PaymentFragment extends BaseFragment {
    public static final String TAG = "PaymentFragment";

    /**
     * Cookie 日期格式
     */
    private static final String COOKIE_DATE_FORMAT = "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'";

    /**
     * Cookie 有效時區
     */
    private static final String COOKIE_TIME_ZONE_GMT = "GMT";

    /**
     * Fragment 輸入參數索引：購買點數網址
     */
    private static final String KEY_URL = "url";

    /**
     * Line 支付應用程式商店網址
     */
    private static final String LINE_PAY_MARKET_URI = "market://details?id=jp.naver.line.android";

    /**
     * Line 支付應用程式套件名稱
     */
    private static final String LINE_PAY_PACKAGE_NAME = "jp.naver.line.android";

    /**
     * Line 支付應用程式Launch回傳Result代碼
     */
    private static final int LINE_PAY_REQUEST_CODE = 1;

    /**
     * Line 支付應用程式支援版本號
     */
    private static final int LINE_PAY_SUPPORTED_VERSION = 230;

    /**
     * Line 支付應用程式網址前綴
     */
    private static final String LINE_PAY_URI_PREFIX = "line://pay/payment";

    private static final String URL_ANIMAD_HOME_PAGE = "https://video.portal.example/";

    private static final String URL_BLANK_PAGE = "about:blank";

    /**
     * 信用卡交易明細單據網址字尾
     */
    private static final String URL_HINET_RECEIPT_SUFFIX = "CreditOrderInfoFormPadMobile.jsp";

    /**
     * activity, bahamut and prefs are assigned in onCreateView, so every method that uses them
     * assumes onCreateView has already run.
     */
    private BaseActivity activity;
    private BahamutAccount bahamut;
    private SharedPreferences prefs;

    /**
     * 兌換點數網頁
     */
    private WebView webView;

    /**
     * 是否需顯示離開確認對話框（目前網頁為信用卡交易明細單據頁時為 true）
     */
    private boolean shouldShowQuitDialog = false;

    /**
     * Both buttons share one listener, but handleLineInstallConfirm acts only on the positive one;
     * setCancelable(false) means a button press is the only way for the user to close the dialog.
     */
    private void confirmLineInstall() {
        final DialogInterface.OnClickListener confirm = this::handleLineInstallConfirm;
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.linepay_app_name))
                .setMessage(getString(R.string.linepay_confirm_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_button_install), confirm)
                .setNegativeButton(getString(R.string.dialog_button_cancel), confirm)
                .show();
    }

    /**
     * 取得 Cookie 文字資料
     *
     * @param cookie
     *         Okhttp3 Cookie
     *
     * @return String
     */
    private String getCookieString(Cookie cookie) {
        // 取得 SimpleDateFormat
        SimpleDateFormat formatter = new SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.US);
        // 設定 GMT 時區
        formatter.setTimeZone(TimeZone.getTimeZone(COOKIE_TIME_ZONE_GMT));
        // 取得有效時間毫秒
        Date date = new Date(cookie.expiresAt());
        // 設定 Cookie 資料
        String cookieString = cookie.name()
                + "=" + cookie.value() + ";"
                + "Expires=" + formatter.format(date) + ";"
                + "Path=/;"
                + "Domain=portal.example";
        // 回傳 Cookie 資料
        return cookieString;
    }

    /**
     * 判斷是否有安裝Line支付應用程式
     *
     * @param uri
     *         String 格式的網址連結
     */
    private void handleLineUri(String uri) {
        // The installed versionCode must be at least LINE_PAY_SUPPORTED_VERSION: 230 or above
        // opens the payment URI directly, while 229 gets the install prompt, the same prompt shown
        // when the package is not found at all.
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(LINE_PAY_PACKAGE_NAME, 0);
            if (info.versionCode >= LINE_PAY_SUPPORTED_VERSION) {
                launchUri(uri);
            } else {
                confirmLineInstall();
            }
        } catch (PackageManager.NameNotFoundException e) {
            confirmLineInstall();
        }
    }

    /**
     * WebView初始化設定
     *
     * @param view
     *         View
     */
    private void initWebView(View view) {
        // The layout must contain R.id.webview; this assignment must come before loadWebView,
        // refresh and the client use the field.
        webView = view.findViewById(R.id.webview);

        // 設定為自訂義的 WebView Callback Class
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // 捲軸樣式
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 取得 WebSettings
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the payment pages, and compatibility mode
        // lets some insecure subresources load on secure pages, as a modern browser would.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // load web page at overview mode
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // zoom control is unavailable when built-in zoom mechanism is disabled
        settings.setDisplayZoomControls(false);
        // Built-in zoom stays on so pinch zooming still works, while setDisplayZoomControls(false)
        // above hides the on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);

        // 使用 Cache And Network
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // set user agent
        settings.setUserAgentString("Animad/1.19.0.2 (tw.com.lanvotix.android.animad; build: 422, Android "
                + Build.VERSION.RELEASE + ") wv");

        // google mobile ads
        MobileAds.registerWebView(webView);
    }

    /**
     * Only BUTTON_POSITIVE opens the store listing for the LINE package; the negative button falls
     * through the switch and the dialog just closes.
     */
    private void handleLineInstallConfirm(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                launchUri(LINE_PAY_MARKET_URI);
                break;
        }
    }

    /**
     * dialog and which are not read, since the positive button is the only one. If the checkbox is
     * ticked, the announce's last_modified_time (or "" when absent) is stored with the flag off,
     * so showIapAnnounce stays silent until that time changes. A logged-out user has the activity
     * finished once the notice is acknowledged.
     */
    private void handleIapAnnounceConfirm(LayoutIapAnnounceBinding viewBinding, JsonObject announceJson, DialogInterface dialog, int which) {
        if (viewBinding.confirmView.isChecked()) {
            String lastModifiedTime = announceJson.has("last_modified_time")
                    ? announceJson.get("last_modified_time").getAsString()
                    : "";
            saveNotShowAnnounceAgain(lastModifiedTime);
        }
        if (!bahamut.isLogged()) {
            activity.finish();
        }
    }

    /**
     * 於外部應用程式開啟網址
     *
     * @param uri
     *         String 格式的網址連結
     */
    private void launchUri(String uri) {
        // The activity is started for a result tagged LINE_PAY_REQUEST_CODE, both for a LINE Pay
        // URI and for the store listing URI.
        Uri parsedUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
        startActivityForResult(intent, LINE_PAY_REQUEST_CODE);
    }

    /**
     * 載入兌換點數網頁
     */
    private void loadWebView() {
        // Arguments must have been set through newInstance; otherwise getArguments() returns null
        // and this line throws. Cookies are synced before loadUrl so that the first request
        // already carries them.
        Bundle arguments = getArguments();
        String url = arguments.getString(KEY_URL);

        // same origin
        syncCookie(url);

        // load the url
        webView.loadUrl(url);
    }

    /**
     * 回傳 PaymentFragment 實體變數
     *
     * @param url
     *         String 購買點數連結
     *
     * @return PaymentFragment
     */
    public static PaymentFragment newInstance(String url) {
        // The URL is stored under KEY_URL, which loadWebView reads back; a fragment created
        // without this method has no arguments.
        Bundle bundle = StringFormatUtil.createStringBundle(KEY_URL, url);
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The one caller passes the announce's last_modified_time as versionName. Both values are
     * written in a single edit so they change together, and apply() writes them asynchronously.
     */
    private void saveNotShowAnnounceAgain(String versionName) {
        prefs.edit()
                .putBoolean("show_iap_announce", false)
                .putString("iap_announce_last_modified_time", versionName)
                .apply();
    }

    /**
     * 顯示 IAP 公告訊息
     */
    private void showIapAnnounce() {
        JsonObject announceJson = RemoteConfigManager.getInstance().getIapAnnounceJson();
        if (!announceJson.isJsonNull()) {
            try {
                boolean showAnnounceAgain = prefs.getBoolean("show_iap_announce", true);

                // The notice is shown when the flag is still true (its default) or when the stored
                // time differs from the remote one. For example, a stored "A" and a remote "B"
                // show it again even after the user opted out, while equal strings and a false
                // flag skip it. A missing last_modified_time counts as "".
                if (showAnnounceAgain || prefs.getString("iap_announce_last_modified_time", "")
                        .compareTo(announceJson.has("last_modified_time")
                                ? announceJson.get("last_modified_time").getAsString()
                                : "") != 0) {
                    // 顯示公告
                    String message = announceJson.has("message") ? announceJson.get("message").getAsString() : "";
                    // An empty or missing message means no dialog at all, even when the conditions
                    // above pass.
                    if (!TextUtils.isEmpty(message)) {
                        LayoutIapAnnounceBinding customView = LayoutIapAnnounceBinding.inflate(getLayoutInflater());
                        customView.getRoot().setBackgroundResource(R.color.card_background_color);
                        customView.messageView.setText(message);

                        String confirmMessage = announceJson.has("confirm_message") ? announceJson.get("confirm_message").getAsString() : "";
                        if (!TextUtils.isEmpty(confirmMessage)) {
                            // Without a confirm_message the checkbox keeps the text from its
                            // layout.
                            customView.confirmView.setText(confirmMessage);
                        }
                        DialogInterface.OnClickListener confirm = (dialog, which) ->
                                handleIapAnnounceConfirm(customView, announceJson, dialog, which);
                        // The dialog is not cancelable, so the positive button is the user's only
                        // way out, and the checkbox state is read when they press it.
                        new AlertDialog.Builder(activity, R.style.AppTheme_RoundCornerDialog)
                                .setView(customView.getRoot())
                                .setPositiveButton(R.string.dialog_button_confirm, confirm)
                                .setCancelable(false)
                                .show();
                    }
                }
            } catch (JsonIOException e) {
                // ignored
            }
        }
    }

    /**
     * 同步 Cookie
     */
    private void syncCookie(String url) {
        // get okhttp3 cookies
        List<Cookie> cookies = bahamut.getCookieStore().getCookies();

        // Old cookies are removed before the account cookies and the three app cookies are set;
        // moving the removal later would wipe them. sync() at the end pushes the result to
        // storage.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();

        // 清除所有舊 Cookie 內容
        cookieManager.removeAllCookie();

        // sync all cookies
        for (int i = 0; i < cookies.size(); i++) {
            // Each OkHttp cookie is rewritten with Path=/, Domain=portal.example and its expiry in
            // GMT with US day and month names; for example, expiresAt 0 gives Expires=Thu,
            // 01-Jan-1970 00:00:00 GMT.
            cookieManager.setCookie(url, getCookieString(cookies.get(i)));
        }

        // append app version
        cookieManager.setCookie(url, String.format(Locale.US, "ckAndroidVersion=%s;domain=portal.example;path=/;",
                Static.getAppVersionCode(activity)));

        // append app package name
        cookieManager.setCookie(url, "ckAndroidPackage=" + Static.getAppPackageName(activity) + ";domain=portal.example;path=/;");

        // append app instance id
        String appInstanceId = InstanceID.getInstance(activity).getId();
        // The instance ID is sent to the site as a cookie alongside the version code and package
        // name, under the same domain and path.
        cookieManager.setCookie(url, "ckBahamutAppInstanceId=" + appInstanceId + ";domain=portal.example;path=/;");

        // make sure cookies are really set
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns null before onViewCreated has run and after onDestroyView.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get activity
        activity = (BaseActivity) getActivity();

        // get account module
        bahamut = BahamutAccount.getInstance(activity);

        // get shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Only the layout is inflated here; WebView setup waits for onViewCreated, which depends
        // on the three fields set above.
        return inflater.inflate(R.layout.webview, container, false);
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent, pointed at a blank page, destroyed and set to
        // null, so getWebView returns null afterwards; the guard skips all of this when no WebView
        // was ever assigned.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.loadUrl(URL_BLANK_PAGE);
            webView.destroy();
            webView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initWebView assigns webView, which loadWebView uses, so their order cannot change;
        // showIapAnnounce runs last and reads prefs set in onCreateView.
        super.onViewCreated(view, savedInstanceState);

        // initialize web view
        initWebView(view);

        // load web view
        loadWebView();

        // show iap announce
        showIapAnnounce();
    }

    public void refresh() {
        // Cookies are rebuilt for the URL now shown, not the original argument, so the reload
        // carries fresh account cookies. This needs a live view, because webView is null outside
        // the view's lifecycle.
        syncCookie(webView.getUrl());

        webView.reload();
    }

    /**
     * Reflects the latest page start: true only while that page's URL ends with the receipt
     * suffix.
     */
    public boolean shouldShowQuitDialog() {
        return shouldShowQuitDialog;
    }

    /**
     * 網頁瀏覽事件處理
     */
    public class PaymentWebViewClient extends WebViewClient {
        private PaymentWebViewClient() {
        }

        /**
         * The progress view is looked up inside the WebView's parent ViewGroup, so the layout must
         * keep R.id.progress_view within that parent.
         */
        private void hideProgress(View view) {
            ViewGroup container = (ViewGroup) view.getParent();
            View progressView = container.findViewById(R.id.progress_view);
            progressView.setVisibility(View.INVISIBLE);
        }

        private void showProgress(View view) {
            ViewGroup container = (ViewGroup) view.getParent();
            View progressView = container.findViewById(R.id.progress_view);
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 每次載入網頁時依網址更新是否為交易明細單據頁
            shouldShowQuitDialog = url.endsWith(URL_HINET_RECEIPT_SUFFIX);

            showProgress(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!bahamut.isLogged()) {
                // 重新登入帳戶
                bahamut.login(activity);
            } else {
                if (url.startsWith(LINE_PAY_URI_PREFIX)) {
                    handleLineUri(url);
                } else if (url.equals(URL_ANIMAD_HOME_PAGE)) {
                    activity.finish();
                } else {
                    // load url
                    return false;
                }
            }
            return true;
        }
    }
}
