/*
 * Builds a pubsub IQ that publishes one activity item carrying a text, an image string and an
 * integer action code. The pubsub element has no attributes, so rightAngleBracket comes first; the
 * item then holds an empty other element, the escaped text and image, an empty JID element and the
 * action number, each as an uppercase child element.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.util.StringUtils

@Keep
@Suppress("unused")
class SystemIQ(private val message: String, private val image: String, private val action: Int) : IQ("pubsub", "http://jabber.org/protocol/pubsub") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.rightAngleBracket()
        xml.append("<publish node='http://jabber.org/protocol/activity'>")
        xml.append("<item>")
        xml.append("<activity xmlns='http://jabber.org/protocol/activity'>")
        xml.append("<other>")
        xml.append("</other>")
        // Both string parameters are escaped because they land in element content; an empty string
        // yields an empty element.
        xml.append("<TEXT>${StringUtils.escapeForXml(message)}</TEXT>")
        xml.append("<IMAGE>${StringUtils.escapeForXml(image)}</IMAGE>")
        xml.append("<JID></JID>")
        // action is an Int, so it needs no escaping; for example, 3 is written as
        // <ACTION>3</ACTION>.
        xml.append("<ACTION>$action</ACTION>")
        xml.append("</activity>")
        xml.append("</item>")
        xml.append("</publish>")
        return xml
    }
}
