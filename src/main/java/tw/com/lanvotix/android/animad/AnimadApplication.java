/*
 * Sets up app-wide services when the process starts. onCreate applies the light or dark theme,
 * then init creates the account, analytics, the Smack library, Glide, the cast centre, remote
 * config and AdMob. It also stores a fresh ad counter and registers this object for activity
 * lifecycle callbacks. Account, API, repository, cast and TV providers are reached through
 * synchronized getters that build each one on first request and then return that same instance.
 * The API provider is built from the account, and each repository provider from its API provider.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.jivesoftware.smack.android.AndroidSmackInitializer;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.AnimadProvider;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.di.ApiProvider;
import tw.com.lanvotix.android.animad.di.ApiProviderImpl;
import tw.com.lanvotix.android.animad.di.RepositoryProvider;
import tw.com.lanvotix.android.animad.di.RepositoryProviderImpl;
import tw.com.lanvotix.android.animad.tv.di.TvApiProvider;
import tw.com.lanvotix.android.animad.tv.di.TvApiProviderImpl;
import tw.com.lanvotix.android.animad.tv.di.TvRepositoryProvider;
import tw.com.lanvotix.android.animad.tv.di.TvRepositoryProviderImpl;
import tw.com.lanvotix.android.animad.util.CastCenter;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.util.ThemeHelper;

public class AnimadApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private boolean adInspectorEnabled = false;
    private ApiProvider apiProvider;
    private BahamutAccount bahamut;
    private CastCenter castCenter;
    private RepositoryProvider repositoryProvider;
    private TvApiProvider tvApiProvider;
    private TvRepositoryProvider tvRepositoryProvider;

    private void init() {
        // Runs first so the account and its cookie exist before later steps and before the
        // providers that the getters build from it.
        initBahamut();
        initAnalytics();

        AndroidSmackInitializer.initialize(this);

        initGlide();
        initCastCenter();
        initRemoteConfig();
        initAdMob();
        resetAdCounter();

        registerActivityLifecycleCallbacks(this);
    }

    private void initAdMob() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AnimadApplication.this.onAdMobInitialized(initializationStatus);
            }

        });
    }

    private void initAnalytics() {
        // Analytics gets a method reference rather than a value, so TV detection runs whenever
        // analytics asks for it.
        Analytics.init(this::isTvDevice);
    }

    private void initApiProvider() {
        apiProvider = new ApiProviderImpl(bahamut);
    }

    private void initBahamut() {
        bahamut = AnimadAccount.Companion.newInstance(getApplicationContext());

        bahamut.getSocialLoginHandler().setProvider(new AnimadProvider());

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored non-empty cid is added to the account's cookie store under the same name; an
        // absent value adds nothing.
        String uid = sp.getString("cid", "");

        if (!TextUtils.isEmpty(uid))
            bahamut.getCookieStore().addCookie("cid", uid);
    }

    private void initCastCenter() {
        castCenter = new CastCenter();
        castCenter.init(this);
    }

    private void initGlide() {
        // Glide.get runs on a new thread so its first-time setup does not block onCreate, while
        // setTagId runs on the main thread at once.
        new Thread(this::initGlideInstance).start();
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private void initRemoteConfig() {
        RemoteConfigManager.getInstance().fetchConfigs();
    }

    private void initRepositoryProvider() {
        repositoryProvider = new RepositoryProviderImpl(this, getApiProvider());
    }

    private void initTvApiProvider() {
        tvApiProvider = new TvApiProviderImpl(getBahamut());
    }

    private void initTvRepositoryProvider() {
        tvRepositoryProvider = new TvRepositoryProviderImpl(this, getTvApiProvider());
    }

    private static void logAdInspectorError(AdInspectorError error) {
        if (error != null) {
            error.getCode();
            error.getMessage();
        }
    }

    private void onAdMobInitialized(InitializationStatus status) {
    }

    private Boolean isTvDevice() {
        return DeviceHelper.isTVDevice(this);
    }

    private void initGlideInstance() {
        Glide.get(this);
    }

    private void resetAdCounter() {
        // Each process start stores a fresh value from Static.randInt(1, 100) under
        // player_ad_counter, along with whether picture-in-picture is supported.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("player_ad_counter", Static.randInt(1, 100))
                .putBoolean("pip_supported", DeviceHelper.isPIPSupported(this))
                .apply();
    }

    private void setTheme() {
        ThemeHelper.applyTheme(Static.isDarkMode(this) ? "dark" : "light");
    }

    /**
     * Builds the provider on first call. Because the method is synchronized on the application,
     * concurrent first calls create only one instance.
     */
    public synchronized ApiProvider getApiProvider() {
        if (apiProvider == null)
            initApiProvider();

        return apiProvider;
    }

    /**
     * onCreate's init already sets bahamut, so this getter builds an account itself only if it is
     * called before onCreate has run.
     */
    public synchronized BahamutAccount getBahamut() {
        if (bahamut == null)
            initBahamut();

        return bahamut;
    }

    public synchronized CastCenter getCastCenter() {
        if (castCenter == null)
            initCastCenter();

        return castCenter;
    }

    /**
     * Calls getApiProvider while already holding this object's lock, which Java's reentrant
     * monitors allow. A first call therefore also builds the API provider if it is still null.
     */
    public synchronized RepositoryProvider getRepositoryProvider() {
        if (repositoryProvider == null)
            initRepositoryProvider();

        return repositoryProvider;
    }

    /**
     * The TV API provider is built from the same account returned by getBahamut.
     */
    public synchronized TvApiProvider getTvApiProvider() {
        if (tvApiProvider == null)
            initTvApiProvider();

        return tvApiProvider;
    }

    public synchronized TvRepositoryProvider getTvRepositoryProvider() {
        if (tvRepositoryProvider == null)
            initTvRepositoryProvider();

        return tvRepositoryProvider;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The cast centre is told of every activity resume, but only once it has been built.
        if (castCenter != null)
            castCenter.onActivityResumed();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The theme is applied before services are built and before any activity is created.
        setTheme();

        init();
    }
}
