package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ

@Keep
@Suppress("unused")
class SyncIQ(private val roomId: String) : IQ("query", "http://jabber.org/protocol/disco#info") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        // Every build assigns a fresh stanza id, suffixed :sendIQ, and targets roomId.
        this.stanzaId = getNewStanzaId() + ":sendIQ"
        to = createJid(roomId)
        xml.setEmptyElement()
        return xml
    }
}
