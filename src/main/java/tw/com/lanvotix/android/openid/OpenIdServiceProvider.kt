/*
 * Base for every sign-in provider. Subclasses supply the endpoints, client id, scope, response
 * type, redirect and request code. The base holds a cached token endpoint, a settable authCode and
 * the isOldVersion flag.
 */
package tw.com.lanvotix.android.openid

import android.net.Uri

abstract class OpenIdServiceProvider {
    // 首次讀取時以 getTokensEndPoint() 的結果快取
    var tokenEndPoint: Uri? = null
        get() {
            // Setting tokenEndPoint to null makes the next read call getTokensEndPoint again; a
            // non-null value set from outside is returned unchanged.
            if (field == null) {
                field = getTokensEndPoint()
            }
            return field
        }

    var authCode: String? = null
    val isOldVersion: Boolean
        get() = false

    abstract fun getAuthEndPoint(): Uri
    abstract fun getTokensEndPoint(): Uri
    abstract fun getClientId(): String
    abstract fun getScope(): String
    abstract fun getResponseType(): String
    abstract fun getRequestCode(): Int
    abstract fun getRedirectUri(): Uri
}
