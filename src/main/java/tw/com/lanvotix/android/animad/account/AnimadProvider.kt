/*
 * Provides the shared sign-in code with this app's Apple, Google, Line and MS OpenId subclasses.
 * Each getter returns a new instance on every call, so callers share no OpenId state.
 */
package tw.com.lanvotix.android.animad.account

import tw.com.lanvotix.android.openid.AppleOpenId
import tw.com.lanvotix.android.openid.GoogleOpenId
import tw.com.lanvotix.android.openid.LineOpenId
import tw.com.lanvotix.android.openid.MSOpenId
import tw.com.lanvotix.android.openid.Provider

class AnimadProvider : Provider() {
    override fun getAppleOpenId(): AppleOpenId {
        return AnimadAppleOpenId()
    }

    override fun getGoogleOpenId(): GoogleOpenId {
        return AnimadGoogleOpenId()
    }

    override fun getLineOpenId(): LineOpenId {
        return AnimadLineOpenId()
    }

    override fun getMSOpenId(): MSOpenId {
        return AnimadMsOpenId()
    }
}
