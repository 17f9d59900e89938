package tw.com.lanvotix.android.openid

/**
 * Each call returns a new instance, so cached state is never shared.
 */
class Provider {

    fun getAppleOpenId():AppleOpenId = AppleOpenId()
    
    fun getGoogleOpenId():GoogleOpenId=GoogleOpenId()
    
    fun getLineOpenId():LineOpenId= LineOpenId()

    fun getMSOpenId():MSOpenId= MSOpenId()
}
