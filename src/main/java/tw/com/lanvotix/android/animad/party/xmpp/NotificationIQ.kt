/*
 * Builds the same request as the fetch class: an ad-hoc command executing the list-push-preference
 * node with no payload, closed after its attributes.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ

@Keep
@Suppress("unused")
class NotificationIQ : IQ("command", "http://jabber.org/protocol/commands") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.append(" node=")
        xml.append("'list-push-preference'")
        xml.append(" action=")
        xml.append("'execute'")
        // Closing the opening tag here with nothing appended after it leaves the command element
        // empty of children.
        xml.rightAngleBracket()
        return xml
    }
}
