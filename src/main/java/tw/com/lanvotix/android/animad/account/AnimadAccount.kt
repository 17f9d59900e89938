/*
 * Adapts BahamutAccount to this app. newInstance builds a cookie store, then an API core that uses
 * it, and keeps one shared account in bahamut. The overridden callbacks post login, logout and
 * app-create results on the default EventBus, pass user properties from a renewed token to
 * Analytics, and open this app's login and register activities.
 */
package tw.com.lanvotix.android.animad.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.tv.ui.TVLoginFragment
import tw.com.lanvotix.android.animad.util.Event
import tw.com.lanvotix.android.api.core.ApiCore
import tw.com.lanvotix.android.api.store.CookieStore
import tw.com.lanvotix.android.event.BahaEvent

class AnimadAccount(
    context: Context,
    core: ApiCore,
    cookieStore: CookieStore
) : BahamutAccount(context, core, cookieStore) {

    companion object {
        /**
         * Each top-level entry is copied as a string, so a number such as 5 becomes "5". An entry
         * whose asString throws a RuntimeException, such as an object or a JSON null, is stored as
         * "" so the other entries still get copied. A null input gives an empty Bundle.
         */
        fun createUserPropertyBundle(propertyJson: JsonObject?): Bundle = if (propertyJson == null) {
            Bundle()
        } else {
            Bundle().apply {
                for ((k, v) in propertyJson.entrySet()) {
                    try {
                        putString(k, v.asString)
                    } catch (e: RuntimeException) {
                        putString(k, "")
                    }
                }
            }
        }

        /**
         * Synchronized so that two first calls at once cannot both pass the null check and build
         * two accounts. Later calls return the existing account and ignore their context, and the
         * account keeps only the application context.
         */
        @Synchronized
        fun newInstance(context: Context): BahamutAccount {
            if (bahamut == null) {
                val cookieStore = AnimadCookieStore(context)
                val core = AnimadApiCore(context, cookieStore)
                bahamut =
                    AnimadAccount(context.applicationContext, core, cookieStore)
            }
            return bahamut
        }
    }

    /**
     * For example, android 423 with requireUpdate true returns true, while 422 returns false
     * whatever the flag says. A null object, or one without version.android, returns false before
     * requireUpdate is read.
     */
    private fun isAppRequireUpdate(json: JsonObject?): Boolean {
        if (json == null) {
            return false
        }
        if (!json.has("version") || !json["version"].asJsonObject.has("android")) {
            return false
        }
        val version = json["version"].asJsonObject["android"].asInt
        val requireUpdate = json["requireUpdate"].asBoolean
        // 422 is the build number of this release
        return version > 422 && requireUpdate
    }

    fun loginTV(activity: FragmentActivity) {
        // A user who is already logged in gets no dialog.
        if (!isLogged()) {
            TVLoginFragment().show(activity.supportFragmentManager, TVLoginFragment.TAG)
        }
    }

    override fun onLoginTokenRenewSuccess(response: JsonObject?) {
        super.onLoginTokenRenewSuccess(response)
        // The base handling always runs first, and properties are sent only when the response is
        // non-null and has a properties key.
        response?.let { json ->
            json.takeIf { it.has("properties") }?.let {
                val property = it["properties"].asJsonObject
                Analytics.setUserProperties(createUserPropertyBundle(property))
            }
        }
    }

    override fun onLogoutSuccess(response: JsonObject?) {
        super.onLogoutSuccess(response)

    }

    override fun postAppCreateEvent(json: JsonObject?) {
        val requireUpdate = isAppRequireUpdate(json)
        val event = Event.AppCreate()
        if (requireUpdate) {
            event.data.putBoolean("require_update", true)
            // The !! cannot fail here, because isAppRequireUpdate returns true only for a non-null
            // object. Title and content are added only when an update is required.
            event.data.putString("title", json!!["title"].asString)
            event.data.putString("content", json["content"].asString)
        } else {
            event.data.putBoolean("require_update", false)
        }
        EventBus.getDefault().post(event)
    }

    override fun postLoginSuccessEvent(response: JsonObject?) {
        EventBus.getDefault().post(BahaEvent.LoginState(response))
    }

    override fun postLogoutSuccessEvent() {
        // With no response, this LoginState marks the signed-out state, unlike the login event,
        // which carries the response.
        EventBus.getDefault().post(BahaEvent.LoginState())
    }

    override fun toLoginPage(context: Context, bundle: Bundle) {
        val intent = Intent(context, AnimadLoginActivity::class.java).apply {
            // Only these two keys are copied from the bundle. A missing key becomes a null extra.
            putExtra(KEY_SOURCE_SERVICE_NAME, bundle.getString(KEY_SOURCE_SERVICE_NAME))
            putExtra(KEY_SOURCE_CLICK_NAME, bundle.getString(KEY_SOURCE_CLICK_NAME))
        }
        context.startActivity(intent)
    }

    override fun toRegisterPage(context: Context, bundle: Bundle) {
        val intent = Intent(context, AnimadRegisterActivity::class.java).apply {
            putExtra(KEY_SOURCE_SERVICE_NAME, bundle.getString(KEY_SOURCE_SERVICE_NAME))
            putExtra(KEY_SOURCE_CLICK_NAME, bundle.getString(KEY_SOURCE_CLICK_NAME))
        }
        context.startActivity(intent)
    }
}
