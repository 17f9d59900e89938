/*
 * Gives Apple sign-in its redirect URI, using the page-style endpoint when isOldVersion is set and
 * the plain endpoint otherwise.
 */
package tw.com.lanvotix.android.animad.account

import android.net.Uri
import tw.com.lanvotix.android.openid.AppleOpenId

class AnimadAppleOpenId : AppleOpenId() {
    override fun getRedirectUri(): Uri {
        return if (isOldVersion) {
            Uri.parse("https://api.animeportal.example/mobile_app/user/v1/anime_oauth2redirect_page.php")
        } else {
            Uri.parse("https://api.animeportal.example/mobile_app/user/v1/anime_oauth2redirect.php")
        }
    }
}
