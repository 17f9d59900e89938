/*
 * Turns incoming Smack stanzas into PartyMessage values. The public entry points parseMucMessage,
 * parsePrivateMessage, parseMucPresence and parseMucIQ choose a private parser by which extension
 * the stanza carries, mostly an "x" element in the room namespace plus a suffix. Any
 * RuntimeException thrown inside, such as a failed !!, cast, number parse or JSON parse, becomes
 * PartyMessage.Ignore. Room messages take their id from the stanza-id extension, while private
 * ones use the current clock time in milliseconds. Command and setting payloads are JSON text held
 * in a PARTY_DATA child element.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Date
import kotlin.math.roundToLong
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smackx.muc.packet.MUCUser
import org.jivesoftware.smackx.sid.element.StanzaIdElement
import org.jivesoftware.smackx.xdata.packet.DataForm
import tw.com.lanvotix.android.animad.party.model.ChatMessageModel
import tw.com.lanvotix.android.animad.party.model.CommandMessageModel
import tw.com.lanvotix.android.animad.party.model.ErrorMessageModel
import tw.com.lanvotix.android.animad.party.model.InfoMessageModel
import tw.com.lanvotix.android.animad.party.model.PartyMessage
import tw.com.lanvotix.android.animad.party.model.PresenceMessageModel
import tw.com.lanvotix.android.animad.party.model.SettingMessageModel
import tw.com.lanvotix.android.animad.party.model.parsePartyData
import tw.com.lanvotix.android.animad.party.model.parsePartySettingData

/**
 * Maps a namespace suffix to a code: ask 1, sync 2, message 3, setting 4, and anything else 0; a
 * message with no extensions also gets 0.
 */
private fun getMessageType(message: Message): Int {
    // Only the first extension decides the type
    for (extensionElement in message.extensions)
        // For example, "room/ns/sync" yields "sync", which gives 2.
        when (extensionElement.namespace.substringAfterLast('/')) {
            "sync" -> return 2
            "message" -> return 3
            "setting" -> return 4
            "ask" -> return 1
            else -> return 0
        }
    return 0
}

private fun parseDiscoInfoMessage(message: Stanza, namespace: String): PartyMessage.InfoMessage {
    // The !! throws when there is no data form; parseMucIQ checks for one before calling this.
    val dataForm = message.getExtension<DataForm>("x", "jabber:x:data")!!
    val occupantField = dataForm.getField("muc#roominfo_occupants")
    // A missing occupants field gives -1, and a non-numeric value throws, which the caller turns
    // into Ignore.
    val occupants = occupantField?.firstValue?.toInt() ?: -1
    val messageModel = InfoMessageModel(occupants)
    return PartyMessage.InfoMessage(messageModel)
}

/**
 * This is public and has no try, and an absent error text becomes an empty string.
 */
fun parseErrorMessage(message: Message): PartyMessage.ErrorMessage {
    val messageModel = ErrorMessageModel(
        message.from.toString(),
        getMessageType(message),
        message.error?.descriptiveText ?: "",
        message
    )
    return PartyMessage.ErrorMessage(messageModel)
}

private fun parseMucChatMessage(message: Message): PartyMessage.ChatMessage {
    // A missing stanza-id makes the !! below throw, so the message is ignored.
    val extSid = message.getExtension<StanzaIdElement>("stanza-id", "urn:xmpp:sid:0")
    val chatMessage = message.body
    val nickname = message.getExtension<StandardExtensionElement>(
        "NICKNAME",
        "urn:xmpp:nickname"
    )?.getFirstElement("value")?.text
    // The timestamp is parsed as a Double and rounded, so "12.6" gives 13. The private path uses
    // toLong, which would reject that value.
    val time = message.getExtension<StandardExtensionElement>("TIME", "urn:xmpp:time")?.getFirstElement("ts")?.text?.toDouble()
    val from = message.from
    // Nickname, body and time are required, while a missing recipient becomes an empty string.
    val to = message.to
    val chatMessageModel =
        ChatMessageModel(
            extSid?.id!!,
            nickname!!,
            chatMessage!!,
            from.toString(),
            to?.toString() ?: "",
            time!!.roundToLong()
        )
    return PartyMessage.ChatMessage(chatMessageModel)
}

