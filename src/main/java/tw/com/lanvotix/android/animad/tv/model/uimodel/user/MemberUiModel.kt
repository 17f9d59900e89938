/*
 * Immutable member state; ints default to -1, the date to empty, and both flags to false.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.user

data class MemberUiModel(
    val type: Int = -1,
    val vipInfo: Int = -1,
    val vipExpireDate: String = "",
    val ageAuthGranted: Boolean = false,
    val postContentDenied: Boolean = false
)
