/*
 * Fixed sign-in settings for Microsoft: authorization on the consumers endpoint, token exchange on
 * a separate token endpoint, the hybrid code id_token response, an openid email scope, an app
 * custom-scheme redirect and request code 8890.
 */
package tw.com.lanvotix.android.openid

import android.net.Uri
import androidx.core.net.toUri

open class MSOpenId : OpenIdServiceProvider() {
    override fun getAuthEndPoint(): Uri =
      "https://login.microsoftonline.com/consumers/oauth2/v2.0/authorize".toUri()

    override fun getTokensEndPoint() = "https://login.windows.net/common/oauth2/token".toUri()

    override fun getResponseType() = "code id_token"

    override fun getClientId() = "YOUR_MICROSOFT_CLIENT_ID"

    override fun getScope() = "openid email"

    override fun getRedirectUri() = "portalapp://login.callback".toUri()

    override fun getRequestCode() = 8890
}
