/*
 * Compile-time XMPP endpoint settings: the host and port to connect to, the service domain, the
 * multi-user chat host, the party namespace and one fixed JID, all usable as constants.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep

@Keep
@Suppress("unused")
object Config {
    const val  XMPP_HOST            = "chat.example"                // 主機位置.
    /**
     * 5222 is the standard XMPP client-to-server port.
     */
    const val  XMPP_PORT            = 5222                          // 連接通訊埠.
    const val  XMPP_SERVICE_DOMAIN  = "chat.example"                // 服務主機網域.
    const val  XMPP_HOST_MUC        = "conference.chat.example"     // MUC 主機位置.
    const val  XMPP_NAMESPACE_PARTY = "chat.example"                // party 的命名空間 (Namespace).
    const val  XMPP_JID_ANIMAD      = "anime.example"               // ANIMAD 的 JID.
}
