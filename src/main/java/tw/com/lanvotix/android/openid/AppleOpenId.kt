/*
 * Fixed sign-in settings for Apple: the authorization and token endpoints, the service id, a
 * space-separated scope, the hybrid "code id_token" response type and request code 8891.
 */
package tw.com.lanvotix.android.openid

import android.net.Uri
import androidx.core.net.toUri

open class AppleOpenId : OpenIdServiceProvider() {
    override fun getAuthEndPoint(): Uri = "https://appleid.apple.com/auth/authorize".toUri()
    override fun getTokensEndPoint() = "https://appleid.apple.com/auth/token".toUri()

    override fun getClientId() = "YOUR_APPLE_SERVICE_ID"

    override fun getScope() = "name email"

    override fun getRedirectUri(): Uri {
        // The redirect ends in the _page path only when the base class's isOldVersion is true;
        // otherwise it is the plain redirect script.
        return if (isOldVersion)"https://api.portal.example/mobile_app/user/v1/app_oauth2redirect_page.php".toUri()
        else "https://api.portal.example/mobile_app/user/v1/app_oauth2redirect.php".toUri()
    }

    override fun getResponseType() = "code id_token"

    override fun getRequestCode() = 8891
}
