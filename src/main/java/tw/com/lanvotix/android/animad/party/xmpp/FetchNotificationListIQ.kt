/*
 * Builds an ad-hoc command IQ that executes the list-push-preference node and carries no form, so
 * the command element is closed right after its two attributes.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ

@Keep
@Suppress("unused")
class FetchNotificationListIQ : IQ("command", "http://jabber.org/protocol/commands") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.append(" node=")
        xml.append("'list-push-preference'")
        xml.append(" action=")
        xml.append("'execute'")
        // Attributes must be appended before this call, which ends the opening tag; Smack then
        // writes the closing command tag.
        xml.rightAngleBracket()
        return xml
    }
}
