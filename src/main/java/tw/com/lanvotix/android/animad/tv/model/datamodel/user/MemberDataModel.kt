/*
 * Holds a member's type, VIP plan, expiry date and permission flags; with no arguments, every
 * field is a Common sentinel or false.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.user

data class MemberDataModel(
    val type: Int = Common.MEMBER_TYPE_NOT_EXIST,       // 用戶類別
    val vipInfo: Int = Common.VIP_INFO_NOT_EXIST,       // VIP 方案
    val vipExpireDate: String = Common.VIP_EXPIRE_DATE_NOT_EXIST,  // VIP 到期日
    val ageAuthGranted: Boolean = false,
    val postContentDenied: Boolean = false,
    val parentModeEnabled: Boolean = false              // 是否有啟用親子模式
)
