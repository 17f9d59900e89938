/*
 * Sets the Google sign-in client ID and a redirect URI whose custom scheme is built from that same
 * client ID.
 */
package tw.com.lanvotix.android.animad.account

import android.net.Uri
import tw.com.lanvotix.android.openid.GoogleOpenId

class AnimadGoogleOpenId : GoogleOpenId() {
    override fun getClientId(): String {
        return "000000000000-placeholder.apps.googleusercontent.com"
    }

    override fun getRedirectUri(): Uri {
        return Uri.parse("com.googleusercontent.apps.000000000000-placeholder://")
    }
}
