/*
 * Gives MS sign-in a fixed custom-scheme redirect URI that returns to the app.
 */
package tw.com.lanvotix.android.animad.account

import android.net.Uri
import tw.com.lanvotix.android.openid.MSOpenId

class AnimadMsOpenId : MSOpenId() {
    override fun getRedirectUri(): Uri {
        return Uri.parse("crazyanime://login.callback")
    }
}
