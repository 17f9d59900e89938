/*
 * Registration screen that logs an analytics KPI event named "註冊開始" when onRegisterScreen is
 * called.
 */
package tw.com.lanvotix.android.animad.account

import tw.com.lanvotix.android.account.RegisterActivity
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams

class AnimadRegisterActivity : RegisterActivity() {

    override fun onRegisterScreen() {
        Analytics.logEvent("other_KPI", "KPI", AnalyticsParams().put("KPI_name", "註冊開始"))
    }

}
