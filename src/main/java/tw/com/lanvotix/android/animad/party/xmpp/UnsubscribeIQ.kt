/*
 * Builds an MUC/Sub unsubscribe IQ with no attributes and no children.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ

@Keep
@Suppress("unused")
class UnsubscribeIQ : IQ("unsubscribe", "urn:xmpp:mucsub:0") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        // Closing the opening tag with nothing after it leaves the unsubscribe element empty;
        // Smack writes its closing tag.
        xml.rightAngleBracket()
        return xml
    }
}
