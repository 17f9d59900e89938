/*
 * Builds an ad-hoc command IQ that runs the unregister-push node with a submitted form holding
 * only backend_ref set to android-v2; unlike the register request, it sends no token.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ

@Keep
@Suppress("unused")
class UnregisterPushNotificationIQ() : IQ("command", "http://jabber.org/protocol/commands") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.append(" node=")
        xml.append("'unregister-push'")
        xml.append(" action=")
        xml.append("'execute'")
        // Ends the opening tag after the node and action attributes, so that the form below
        // becomes the command's child.
        xml.rightAngleBracket()
        xml.append("<x xmlns='jabber:x:data' type='submit'>")
        xml.append("<field var='backend_ref'>")
        xml.append(" <value>android-v2</value>")
        xml.append("</field>")
        xml.append("</x>")
        return xml
    }
}
