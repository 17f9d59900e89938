package tw.com.lanvotix.android.animad.party.xmpp

import tw.com.lanvotix.android.animad.party.model.PartyMessage

/**
 * Interface for receiving XMPP party-related messages.
 * Implementations should handle incoming XMPP messages and process party events.
 */
interface XmppMessageListener {
    /**
     * Called when a new party message is received from the XMPP connection.
     *
     * @param message The received party message containing event data
     */
    fun onMessageReceived(message: PartyMessage)
}
