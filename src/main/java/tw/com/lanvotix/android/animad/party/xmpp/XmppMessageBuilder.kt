package tw.com.lanvotix.android.animad.party.xmpp

import com.google.gson.JsonObject
import java.util.Date
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.MessageBuilder
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.StanzaBuilder

/**
 * Builds a stanza for asking a user in a multi-user chat room.
 *
 * @param roomId The ID of the room where the user is located.
 * @param userId The ID of the user to ask.
 * @param nameSpace The namespace for the custom extension element.
 * @return The constructed MessageBuilder.
 */
fun buildAskMessage(roomId: String, userId: String, nameSpace: String): MessageBuilder {
    // The message is addressed to the occupant's full JID with type chat, which makes it a private
    // message within the room.
    return StanzaBuilder.buildMessage()
        .to("${createJid(roomId)}/$userId")
        .ofType(Message.Type.chat)
        .addExtension(
            StandardExtensionElement.builder("x", nameSpace)
                .addElement(
                    // PARTY_DATA xmlns="jabber:client" data_type="json"
                    StandardExtensionElement.builder("PARTY_DATA", "jabber:client")
                        .addAttribute("data_type", "json")
                        .setText(
                            JsonObject().apply {
                                // Date().time is epoch milliseconds, the same value as
                                // System.currentTimeMillis().
                                addProperty("ntpSimulateT1", Date().time)
                            }.toString()
                        ).build()
                ).build()
        )
}

/**
 * Builds a stanza for sending a message to a multi-user chat room.
 *
 * @param message The message content.
 * @param nickname The nickname of the user sending the message.
 * @param nameSpace The namespace for the custom extension element.
 * @return The constructed MessageBuilder.
 */
fun buildMucMessage(message: String, nickname: String, nameSpace: String): MessageBuilder {
    // The body is sent with three extensions: the send time in epoch milliseconds as text, the
    // sender's nickname, and an empty x element in the caller's namespace.
    return StanzaBuilder.buildMessage().setBody(message).addExtensions(
        listOf(
            // TIME xmlns="urn:xmpp:time"
            StandardExtensionElement.builder("TIME", "urn:xmpp:time")
                .addElement("ts", Date().time.toString()).build(),
            // NICKNAME xmlns="urn:xmpp:nickname"
            StandardExtensionElement.builder("NICKNAME", "urn:xmpp:nickname")
                .addElement("value", nickname).build(),
            StandardExtensionElement.builder("x", nameSpace).build()
        )
    )
}
