/*
 * Declares the kinds of party message and parses sync and setting payloads from Gson objects. Each
 * PartyMessage subtype wraps one model, except Ignore, which carries none.
 */
package tw.com.lanvotix.android.animad.party.model

import com.google.gson.JsonObject
import unnamed.JsonFieldReader

sealed class PartyMessage {
    data class ChatMessage(val model: ChatMessageModel) : PartyMessage()
    data class SettingMessage(val model: SettingMessageModel) : PartyMessage()
    data class CommandMessage(val model: CommandMessageModel) : PartyMessage()
    data class InfoMessage(val model: InfoMessageModel) : PartyMessage()
    data class ErrorMessage(val model: ErrorMessageModel) : PartyMessage()
    /**
     * This subtype carries no data.
     */
    data object Ignore : PartyMessage()

    data class PresenceMessage(val model: PresenceMessageModel) : PartyMessage()
}

/**
 * The arguments are positional, so their order must match the PartyMessageData constructor, from
 * videoSn through ntpSimulateT3.
 */
fun parsePartyData(json: JsonObject): PartyMessageData {
    return PartyMessageData(
        json["videoSn"].asInt,
        JsonFieldReader.readString(json, "event"),
        json["sendTime"].asLong,
        json["durationTime"].asFloat,
        json["playbackRate"].asFloat,
        json["activeDelay"].asLong,
        json["isFromAutoSync"].asBoolean,
        json["ntpSimulateT1"].asLong,
        json["ntpSimulateT2"].asLong,
        json["ntpSimulateT3"].asLong,
    )
}

/**
 * This parser also serves parsePartyInfo. It maps enableVideoDanmu, streamingId and streamingType
 * to the renamed fields.
 */
fun parsePartySettingData(json: JsonObject): PartySettingData {
    return PartySettingData(
        danmakuEnabled = json["enableVideoDanmu"].asBoolean,
        embedChannelId = JsonFieldReader.readString(json, "streamingId"),
        embedChannelType = JsonFieldReader.readString(json, "streamingType"),
    )
}
