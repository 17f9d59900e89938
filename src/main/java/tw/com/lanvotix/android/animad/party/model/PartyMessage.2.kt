package tw.com.lanvotix.android.animad.party.model

import com.google.gson.JsonObject
import unnamed.JsonFieldReader

/**
 * Arguments are positional, so their order must match PartyMessageData's constructor. Keys read
 * with as* throw if absent or of the wrong type.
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
 * Uses named arguments, so the order here need not follow the constructor.
 */
fun parsePartySettingData(json: JsonObject): PartySettingData {
    return PartySettingData(
        danmakuEnabled = json["enableVideoDanmu"].asBoolean,
        embedChannelId = JsonFieldReader.readString(json, "streamingId"),
        embedChannelType = JsonFieldReader.readString(json, "streamingType"),
    )
}
