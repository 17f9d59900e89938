/*
 * Fixed sign-in settings for Google: the authorization and token endpoints, the client id, request
 * code 8888, the scope and the plain authorization-code response type.
 */
package tw.com.lanvotix.android.openid

import android.net.Uri
import androidx.core.net.toUri

open class GoogleOpenId : OpenIdServiceProvider() {
    override fun getAuthEndPoint(): Uri =
        "https://accounts.google.com/o/oauth2/v2/auth".toUri()

    override fun getTokensEndPoint() = "https://oauth2.googleapis.com/token".toUri()

    override fun getClientId() = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

    override fun getRequestCode() = 8888

    override fun getScope() = "openid email profile"

    /**
     * The scheme is the client id's domain parts in reverse order, so it must change together with
     * getClientId.
     */
    override fun getRedirectUri(): Uri =
        "com.googleusercontent.apps.YOUR_GOOGLE_CLIENT_ID:/oauth2redirect".toUri()

    override fun getResponseType() = "code"
}
