/*
 * Keeps the API host's login cookies in an OkHttp PersistentCookieJar backed by SharedPreferences,
 * mirrors the recognised ones into in-memory fields, and copies the jar into the WebView
 * CookieManager. sync() reads the jar and passes each cookie by name to a handleX method, which
 * sets a field and writes the value back to the jar. getCookieInfo() runs sync itself, while
 * isLogged() and the getters read the fields as they stand, so these are null until sync or the
 * setters run. Subclasses supply the three preference stores, and the constructors also subscribe
 * to login events on the event bus.
 */
package tw.com.lanvotix.android.api.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.operators.observable.ObservableFlatMap;
import io.reactivex.internal.operators.observable.ObservableFromArray;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import tw.com.lanvotix.android.event.BahaEvent;
import tw.com.lanvotix.android.event.BahaRxBus;
import tw.com.lanvotix.android.util.DevLog;

import unnamed.SharedHolders;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class CookieStore {

    public static final String COOKIE_URL = "https://api.lanvotix.com.tw";

    public static final String COOKIE_ID = "BAHAID";

    public static final String COOKIE_NICKNAME = "BAHANICK";

    public static final String COOKIE_RUNE = "BAHARUNE";

    public static final String COOKIE_ENUR = "BAHAENUR";

    public static final String COOKIE_ANDROID_VERSION = "ckAndroidVersion";

    @Deprecated
    public static final String COOKIE_ANDROID = "ckAndroid";

    public static final String COOKIE_ANDROID_ACCOUNT = "ckAndroidAccount";

    public static final String COOKIE_ANDROID_PACKAGE = "ckAndroidPackage";

    public static final String COOKIE_DOMAIN = "lanvotix.com.tw";

    public static final String COOKIE_PATH = "/";

    public static final String KEY_USERID = "userId";

    public static final String KEY_NICKNAME = "nickname";

    public static final String KEY_RUNE = "rune";

    public static final String KEY_ENUR = "enur";

    public static final String KEY_EXPIRES_TIME = "expiresTime";

    // Nine hours in seconds (9 * 3600 = 32400), compared with second-based timestamps in
    // checkTokenCheckTime.
    private static final int RUNE_EXPIRY_TIME = 9 * 60 * 60;

    private static final String SP_KEY_TOKEN_CHECK_TIME = "ba_checktime";

    // Starts false, so the subscribeLogEvent call in each constructor does nothing; periodic
    // logging begins only through setLogEnable(true).
    protected boolean logEnable = false;

    protected Context context;

    protected String userId;

    protected String nickName;

    protected String rune;

    protected String enur;

    // Formatted GMT expiry string taken from the last unrecognised cookie handled by sync;
    // getTokenCheckTime returns this value.
    protected String expiresTime;

    protected PersistentCookieJar cookieJar;

    protected SharedPreferences cookieSp;

    // Holds the last login account; clear() only wipes cookieSp, so this entry outlives a logout.
    protected SharedPreferences frozenSp;

    // Holds the token check time as epoch seconds under SP_KEY_TOKEN_CHECK_TIME.
    protected SharedPreferences logicSp;

    protected Disposable loginStateDs;

    protected Disposable debugDs;

    @SuppressWarnings("deprecation")
    public CookieStore(Context context) {
        // The init methods are overridable and run here, before any subclass constructor body, so
        // overrides may only rely on the context and constant values.
        this.context = context;
        this.cookieSp = initCookieSp(context);
        this.frozenSp = initFrozenSp(context);
        this.logicSp = initLogicSp(context);
        // The jar is built after cookieSp is set because its persistor writes cookies into that
        // store.
        this.cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(cookieSp));
        subscribeEvent();
        subscribeLogEvent();
    }

    public CookieStore(Context context, SharedPreferences cookieSp) {
        this.context = context;
        // The caller's store replaces initCookieSp here; the other two stores still come from the
        // subclass.
        this.cookieSp = cookieSp;
        this.frozenSp = initFrozenSp(context);
        this.logicSp = initLogicSp(context);
        this.cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this.cookieSp));
        subscribeEvent();
        subscribeLogEvent();
    }

    public abstract SharedPreferences initCookieSp(Context context);

    public abstract SharedPreferences initFrozenSp(Context context);

    public abstract SharedPreferences initLogicSp(Context context);

    // Stored without expiry under the fixed API address and COOKIE_DOMAIN.
    private void addCookieWithOutCheck(String key, String value) {
        List<Cookie> cookies = new ArrayList<>();
        cookies.add(createCookie(key, value));
        cookieJar.saveFromResponse(HttpUrl.parse(COOKIE_URL + "/"), cookies);
    }

    // Builds a Set-Cookie style string for the WebView with an expiry three months ahead, for
    // example "ckAndroidPackage=<pkg>;expires=...;path=/;domain=lanvotix.com.tw;".
    private String getCookieString(String name, String value) {
        String cookieString = name + "=" + value + ";";
        cookieString = cookieString + "expires=" + createExpireDate(3) + ";";
        cookieString = cookieString + "path=/;domain=" + COOKIE_DOMAIN + ";";
        return cookieString;
    }

    public void addCookie(String domain, String key, String value) {
        addCookie(createCookie(domain, key, value));
    }

    private String getCookieString(Cookie cookie) {
        String cookieString = cookie.name() + "=" + cookie.value() + ";";
        // The expiry is written in GMT with US day and month names so the WebView can parse it
        // whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        cookieString = cookieString + "expires=" + sdf.format(new Date(cookie.expiresAt())) + ";";
        // The domain is always COOKIE_DOMAIN, whatever domain the cookie itself carries.
        cookieString = cookieString + "path=/;domain=" + COOKIE_DOMAIN + ";";
        return cookieString;
    }

    // All cookies are saved against the API root address, whatever domain each cookie carries.
    public void addCookie(Cookie... cookies) {
        List<Cookie> cookieList = new ArrayList<>();
        Collections.addAll(cookieList, cookies);
        cookieJar.saveFromResponse(HttpUrl.parse(COOKIE_URL + "/"), cookieList);
    }

    public void addCookie(String key, String value) {
        addCookie(createCookie(key, value));
    }

    public void addCsrfVCodeCookie(String value) {
        addCsrfVCodeCookie("api.lanvotix.com.tw", value);
    }

    // The cookie has no expiry and is stored through addCookie against the API root address.
    public void addCsrfVCodeCookie(String domain, String value) {
        Cookie cookie = new Cookie.Builder()
                .domain(domain)
                .path("/")
                .name("ckAPP_VCODE")
                .value(value)
                .build();
        addCookie(cookie);
    }

    public void addNickNameCookie(String nickName) {

        // Null or empty names become "", so the stored cookie always has a value.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }

        this.nickName = nickName;

        String encodeStr = "";
        try {
            // URLEncoder turns spaces into "+" and "&" into "%26"; on the unreachable encoding
            // failure the value stays "".
            encodeStr = URLEncoder.encode(nickName, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        Calendar c = Calendar.getInstance();
        // Months are added on the local calendar, so the cookie lasts three calendar months, not a
        // fixed number of days.
        c.add(Calendar.MONTH, 3);
        addCookie(createCookie(COOKIE_NICKNAME, encodeStr, c.getTime().getTime()));
    }

    public boolean checkTokenCheckTime() {
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        // With no saved time the default 0 makes the difference equal to the current epoch
        // seconds, far above 32400, so a first check always returns true.
        long lastTokenCheckTime = logicSp.getLong(SP_KEY_TOKEN_CHECK_TIME, 0);
        return currentTimeSecond - lastTokenCheckTime > RUNE_EXPIRY_TIME;
    }

    // Resets the in-memory mirror and both the jar cache and its backing preferences; frozenSp,
    // logicSp and expiresTime keep their values.
    public void clear() {
        userId = null;
        nickName = null;
        rune = null;
        enur = null;
        cookieJar.clear();
        cookieSp.edit().clear().apply();
    }

    public void clearCookieManager() {
        // Removes every WebView cookie, not just those for COOKIE_URL; the null callback means
        // completion is not reported.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public void clearTokenCheckTime() {
        logicSp
                .edit()
                .remove(SP_KEY_TOKEN_CHECK_TIME)
                .apply();
    }

    public Cookie createCookie(String key, String value) {
        return createCookie(null, key, value);
    }

    // A null domain means COOKIE_DOMAIN; no expiry is set.
    public Cookie createCookie(String domain, String key, String value) {
        Cookie cookie = new Cookie.Builder()
                .domain(domain != null ? domain : COOKIE_DOMAIN)
                .path("/")
                .name(key)
                .value(value)
                .build();
        return cookie;
    }

    public Cookie createCookie(String name, String value, long expiryTimeMillis) {
        Cookie cookie = new Cookie.Builder()
                .domain(COOKIE_DOMAIN)
                .path("/")
                .expiresAt(expiryTimeMillis)
                .name(name)
                .value(value)
                .build();
        return cookie;
    }

    public long createExpireDateTimeInMillis(int amount) {
        // The GMT calendar only affects month arithmetic; the returned epoch millis are the same
        // instant, for example about three months from now when amount is 3.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.add(Calendar.MONTH, amount);
        return cal.getTimeInMillis();
    }

    public String createExpireDate(int amount) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, amount);
        // The date is formatted in GMT, so the text shifts from the local wall time by the
        // device's offset but names the same instant.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(cal.getTime());
    }

    public Bundle getCookieInfo() {
        // sync runs first so the bundle reflects the jar rather than stale fields; any missing
        // value is stored as null.
        sync();

        Bundle info = new Bundle();
        info.putString(KEY_USERID, userId);
        info.putString(KEY_NICKNAME, nickName);
        info.putString(KEY_RUNE, rune);
        info.putString(KEY_ENUR, enur);
        info.putString(KEY_EXPIRES_TIME, expiresTime);
        return info;
    }

    public PersistentCookieJar getCookieJar() {
        return cookieJar;
    }

    public SharedPreferences getCookieSp() {
        return cookieSp;
    }

    public List<Cookie> getCookies() {
        List<Cookie> cookieList = new ArrayList<>();
        if (cookieJar != null) {
            // Returns the jar's cookies that match the API root address, or an empty list if no
            // jar exists.
            cookieList = cookieJar.loadForRequest(HttpUrl.parse(COOKIE_URL + "/"));
        }
        return cookieList;
    }

    public String getEnur() {
        return enur;
    }

    public SharedPreferences getFrozenSp() {
        return frozenSp;
    }

    public String getLastLoginAccount() {
        return frozenSp.getString("lastUserId", null);
    }

    public SharedPreferences getLogicSp() {
        return logicSp;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRune() {
        return rune;
    }

    public String getTokenCheckTime() {
        return expiresTime;
    }

    public String getUserId() {
        return userId;
    }

    public void handleEnur(Cookie cookie) {
        enur = cookie.value();
        addCookieWithOutCheck(COOKIE_ENUR, enur);
    }

    public void handleNickName(Cookie cookie) {
        try {
            // The stored value is URL-decoded and then HTML entities are undone, for example
            // "a%26amp%3Bb" becomes "a&amp;b" and then "a&b".
            String decode = URLDecoder.decode(cookie.value(), "UTF-8");
            nickName = decode
                    .replace("&amp;", "&")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&#039;", "'");
            // Re-encodes and rewrites the cookie with a fresh three-month expiry, so "a&b" is
            // stored as "a%26b"; a decoding failure leaves nickName unchanged.
            addNickNameCookie(nickName);
        } catch (UnsupportedEncodingException ignored) {
        }
    }

    public void handleOtherCookie(Cookie cookie) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Each unrecognised cookie overwrites expiresTime, so the last such cookie in the jar's
        // list wins.
        expiresTime = sdf.format(new Date(cookie.expiresAt()));
    }

    public void handleRune(Cookie cookie) {
        rune = cookie.value();
        addCookieWithOutCheck(COOKIE_RUNE, rune);
    }

    public void handleUserId(Cookie cookie) {
        userId = cookie.value();
        addCookieWithOutCheck(COOKIE_ID, userId);
    }

    public boolean isLogged() {
        // Needs both rune and enur to be non-empty; userId is not consulted.
        return !TextUtils.isEmpty(rune)
                && !TextUtils.isEmpty(enur);
    }

    public void release() {
        // The constructor always subscribes, so loginStateDs is set; after release the store stops
        // adding the account cookie on login events.
        loginStateDs.dispose();
        if (debugDs != null) {
            debugDs.dispose();
        }
    }

    public void saveLastLoginAccount(String userId) {
        frozenSp.edit().putString("lastUserId", userId).apply();
    }

    // Stores whole epoch seconds so checkTokenCheckTime can compare them directly with
    // RUNE_EXPIRY_TIME.
    public void saveTokenCheckTime() {
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        logicSp
                .edit()
                .putLong(SP_KEY_TOKEN_CHECK_TIME, currentTimeSecond)
                .apply();
    }

    public void setEnur(String enur) {
        this.enur = enur;
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
        // Enabling starts the 20-second log only if it is not already running; disabling also
        // nulls debugDs so a later enable can subscribe again.
        if (enable) {
            subscribeLogEvent();
        } else if (debugDs != null) {
            debugDs.dispose();
            debugDs = null;
        }
    }

    public void setNickName(String nickName) {

        this.nickName = nickName;
    }

    public void setRune(String rune) {
        this.rune = rune;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void subscribeEvent() {
        // The null guard stops a second subscription if this is called again.
        if (loginStateDs == null) {
            loginStateDs = BahaRxBus.getDefault()
                    .toObservable(BahaEvent.LoginState.class)
                    .observeOn(SharedHolders.eventScheduler)
                    .subscribe(new Consumer<BahaEvent.LoginState>() {
                        @Override
                        public void accept(BahaEvent.LoginState loginState) {
                            // Only login events act; a logout event adds or removes nothing.
                            if (loginState.isLogin) {
                                // Stores the logged-in user id under COOKIE_ANDROID_ACCOUNT,
                                // expiring three months ahead.
                                addCookie(createCookie(CookieStore.COOKIE_ANDROID_ACCOUNT, loginState.userId, createExpireDateTimeInMillis(3)));
                            }
                        }
                    }, Functions.ON_ERROR_MISSING);
        }
    }


    public void subscribeLogEvent() {
        try {
            if (logEnable && debugDs == null) {
                // every 20 seconds: log the WebView cookies, then each cookie held by the jar
                Scheduler scheduler = SharedHolders.timerScheduler;
                ObjectHelper.requireNonNull(TimeUnit.SECONDS, "unit is null");
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                // The interval fires first after 20 seconds and then every 20 seconds on the
                // shared timer scheduler, logging the WebView cookie string for COOKIE_URL on each
                // tick.
                Observable<Long> ticks = new ObservableInterval(Math.max(0L, 20L), Math.max(0L, 20L), TimeUnit.SECONDS, scheduler)
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                DevLog.d("CookieManager: " + CookieManager.getInstance().getCookie(CookieStore.COOKIE_URL));
                            }
                        });
                // Turns each tick into a stream of the jar's current cookies: empty, a single
                // item, or the whole array.
                Function<Long, ObservableSource<Cookie>> toCookies = new Function<Long, ObservableSource<Cookie>>() {
                    @Override
                    public ObservableSource<Cookie> apply(Long aLong) {
                        Cookie[] cookies = getCookies().toArray(new Cookie[getCookies().size()]);
                        ObjectHelper.requireNonNull(cookies, "items is null");
                        if (cookies.length == 0) {
                            return Observable.empty();
                        }
                        if (cookies.length == 1) {
                            return Observable.just(cookies[0]);
                        }
                        return new ObservableFromArray<>(cookies);
                    }
                };
                int bufferSize = Observable.bufferSize();
                ObjectHelper.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
                ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                Observable<Cookie> cookieStream;
                // A source that yields one value at once would be mapped directly; otherwise
                // ObservableFlatMap merges each tick's cookie stream with no limit on concurrent
                // inner streams.
                if ((Object) ticks instanceof ScalarCallable) {
                    Long value = ((ScalarCallable<Long>) (Object) ticks).call();
                    cookieStream = value == null ? Observable.empty() : ObservableScalarXMap.scalarXMap(value, toCookies);
                } else {
                    cookieStream = new ObservableFlatMap<>(ticks, toCookies, false, Integer.MAX_VALUE, bufferSize);
                }
                // Each cookie is logged on its own line; errors go to RxJava's missing-error
                // handler.
                debugDs = cookieStream.subscribe(new Consumer<Cookie>() {
                    @Override
                    public void accept(Cookie cookie) {
                        DevLog.d("CookieStore: " + cookie.toString());
                    }
                }, Functions.ON_ERROR_MISSING);
            }
        } catch (Throwable throwable) {
            // Any failure is rethrown unchanged, checked or not, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    public void sync() {
        // Each recognised cookie is written back through addCookieWithOutCheck, so after sync
        // those four cookies sit under COOKIE_DOMAIN with no expiry.
        List<Cookie> cookies = cookieJar.loadForRequest(HttpUrl.parse(COOKIE_URL + "/"));
        for (Cookie cookie : cookies) {
            String name = cookie.name();
            switch (name) {
                case COOKIE_ID:
                    handleUserId(cookie);
                    break;
                case COOKIE_NICKNAME:
                    handleNickName(cookie);
                    break;
                case COOKIE_RUNE:
                    handleRune(cookie);
                    break;
                case COOKIE_ENUR:
                    handleEnur(cookie);
                    break;
                default:
                    handleOtherCookie(cookie);
                    break;
            }
        }
    }

    // The context parameter is not read; cookies go to the WebView under the API address and
    // flush() persists them.
    public void syncCookieManager(Context context, String androidVersion, String androidPkg) {
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> cookies = getCookies();
        if (cookies == null) {
            return;
        }

        for (Cookie cookie : cookies) {
            // Each jar cookie keeps its own expiry in the string but is given COOKIE_DOMAIN as its
            // domain.
            cookieManager.setCookie(COOKIE_URL, getCookieString(cookie));
        }

        if (androidVersion != null) {
            // The version is written under both the deprecated and the current cookie name so
            // pages reading either one find it.
            cookieManager.setCookie(COOKIE_URL, getCookieString(CookieStore.COOKIE_ANDROID, androidVersion));
            cookieManager.setCookie(COOKIE_URL, getCookieString(CookieStore.COOKIE_ANDROID_VERSION, androidVersion));
        }

        if (androidPkg != null) {
            cookieManager.setCookie(COOKIE_URL, getCookieString(CookieStore.COOKIE_ANDROID_PACKAGE, androidPkg));
        }

        cookieManager.flush();
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is not checked at runtime, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
