/*
 * Fixed LINE Login v2.1 settings: the authorize and token endpoints, a code response type, the
 * channel id as client id, a profile/openid/email scope and request code 8889. As in the Apple
 * provider, the redirect picks the _page path only when isOldVersion is true.
 */
package tw.com.lanvotix.android.openid

import androidx.core.net.toUri

open class LineOpenId : OpenIdServiceProvider() {
    override fun getAuthEndPoint() = "https://access.line.me/oauth2/v2.1/authorize".toUri()
    override fun getTokensEndPoint() = "https://api.line.me/oauth2/v2.1/token".toUri()

    override fun getResponseType() = "code"

    override fun getClientId() = "YOUR_LINE_CHANNEL_ID"

    override fun getRedirectUri() = if (isOldVersion)"https://api.portal.example/mobile_app/user/v1/app_oauth2redirect_page.php".toUri()
    else "https://api.portal.example/mobile_app/user/v1/app_oauth2redirect.php".toUri()

    override fun getScope() = "profile openid email"

    override fun getRequestCode() = 8889
}
