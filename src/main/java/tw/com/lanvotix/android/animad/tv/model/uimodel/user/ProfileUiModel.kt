/*
 * Immutable profile fields for display, all strings including gold and gp, each defaulting to
 * empty.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.user

data class ProfileUiModel(
    val avatar: String = "",
    val avatarThumbnail: String = "",
    val userId: String = "",
    val nickname: String = "",
    val gold: String = "",
    val gp: String = ""
)
