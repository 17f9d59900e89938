/*
 * Sets up this app's HTTP layer on top of DefaultApiCore: a fixed User-Agent with the app version,
 * the build and the device's Android release, and an OkHttp client that uses the shared cookie
 * store.
 */
package tw.com.lanvotix.android.animad.account

import android.content.Context
import android.os.Build
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import tw.com.lanvotix.android.api.core.DefaultApiCore
import tw.com.lanvotix.android.api.store.CookieStore
import tw.com.lanvotix.android.util.DevLog

class AnimadApiCore(context: Context, cookieStore: CookieStore) :
    DefaultApiCore(context, cookieStore) {
    companion object {
        private const val HEADER_APP_NAME = "Animad"
    }

    override fun getHeaderUserAgent(): String =
        "$HEADER_APP_NAME/1.19.0.2 (tw.com.lanvotix.android.animad; build: 422; Android ${Build.VERSION.RELEASE}) okHttp/4.4.0"

    /**
     * Exposes the inherited client to code outside the API core.
     */
    fun getHttpClient(): OkHttpClient = okHttpClient

    /**
     * Interceptors run in the order they are added: BASIC logging sends request and response
     * summary lines to DevLog, then Brotli handles compressed bodies. Connect, read and write each
     * time out after 20 seconds. Redirects are followed, including ones that switch between HTTP
     * and HTTPS.
     */
    override fun initOkHttpClient(): OkHttpClient {
        val logInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            DevLog.d(
                message
            )
        }).apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        val builder = OkHttpClient.Builder()
            .addInterceptor(logInterceptor)
            .addInterceptor(BrotliInterceptor)
            .cookieJar(cookieStore.cookieJar)
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
        // updateSecurityProvider is called before build, once for each client this method creates.
        updateSecurityProvider(context)
        return builder.build()
    }
}
