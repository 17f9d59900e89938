package tw.com.lanvotix.android.animad.party.xmpp

/**
 * Configuration object for XMPP (Extensible Messaging and Presence Protocol) connection settings.
 * Contains essential connection parameters for XMPP server communication.
 *
 * @param domain The XMPP service domain
 * @param host The XMPP server hostname to connect to
 * @param port The XMPP server port
 */
data class XmppConfig (
    val domain: String,
    val host: String,
    val port: Int
)
