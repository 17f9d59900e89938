package tw.com.lanvotix.android.animad.party.model

import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smackx.muc.MUCAffiliation
import org.jivesoftware.smackx.muc.MUCRole

/**
 * 聊天室成員的 presence 資料
 */
data class PresenceMessageModel(
    val userId: String,
    val affiliation: MUCAffiliation,
    val role: MUCRole,
    val type: Presence.Type,
    val available: Boolean
)
