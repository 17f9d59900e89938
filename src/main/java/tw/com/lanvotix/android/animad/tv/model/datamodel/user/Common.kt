/*
 * Sentinels for absent member data, used as MemberDataModel defaults and as the unknown-type
 * mapping result.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.user

object Common {
    const val MEMBER_ID_NOT_EXIST = ""
    const val MEMBER_ON_VERIFY = -2
    const val MEMBER_TYPE_NOT_EXIST = -1
    const val VIP_INFO_NOT_EXIST = -1
    const val VIP_INFO_SUBSCRIBE = 0
    const val VIP_EXPIRE_DATE_NOT_EXIST = ""
}
