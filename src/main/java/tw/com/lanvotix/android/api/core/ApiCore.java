/*
 * Sends GET and POST requests through an OkHttpClient that a subclass supplies, either blocking,
 * queued, or via a one-shot RxJava Observable, and routes every outcome back to an IApiCallback.
 * The constructor runs init, which builds the client, a main-thread Handler, a network listener
 * and the package info. initHeader must then run before any request, because buildRequest reuses
 * the single Request.Builder it creates. Each URL is moved onto the cookie store's host, and
 * params become query strings, form bodies or multipart bodies. Results pass through
 * handleResponse and handleFailure, which log, show toasts and usually deliver the callback on the
 * main thread.
 */
package tw.com.lanvotix.android.api.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.account.R;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.api.callback.IApiCallback;
import tw.com.lanvotix.android.api.store.CookieStore;
import tw.com.lanvotix.android.exception.BahaBusyException;
import tw.com.lanvotix.android.util.DevLog;

import unnamed.PathBuilderHelpers;

/**
 * Abstract only so that subclasses provide the OkHttpClient through initOkHttpClient; everything
 * else is implemented here.
 */
public abstract class ApiCore {
    public static final String DEFAULT_URL = "https://api.portal.example/";
    public static final String API_ID_CHECK = DEFAULT_URL + "user/v1/id_check.php";
    public static final String API_EMAIL_REGISTER = DEFAULT_URL + "user/v1/email_register.php";
    public static final String API_SET_PASSWORD = "https://user.portal.example/editPasswd_ssl.php";

    public static final String API_TWO_STEP_CHECK = DEFAULT_URL + "user/v1/login_precheck.php";
    public static final String API_DO_LOGIN = DEFAULT_URL + "mobile_app/user/v4/do_login.php";
    public static final String API_RENEW_TOKEN = DEFAULT_URL + "mobile_app/user/v2/renew_login_token.php";
    public static final String API_LOGOUT = DEFAULT_URL + "mobile_app/user/v1/logout.php";

    public static final String API_SOCIAL_LIST = DEFAULT_URL + "user/v1/social_list.php";
    public static final String API_SOCIAL_BIND = DEFAULT_URL + "user/v1/social_bind.php";
    public static final String API_SOCIAL_CHECK = DEFAULT_URL + "user/v1/social_check.php";
    public static final String API_SOCIAL_LOGIN = DEFAULT_URL + "user/v1/social_login.php";
    public static final String API_SOCIAL_REGISTER = DEFAULT_URL + "user/v1/social_register.php";
    public static final String API_SOCIAL_UNBIND = DEFAULT_URL + "user/v1/social_unbind.php";
    public static final String API_SOCIAL_UNLOCK = DEFAULT_URL + "user/v1/social_unlock.php";

    public static final String API_QRCODE_REQUIRE_LINK = DEFAULT_URL + "user/v1/link_login_request.php";
    public static final String API_QRCODE_LOGIN = DEFAULT_URL + "user/v1/link_login.php";
    public static final String API_QRCODE_AUTHORIZE = DEFAULT_URL + "user/v1/link_login_authorize.php";
    public static final String API_QRCODE_LOGIN_INFO = DEFAULT_URL + "user/v1/link_login_info.php";

    public static final int DEFAULT_TIMEOUT = 20 * 1000;
    public static final String HEADER_USER_AGENT = "User-Agent";

    protected static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    protected static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
    protected static final MediaType MEDIA_TYPE_GIF = MediaType.parse("image/gif");
    protected static final MediaType MEDIA_TYPE_DEFAULT = MediaType.parse("application/octet-stream");

