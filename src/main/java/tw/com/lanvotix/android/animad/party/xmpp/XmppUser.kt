/*
 * Holds one participant's credentials, nickname, resource, bare JID and host flag.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import org.jxmpp.jid.EntityBareJid

data class XmppUser(
    val username: String,
    val password: String,
    val nickname: String,
    val resourceId: String,
    val jid: EntityBareJid,
    val isHost: Boolean
)
