package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ

@Keep
@Suppress("unused")
class SyncIQ(private val roomId: String) : IQ("query", "http://jabber.org/protocol/disco#info") {
    // Each request gets a fresh stanza id, suffixed :sendIQ, once, so its reply matches the id sent.
    init {
        this.stanzaId = getNewStanzaId() + ":sendIQ"
    }

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        // Every build targets roomId.
        to = createJid(roomId)
        xml.setEmptyElement()
        return xml
    }
}