private fun parseMucCommandMessage(message: Message, namespace: String): PartyMessage.CommandMessage {
    val extSid = message.getExtension<StanzaIdElement>("stanza-id", "urn:xmpp:sid:0")
    val jsonObject = message.getExtension<StandardExtensionElement>("x", namespace)
    val json = JsonParser.parseString(jsonObject?.getFirstElement("PARTY_DATA")?.text)
    // A payload that is a JSON array or primitive fails this cast and is ignored by the caller.
    val partyData = parsePartyData(json as JsonObject)
    val messageModel = CommandMessageModel(extSid?.id!!, partyData.event, partyData)
    return PartyMessage.CommandMessage(messageModel)
}

/**
 * Only a stanza carrying a jabber:x:data form becomes an InfoMessage, and every other stanza is
 * ignored.
 */
fun parseMucIQ(message: Stanza, namespace: String): PartyMessage = try {
    when {
        // Disco#info result
        message.getExtensionElement("x", "jabber:x:data") is DataForm -> {
            parseDiscoInfoMessage(message, "http://jabber.org/protocol/disco#info")
        }
        else -> PartyMessage.Ignore
    }
} catch (e: RuntimeException) {
    PartyMessage.Ignore
}

fun parseMucMessage(message: Message, roomNamespace: String): PartyMessage = try {
    // The order of checks matters: when several of these extensions are present, message wins over
    // sync, and sync wins over setting.
    when {
        message.hasExtension("x", "$roomNamespace/message") -> {
            parseMucChatMessage(message)
        }
        message.hasExtension("x", "$roomNamespace/sync") -> {
            parseMucCommandMessage(message, "$roomNamespace/sync")
        }
        message.hasExtension("x", "$roomNamespace/setting") -> {
            parseMucSettingMessage(message, "$roomNamespace/setting")
        }
        else -> PartyMessage.Ignore
    }
} catch (e: RuntimeException) {
    PartyMessage.Ignore
}

fun parseMucPresence(message: Stanza, roomNamespace: String): PartyMessage = try {
    when {
        // Only presences with a MUC user extension are parsed, and everything else is ignored.
        message.hasExtension(MUCUser.NAMESPACE) ->
            parseMucUserMessage(message, MUCUser.NAMESPACE)
        else -> PartyMessage.Ignore
    }
} catch (e: RuntimeException) {
    PartyMessage.Ignore
}


private fun parseMucSettingMessage(message: Message, namespace: String): PartyMessage.SettingMessage {
    val extSid = message.getExtension<StanzaIdElement>("stanza-id", "urn:xmpp:sid:0")
    val jsonObject = message.getExtension<StandardExtensionElement>("x", namespace)
    val json = JsonParser.parseString(jsonObject?.getFirstElement("PARTY_DATA")?.text)
    // A missing "setting" key gives null, so asJsonObject throws and the message is ignored.
    val partySettingJson = (json as JsonObject)["setting"].asJsonObject
    val partySettingData = parsePartySettingData(partySettingJson)
    val messageModel = SettingMessageModel(extSid?.id!!, partySettingData)
    return PartyMessage.SettingMessage(messageModel)
}

