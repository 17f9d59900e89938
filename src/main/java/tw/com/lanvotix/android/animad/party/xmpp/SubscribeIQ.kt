/*
 * Builds a MUC/Sub subscribe IQ that registers the given nickname and requests events from the
 * messages node.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.util.StringUtils

@Keep
@Suppress("unused")
class SubscribeIQ(private val username: String) : IQ("subscribe", "urn:xmpp:mucsub:0") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.append(" nick=")
        // The nick sits inside single quotes, so escaping it keeps a quote or ampersand in the
        // name from ending the attribute early.
        xml.append("'${StringUtils.escapeForXml(username)}'")
        xml.rightAngleBracket()
        xml.append("<event node='urn:xmpp:mucsub:nodes:messages' />")
        return xml
    }
}
