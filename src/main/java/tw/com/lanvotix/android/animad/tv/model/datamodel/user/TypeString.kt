/*
 * Member-type strings that mapMemberTypeStringToInt recognizes, each turned into one Type code.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.user

object TypeString {
    const val FREE_STRING = "free"
    const val WEB_STRING = "web"
    const val ANDROID_STRING = "google"
    const val IOS_STRING = "apple"
    const val SERIAL_STRING = "serial"
    /**
     * Also maps to Type.WEB, the same as WEB_STRING.
     */
    const val TEST_STRING = "test"
}