private fun parseMucUserMessage(message: Stanza, namespace: String): PartyMessage.PresenceMessage {
    val extension = message.getExtension<MUCUser>("x", MUCUser.NAMESPACE)
    // The username is the part of the occupant's JID before "@", so "alice@host/res" gives
    // "alice". A missing item or JID makes the !! below throw.
    val username = extension?.item?.jid?.split("@")?.first()
    val occupantAffiliation = extension?.item?.affiliation
    val occupantRole = extension?.item?.role
    // A stanza that is not a Presence throws here and becomes Ignore.
    val presenceType = (message as Presence).type
    // The user counts as online unless status code 301 is present, and a presence with no status
    // codes counts as online.
    val isOnline = !extension?.hasStatus()!! || !extension.status.contains(MUCUser.Status.BANNED_301)
    val messageModel = PresenceMessageModel(username!!, occupantAffiliation!!, occupantRole!!, presenceType!!, isOnline)
    return PartyMessage.PresenceMessage(messageModel)
}

/**
 * Unlike parseErrorMessage, an ask with no error text throws here and is ignored.
 */
private fun parsePrivateAskMessage(message: Message): PartyMessage.ErrorMessage {
    val messageModel = ErrorMessageModel(
        message.from.toString(),
        getMessageType(message),
        message.error?.descriptiveText!!,
        message
    )
    return PartyMessage.ErrorMessage(messageModel)
}

private fun parsePrivateChatMessage(message: Message): PartyMessage.ChatMessage {
    val chatMessage = message.body
    val nickName = message.getExtension<StandardExtensionElement>(
        "NICKNAME",
        "urn:xmpp:nickname"
    )?.getFirstElement("value")?.text
    // toLong rejects a fractional timestamp such as "12.6", so such a message is ignored.
    val time = message.getExtension<StandardExtensionElement>("TIME", "urn:xmpp:time")?.getFirstElement("ts")?.text?.toLong()
    val from = message.from
    val to = message.to
    val chatMessageModel =
        ChatMessageModel(Date().time.toString(), nickName!!, chatMessage!!, from.toString(), to.toString(), time!!)
    return PartyMessage.ChatMessage(chatMessageModel)
}

private fun parsePrivateCommandMessage(message: Message, namespace: String): PartyMessage.CommandMessage {
    val jsonObject = message.getExtension<StandardExtensionElement>("x", namespace)
    val json = JsonParser.parseString(jsonObject?.getFirstElement("PARTY_DATA")?.text)
    val partyData = parsePartyData(json as JsonObject)
    // The flow matches the room command parser, except that the id comes from the clock instead of
    // a stanza-id.
    val messageModel = CommandMessageModel(Date().time.toString(), partyData.event, partyData)
    return PartyMessage.CommandMessage(messageModel)
}

fun parsePrivateMessage(message: Message, roomNamespace: String): PartyMessage = try {
    when {
        // The ask extension is checked first, so an ask is reported as an ErrorMessage even when
        // other extensions are also present.
        message.hasExtension("x", "$roomNamespace/ask") -> {
            parsePrivateAskMessage(message)
        }
        message.hasExtension("x", "$roomNamespace/message") -> {
            parsePrivateChatMessage(message)
        }
        message.hasExtension("x", "$roomNamespace/sync") -> {
            parsePrivateCommandMessage(message, "$roomNamespace/sync")
        }
        message.hasExtension("x", "$roomNamespace/setting") -> {
            parsePrivateSettingMessage(message, "$roomNamespace/setting")
        }
        else -> PartyMessage.Ignore
    }
} catch (e: RuntimeException) {
    PartyMessage.Ignore
}

private fun parsePrivateSettingMessage(message: Message, namespace: String): PartyMessage.SettingMessage {
    val jsonObject = message.getExtension<StandardExtensionElement>("x", namespace)
    val json = JsonParser.parseString(jsonObject?.getFirstElement("PARTY_DATA")?.text)
    // The payload must hold a "setting" object, the same as in the room setting parser.
    val partySettingJson = (json as JsonObject)["setting"].asJsonObject
    val partySettingData = parsePartySettingData(partySettingJson)
    val messageModel = SettingMessageModel(Date().time.toString(), partySettingData)
    return PartyMessage.SettingMessage(messageModel)
}
