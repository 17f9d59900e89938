/*
 * Party settings: a danmaku switch plus an embed channel id and type.
 */
package tw.com.lanvotix.android.animad.party.model

data class PartySettingData(
    val danmakuEnabled: Boolean,
    val embedChannelId: String,
    val embedChannelType: String,
)
