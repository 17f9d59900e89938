/*
 * Holds profile fields, all kept as strings defaulting to empty, even gold and gp.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.user

data class ProfileDataModel(
    val avatar: String = "",
    val avatarS: String = "",
    val userid: String = "",
    val nickname: String = "",
    val gold: String = "",
    val gp: String = "",
    val lastSign: String = ""
)
