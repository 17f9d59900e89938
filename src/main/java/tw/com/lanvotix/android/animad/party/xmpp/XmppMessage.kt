package tw.com.lanvotix.android.animad.party.xmpp

import org.jxmpp.jid.Jid

/**
 * Data class representing an XMPP message with its target destination.
 *
 * @param message The message content
 * @param type The message type
 * @param target The target of the message
 */
data class XmppMessage (
    val message: String,
    val type: Int,
    val target: Jid
)
