/*
 * Converts a member-type string to its Type code by exact, case-sensitive match; "google" gives 3,
 * while unmatched text, even "Google", gives -1.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.user

/**
 * 將 String 用戶類別轉換為 Int
 *
 */
fun mapMemberTypeStringToInt(memberTypeString: String): Int {

    return when (memberTypeString) {

        TypeString.FREE_STRING -> Type.FREE
        TypeString.TEST_STRING, TypeString.WEB_STRING -> Type.WEB
        TypeString.ANDROID_STRING -> Type.ANDROID
        TypeString.IOS_STRING -> Type.IOS
        TypeString.SERIAL_STRING -> Type.SERIAL

        else -> Common.MEMBER_TYPE_NOT_EXIST
    }
}
