/*
 * Collects string key-value pairs for one analytics event. put returns the same instance so calls
 * can be chained, and value returns the backing map itself rather than a copy.
 */
package tw.com.lanvotix.android.animad.analytics

import java.util.HashMap

class AnalyticsParams {

    private val params: HashMap<String, String> = HashMap()

    fun put(key: String, value: String): AnalyticsParams {
        params[key] = value
        return this
    }

    fun value(): HashMap<String, String> {
        return params
    }
}
