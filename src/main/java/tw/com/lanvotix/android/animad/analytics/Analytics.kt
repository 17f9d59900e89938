/*
 * Sends app analytics to Firebase Analytics. Screen views, plain events, debug logs and ad errors
 * all end in firebaseLogEvent, which copies AnalyticsParams into a Bundle and logs one
 * "custom_event" carrying the event name, category and device category. init must run before any
 * event is logged, because deviceCategory calls the isTvDevice lambda. Debug logs and ad errors go
 * through debugLog, which adds app, OS and model fields and uses the "Debug Log" category. User id
 * and user properties are set directly on the shared, lazily created Firebase instance.
 */
package tw.com.lanvotix.android.animad.analytics

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.android.gms.ads.AdError
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import java.util.Locale
import tw.com.lanvotix.android.animad.Static

object Analytics {

    /**
     * Reading this before init is called throws UninitializedPropertyAccessException, so every
     * event path depends on init having run.
     */
    private lateinit var isTvDevice: () -> Boolean
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val firebaseAnalytics : FirebaseAnalytics by lazy { Firebase.analytics }

    @JvmStatic
    fun init(isTvDevice: () -> Boolean) {
        this.isTvDevice = isTvDevice
    }

    private fun firebaseLogScreen(screenName: String) {
        // The screen_view event is posted to the main looper 1000 ms later, while the "PV" custom
        // event below is logged at once, so the PV event is sent first.
        mainHandler.postDelayed({
            firebaseAnalytics.logEvent("screen_view", Bundle().apply { putString("screen_name", screenName) })
        }, 1000)
        firebaseLogEvent(screenName, "PV", AnalyticsParams())
    }

    private fun firebaseLogEvent(eventName: String, eventCategory: String, params: AnalyticsParams) {
        val data = Bundle()
        // Params are copied first, so any caller keys named "event", "category" or
        // "device_category" are overwritten by the fixed values below.
        for ((key, value) in params.value()) {
            data.putString(key, value)
        }
        data.putString("event", eventName)
        data.putString("category", eventCategory)
        data.putString("device_category", deviceCategory)
        firebaseAnalytics.logEvent("custom_event", data)
    }

    ///////////////////////////////////////////////////////////////////////////
    // getters
    ///////////////////////////////////////////////////////////////////////////

    private val deviceCategory get() : String = provideDeviceCategory(isTvDevice())

    private fun provideDeviceCategory(isTvDevice: Boolean): String {
        return when (isTvDevice) {
            true -> "Android TV"
            false -> "Mobile"
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // debug log
    ///////////////////////////////////////////////////////////////////////////

    @JvmStatic
    fun debugLog(eventName: String) {
        debugLog(eventName, AnalyticsParams())
    }

    @JvmStatic
    fun debugLog(eventName: String, params: AnalyticsParams) {
        // This adds fields to the caller's own params object, so reusing that object carries these
        // keys along.
        params.put("appVersion", "422")
        params.put("androidVersion", Build.VERSION.SDK_INT.toString())
        params.put("deviceModel", Build.MODEL)
        firebaseDebugLog(eventName, params)
    }

    private fun firebaseDebugLog(name: String, params: AnalyticsParams) {
        firebaseLogEvent(name, "Debug Log", params)
    }

    @JvmStatic
    fun logAdError(eventName: String, error: AdError) {
        val params = AnalyticsParams()
        params.put("adDomain", error.domain)
        params.put("errorCode", error.code.toString())
        params.put("errorMessage", error.message)
        debugLog(eventName, params)
    }

    @JvmStatic
    fun logAdError(eventName: String, errorEvent: AdErrorEvent) {
        val params = AnalyticsParams()
        // The full name is needed because AdError already refers to the mobile ads class imported
        // above.
        val error: com.google.ads.interactivemedia.v3.api.AdError = errorEvent.error
        params.put("errorCode", error.errorCode.toString())
        // orEmpty turns a null message into "" before it is stored.
        params.put("errorMessage", error.message.orEmpty())
        debugLog(eventName, params)
    }

    @JvmStatic
    fun logEvent(eventName: String, eventCategory: String) {
        logEvent(eventName, eventCategory, AnalyticsParams())
    }

    @JvmStatic
    fun logEvent(eventName: String, eventCategory: String, params: AnalyticsParams) {
        firebaseLogEvent(eventName, eventCategory, params)
    }

    @JvmStatic
    fun logScreen(screenName: String) {
        firebaseLogScreen(screenName)
    }

    @JvmStatic
    fun removeUserId() {
        firebaseAnalytics.setUserId(null)
    }

    @JvmStatic
    fun setUserId(userId: String) {
        // An empty id is ignored, and any user id set earlier stays in place.
        if (userId.isNotEmpty()) {
            // Lowercasing first makes ids that differ only in case give the same hash, and an
            // empty hash result clears the user id rather than setting it to "".
            val analyticsUuid = Static.hashString(userId.lowercase(Locale.TAIWAN)).ifEmpty { null }
            firebaseAnalytics.setUserId(analyticsUuid)
        }
    }

    @JvmStatic
    fun setUserProperties(propertyBundle: Bundle) {
        for (key in propertyBundle.keySet()) {
            // Keys with no string value are sent as "".
            firebaseAnalytics.setUserProperty(key, propertyBundle.getString(key, ""))
        }
    }
}
