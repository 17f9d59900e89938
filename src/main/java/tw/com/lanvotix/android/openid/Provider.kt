/*
 * Open factory that builds a new provider object on every call; subclasses may override any
 * getter.
 */
package tw.com.lanvotix.android.openid

open class Provider {

    open fun getAppleOpenId():AppleOpenId = AppleOpenId()
    
    open fun getGoogleOpenId():GoogleOpenId=GoogleOpenId()
    
    open fun getLineOpenId():LineOpenId= LineOpenId()

    open fun getMSOpenId():MSOpenId= MSOpenId()
}