    public static final String HEADER_ANDROID = "X-Bahamut-App-Android";
    public static final String HEADER_VERSION = "X-Bahamut-App-Version";
    /**
     * Instance field read by getHeaderUserAgent; subclasses change the agent by overriding that
     * getter, not this field.
     */
    private String DEFAULT_USER_AGENT = "AppClient (https://www.portal.example/)";
    protected Handler mainHandler;
    protected CompositeDisposable compositeDisposable;
    protected ConnectivityManager connectivityManager;
    protected ConnectivityManager.NetworkCallback connectCallback;
    protected Context context;
    protected OkHttpClient okHttpClient;
    protected CookieStore cookieStore;
    /**
     * Stays null until the first initHeader, which is why every getter below null-checks it; it is
     * written only under the instance lock.
     */
    protected volatile HashMap<String, String> headerMap;
    /**
     * One builder is shared by all requests: each buildRequest overwrites its url and method,
     * while headers set here carry over to every later request.
     */
    protected Request.Builder okHttpRequestBuilder;
    protected PackageInfo packageInfo;
    /**
     * On API 24 and above only the network callback changes this, so checkNetworkConnected reports
     * false until onAvailable first fires.
     */
    protected boolean isNetworkConnected = false;


    /**
     * init calls the abstract initOkHttpClient before the subclass constructor body runs, so a
     * subclass implementation cannot rely on its own fields being set yet.
     */
    public ApiCore(Context context, CookieStore cookieStore) {
        this.context = context;
        this.cookieStore = cookieStore;
        init();
    }

    public abstract OkHttpClient initOkHttpClient();

