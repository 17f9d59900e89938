/*
 * Builds the OkHttp client with the cookie jar from cookieStore and the same DEFAULT_TIMEOUT, in
 * milliseconds, for connecting, reading and writing.
 */
package tw.com.lanvotix.android.api.core;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import tw.com.lanvotix.android.api.store.CookieStore;
import tw.com.lanvotix.android.util.DevLog;

public class DefaultApiCore extends ApiCore {

    public DefaultApiCore(Context context, CookieStore cookieStore) {
        super(context, cookieStore);
    }

    @Override
    public OkHttpClient initOkHttpClient() {
        // Updates the security provider through Google Play services before the client is built.
        updateSecurityProvider(context);
        return new OkHttpClient.Builder()
                .cookieJar(cookieStore.getCookieJar())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public void updateSecurityProvider(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (Exception e) {
            DevLog.logError("updateSecurityProvider: " + e.getMessage());
        }
    }
}
