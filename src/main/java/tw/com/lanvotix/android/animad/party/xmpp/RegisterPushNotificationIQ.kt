/*
 * Builds an ad-hoc command IQ that runs the register-push-fcm node and submits a data form with
 * two fields: backend_ref, fixed to android-v2, and the device token given to the constructor. The
 * node and action attributes go before rightAngleBracket, and the form follows as the command's
 * child.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import androidx.annotation.Keep
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.util.StringUtils

@Keep
@Suppress("unused")
class RegisterPushNotificationIQ(private val token: String) : IQ("command", "http://jabber.org/protocol/commands") {
    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        xml.append(" node=")
        xml.append("'register-push-fcm'")
        xml.append(" action=")
        xml.append("'execute'")
        xml.rightAngleBracket()
        xml.append("<x xmlns='jabber:x:data' type='submit'>")
        xml.append("<field var='backend_ref'>")
        xml.append(" <value>android-v2</value>")
        xml.append("</field>")
        xml.append("<field var='token'>")
        // The token is XML-escaped, so a character such as < or & in it cannot end the value
        // element early; an empty token still yields an empty value element.
        xml.append(" <value>${StringUtils.escapeForXml(token)}</value>")
        xml.append("</field>")
        xml.append("</x>")
        return xml
    }
}