    public void init() {
        // Posting through this handler lets OkHttp's background threads show toasts and deliver
        // callbacks on the UI thread.
        mainHandler = new Handler(context.getMainLooper());
        compositeDisposable = new CompositeDisposable();
        okHttpClient = initOkHttpClient();

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 24 no callback is registered; checkNetworkConnected polls the active network
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (connectivityManager != null) {
                this.connectCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        onConnectChange(true, network);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        onConnectChange(false, network);
                    }
                };
                // Only API level R (30) takes the guarded path that catches SecurityException;
                // other levels register directly.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                    registerNetworkCallbackAndroid11();
                } else {
                    connectivityManager.registerDefaultNetworkCallback(this.connectCallback);
                }
            }
        }
        try {
            // If the lookup fails, packageInfo stays null and the package and version headers
            // become "Error".
            packageInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            DevLog.logError("init packageInfo: " + e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.R)
    private void registerNetworkCallbackAndroid11() {
        try {
            connectivityManager.registerDefaultNetworkCallback(this.connectCallback);
        } catch (SecurityException e) {
            // registration can be refused on Android 11; treat the network as connected
            this.isNetworkConnected = true;
            this.connectCallback = null;
        }
    }

    /**
     * The network argument is ignored; subclasses may override this to react to changes.
     */
    public void onConnectChange(boolean connected, Network network) {
        this.isNetworkConnected = connected;
    }

    /**
     * Does nothing when registration failed on Android 11, because connectCallback was set to null
     * there.
     */
    public void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (this.connectCallback != null) {
                connectivityManager.unregisterNetworkCallback(this.connectCallback);
            }
        }
    }

    /**
     * Returns true below API 24 when no ConnectivityManager exists, so requests are never blocked
     * for lack of the service.
     */
    public boolean checkNetworkConnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return isNetworkConnected;
        } else {
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                isNetworkConnected = networkInfo != null && networkInfo.isConnected();
                return isNetworkConnected;
            }
            return true;
        }
    }

    /**
     * Cancels every queued and running call on the current client's dispatcher. A disposed
     * CompositeDisposable cannot be reused.
     */
    public void cancelRequest() {
        okHttpClient.dispatcher().cancelAll();
        compositeDisposable.dispose();
    }

    /**
     * The first call seeds headerMap from the defaults. Later calls reuse the stored values, so
     * values written by updateHeader survive a rebuild.
     */
    public synchronized void initHeader() {
        String userAgent, packageName, version;
        if (headerMap == null) {

            userAgent = getHeaderUserAgent();
            packageName = getHeaderPackageName();
            version = getHeaderVersion();

            headerMap = new HashMap<>();
            headerMap.put(HEADER_USER_AGENT, userAgent);
            headerMap.put(HEADER_ANDROID, packageName);
            headerMap.put(HEADER_VERSION, version);

        } else {
            userAgent = getCurrentUserAgent();
            packageName = getCurrentPackageName();
            version = getCurrentHeaderVersion();

        }

        // DEFAULT_URL only gives the builder a valid starting url, because buildRequest replaces
        // it every time.
        okHttpRequestBuilder = new Request.Builder()
                .url(HttpUrl.parse(DEFAULT_URL))
                .removeHeader(HEADER_USER_AGENT)
                .addHeader(HEADER_USER_AGENT, userAgent)
                .addHeader(HEADER_ANDROID, packageName)
                .addHeader(HEADER_VERSION, version);
        // header() replaces rather than appends, so every map entry ends up exactly once. For
        // example, after updateHeader("X-Token", "abc") a rebuild still sends X-Token: abc with
        // the three base headers.
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            okHttpRequestBuilder.header(entry.getKey(), entry.getValue());
        }

    }

    /**
     * Synchronized with updateHeader so a header change cannot interleave with a build. A null
     * body means GET, and anything else is sent as POST.
     */
    private synchronized Request buildRequest(HttpUrl url, RequestBody body) {
        if (body == null) {
            return okHttpRequestBuilder.url(url).get().build();
        }
        return okHttpRequestBuilder.url(url).post(body).build();
    }

    /**
     * Returns the live map. Edits made through it reach requests only after the next initHeader,
     * unlike updateHeader.
     */
    public Map<String, String> getHeader() {
        return headerMap;
    }

    public String getCurrentUserAgent() {
        if (headerMap != null) {
            return headerMap.get(HEADER_USER_AGENT);
        }
        return "";
    }

    public String getCurrentPackageName() {
        if (headerMap != null) {
            return headerMap.get(HEADER_ANDROID);
        }
        return "";
    }

    public String getCurrentHeaderVersion() {
        if (headerMap != null) {
            return headerMap.get(HEADER_VERSION);
        }
        return "";
    }

    /**
     * Silently ignored before initHeader. Removing before adding keeps a single value per key in
     * both the map and the builder.
     */
    public synchronized void updateHeader(String key, String value) {
        if (headerMap != null && okHttpRequestBuilder != null) {
            headerMap.put(key, value);
            okHttpRequestBuilder.removeHeader(key);
            okHttpRequestBuilder.addHeader(key, value);
        }
    }

    public String getHeaderUserAgent() {
        return DEFAULT_USER_AGENT;
    }

    public String getHeaderPackageName() {
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return "Error";
    }

    /**
     * versionCode is sent as its decimal string, or "Error" when package info could not be read.
     */
    public String getHeaderVersion() {
        if (packageInfo != null) {
            return String.valueOf(packageInfo.versionCode);
        }
        return "Error";
    }

    /**
     * Queued on OkHttp's dispatcher through the Firebase performance wrapper. The result arrives
     * through createApiCallback on a background thread and is then posted to the main thread
     * unless the callback asks otherwise.
     */
    public void get(String url, RequestParams params, final IApiCallback callback) {
        Request request = buildRequest(createGetUrl(url, params), null);
        Call call = okHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, createApiCallback(url, params, callback));
    }

    /**
     * HttpUrl.parse returns null for a malformed url, which throws here. Each entry becomes a
     * query parameter after chargeCollectionsParams runs. Every call goes to the cookie store's
     * host, so the login cookies go with it.
     */
    public HttpUrl createGetUrl(String url, RequestParams params) {
        // Scheme, port, path and query of url are kept and only the host is swapped, so
        // API_SET_PASSWORD keeps its editPasswd_ssl.php path but is sent to the
        // CookieStore.COOKIE_URL host.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder().host(HttpUrl.get(CookieStore.COOKIE_URL).host());
        if (params != null) {
            params.chargeCollectionsParams();
            Set<Map.Entry<String, String>> records = params.entrySet();
            for (Map.Entry<String, String> entry : records) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return urlBuilder.build();
    }

    /**
     * Blocks the calling thread, and the callback runs on that same thread. Any exception,
     * including one thrown inside onApiResponse, is caught and routed to handleFailure.
     */
    public void getSync(String url, RequestParams params, final IApiCallback callback) {
        Request request = buildRequest(createGetUrl(url, params), null);
        Call call = okHttpClient.newCall(request);

        try {
            Response response = FirebasePerfOkHttpClient.execute(call);
            handleResponse(true, url, params, response, callback);
        } catch (Exception e) {
            handleFailure(true, url, params, e, callback);
        }
    }

    /**
     * Parameters go in the body, so createGetUrl gets null params and only rewrites the host.
     * Multipart is used when RequestParams reports multi data, and otherwise a url-encoded form.
     */
    public void post(String url, RequestParams params, IApiCallback callback) {
        RequestBody requestBody;
        if (params != null && params.isMultiDataExist()) {
            requestBody = createMultiBody(params);
        } else {
            requestBody = createPostBody(params);
        }
        Request request = buildRequest(createGetUrl(url, null), requestBody);
        Call call = okHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, createApiCallback(url, params, callback));
    }

    /**
     * Enqueues an already built request with its own Callback, bypassing createApiCallback.
     */
    public void callApi(RequestPack requestPack) {
        Call call = okHttpClient.newCall(requestPack.request);
        FirebasePerfOkHttpClient.enqueue(call, requestPack.callback);
    }

    /**
     * Unlike post, always sends a url-encoded form body, even when params carry files or streams.
     */
    public void postSync(String url, RequestParams params, final IApiCallback callback) {
        Request request = buildRequest(createGetUrl(url, null), createPostBody(params));
        Call call = okHttpClient.newCall(request);

        try {
            Response response = FirebasePerfOkHttpClient.execute(call);
            handleResponse(true, url, params, response, callback);
        } catch (Exception e) {
            handleFailure(true, url, params, e, callback);
        }
    }

    /**
     * Subscribing right away makes the Observable build and enqueue the request at once. The
     * returned Disposable is not added to compositeDisposable, and subscriber errors go to an
     * empty consumer.
     */
    public Disposable getOb(String url, RequestParams params, final IApiCallback callback) {
        return Observable.create((emitter) -> {
            emitter.onNext(new RequestPack(
                    buildRequest(createGetUrl(url, params), null),
                    createObApiCallback(emitter, callback)));
        }).subscribe((requestPack) -> {
            callApi((RequestPack) requestPack);
        }, Functions.emptyConsumer(), Functions.EMPTY_ACTION);
    }

    /**
     * Picks the body the same way post does, but inside the Observable, so building happens on
     * subscription.
     */
    public Disposable postOb(String url, RequestParams params, final IApiCallback callback) {
        return Observable.create((emitter) -> {

            RequestBody requestBody;
            if (params != null && params.isMultiDataExist()) {
                requestBody = createMultiBody(params);
            } else {
                requestBody = createPostBody(params);
            }

            Request request = buildRequest(createGetUrl(url, null), requestBody);

            emitter.onNext(new RequestPack(request, createObApiCallback(emitter, callback)));
        }).subscribe((requestPack) -> {
            callApi((RequestPack) requestPack);
        }, Functions.emptyConsumer(), Functions.EMPTY_ACTION);
    }

    /**
     * Null params give an empty form body rather than an error.
     */
    public FormBody createPostBody(RequestParams params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            params.chargeCollectionsParams();
            Set<Map.Entry<String, String>> records = params.entrySet();
            for (Map.Entry<String, String> entry : records) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }


    /**
     * Parts are added in a fixed order: plain fields first, then files, then streams.
     */
    public MultipartBody createMultiBody(RequestParams params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            params.chargeCollectionsParams();

            Set<Map.Entry<String, String>> records = params.entrySet();
            for (Map.Entry<String, String> entry : records) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }

            if (params.isFileExist()) {
                Set<String> keyList = params.getFileKeySet();
                for (String key : keyList) {
                    File[] files = params.getFiles(key);
                    for (File file : files) {
                        MediaType mediaType = parseMediaType(file.getName());
                        // The file is read when OkHttp writes the body, not here, so it must still
                        // exist when the request is sent.
                        builder.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
                    }
                }
            }

            if (params.isStreamExist()) {
                Set<String> keyList = params.getInputStreamKeySet();
                // An IOException on one key drops the rest of that key's streams but continues
                // with the next key.
                for (String key : keyList) {
                    try {
                        InputStream[] inputStreams = params.getInputStreams(key);
                        for (InputStream stream : inputStreams) {
                            // Each stream is read fully into memory now, and the key doubles as
                            // the part's filename.
                            builder.addFormDataPart(key, key, RequestBody.create(MEDIA_TYPE_DEFAULT, parseToByteArray(stream)));
                        }
                    } catch (IOException e) {
                        DevLog.logError(e.getMessage());
                    }
                }
            }
        }
        return builder.build();
    }

    /**
     * Only the text after the last dot is tested, lowercased, with contains. "photo.PNG" gives
     * PNG, "a.jpg.bak" gives "bak" and falls back to octet-stream, and a name with no dot also
     * falls back.
     */
    public MediaType parseMediaType(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            String[] split = filename.split("\\.");
            if (split.length >= 2) {
                String str = split[split.length - 1].toLowerCase();
                if (str.contains("png")) {
                    return MEDIA_TYPE_PNG;
                } else if (str.contains("gif")) {
                    return MEDIA_TYPE_GIF;
                } else if (str.contains("jpg") || str.contains("jpeg")) {
                    return MEDIA_TYPE_JPG;
                }
            }
        }
        return MEDIA_TYPE_DEFAULT;
    }

    /**
     * Reads 1 KB at a time until read returns -1. The stream is left open, so closing it stays
     * with the caller.
     */
    public byte[] parseToByteArray(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }
        byte[] responseArray = outputStream.toByteArray();
        outputStream.flush();
        return responseArray;
    }

    /**
     * Used by get and post. OkHttp calls these methods on a background thread, hence isSyncCall
     * false, which lets postResponse and postFailure hop to the main thread.
     */
    public Callback createApiCallback(final String url, final RequestParams params, final IApiCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(false, url, params, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(false, url, params, response, callback);
            }
        };
    }


    /**
     * Logs without url or params because it passes "" and null. On failure the emitter gets
     * onError, which getOb and postOb swallow, before onComplete.
     */
    public Callback createObApiCallback(ObservableEmitter<Object> emitter, IApiCallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(false, "", null, e, callback);
                emitter.onError(e);
                emitter.onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(false, "", null, response, callback);
                emitter.onComplete();
            }
        };
    }

    /**
     * Connectivity is read first so that both the toast choice and the log use the same snapshot.
     */
    public void handleFailure(boolean isSyncCall, String url, RequestParams params, Exception e, IApiCallback callback) {
        boolean networkConnected = checkNetworkConnected();

        // A busy server sends the user to the busy page and returns early, with no callback, toast
        // or log.
        if (e instanceof BahaBusyException) {
            BahamutAccount.getInstance(context).toBusyPage(context, e.getMessage());
            return;
        }

        // A null callback still gets a toast, while a silent callback only suppresses the toast.
        // When e is null and the network is up, showExceptionMessage shows nothing and the
        // callback receives a null exception.
        if (callback != null) {
            if (!callback.isSilent()) {
                if (networkConnected) {
                    showExceptionMessage(e);
                } else {
                    showDisconnectMessage();
                }
            }
            postFailure(isSyncCall, e, networkConnected, callback);
        } else {
            if (networkConnected) {
                showExceptionMessage(e);
            } else {
                showDisconnectMessage();
            }
        }

        DevLog.logApiError(PathBuilderHelpers.newConcatBuilder(url, " & params:")
                .append(params != null ? params.toString() : "null").append(" \nisNetworkConnected:")
                .append(networkConnected).append(" & exception:").append(e).toString());
    }

    public void handleResponse(boolean isSyncCall, String url, RequestParams params, Response response, IApiCallback callback) throws IOException {
        // 2xx and 3xx count as responses. A 503 becomes a BahaBusyException, but a 500 or 404
        // passes a null exception into handleFailure.
        if ((!response.isSuccessful() && !response.isRedirect())) {
            handleFailure(isSyncCall, url, params, response.code() > 500 ? new BahaBusyException(context) : null, callback);
        } else if (callback != null) {
            // The body is read only when a callback exists, and it can be read just once, so the
            // same string feeds the callback and the log.
            String responseBody = response.body() != null ? response.body().string() : "";
            postResponse(isSyncCall, responseBody, callback);

            String moreLog = responseBody;
            try {
                // Reserializing the JSON and stripping backslashes makes the log readable:
                // {"a":"x/y"} is printed by org.json as x\/y and logged back as x/y. Non-JSON
                // bodies are logged as received.
                moreLog = new JSONObject(responseBody).toString().replace("\\", "");
            } catch (JSONException ignored) {
            }
            DevLog.logApi(PathBuilderHelpers.newConcatBuilder(url, " & params:")
                    .append(params != null ? params.toString() : "null")
                    .append(" \nresponse:")
                    .append(moreLog).toString());
        }
        // Closing the body releases the connection on every path, including failures and null
        // callbacks.
        if (response.body() != null) {
            response.body().close();
        }
    }


    public void postFailure(boolean isSyncCall, Exception exception, boolean networkConnected, IApiCallback callback) {
        // Callers guarantee a non-null callback. Synchronous calls and callbacks that ask for it
        // run on the current thread, and the rest are posted to the main thread.
        if (isSyncCall || callback.isHandleThread()) {
            callback.onApiFailure(context, exception, networkConnected);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onApiFailure(context, exception, networkConnected);
                }
            });
        }
    }

    public void postResponse(boolean isSyncCall, String response, IApiCallback callback) {
        // Mirrors postFailure's thread choice so responses and failures for one callback arrive on
        // the same kind of thread.
        if (isSyncCall || callback.isHandleThread()) {
            callback.onApiResponse(context, response);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onApiResponse(context, response);
                }
            });
        }
    }

    public void showExceptionMessage(Exception e) {
        // The exception's text is never shown; a non-empty message only triggers the generic
        // server-error string.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            showToast(R.string.ba_server_error);
        }
    }

    public void showDisconnectMessage() {
        showToast(R.string.ba_networking_error);
    }

    private void showToast(int resId) {
        showToast(context.getString(resId));
    }

    private void showToast(String string) {
        // Posted to the main thread because Toast must be shown there and this is reached from
        // OkHttp threads.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setTimeOut(long second) {
        // The argument is applied as milliseconds, so 5000 gives a five-second connect timeout.
        // The client is replaced, so only later calls use it.
        okHttpClient = okHttpClient.newBuilder()
                .connectTimeout(second, TimeUnit.MILLISECONDS)
                .build();
    }

    public void setTimeOut(long connectTimeout, long readTimeout, long writeTimeout) {
        // All three values are milliseconds. Calls already made keep the previous client's
        // timeouts.
        okHttpClient = okHttpClient.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Returns null if the algorithm is missing or init fails, so callers must handle a null
     * context.
     */
    public SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // null trust managers make the platform's default certificate validation apply
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sslContext;
    }


    /**
     * Carries a built Request and its Callback together so the Observable in getOb and postOb can
     * hand both to callApi in one emission.
     */
    public class RequestPack {
        Request request;
        Callback callback;

        public RequestPack(Request request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }

        public Callback getCallback() {
            return callback;
        }

        public Request getRequest() {
            return request;
        }
    }
}
