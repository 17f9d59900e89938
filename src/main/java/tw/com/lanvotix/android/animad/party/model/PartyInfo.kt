/*
 * Turns Gson objects describing a party room into a PartyInfo value. parsePartyInfo reads the room
 * fields, passes each video entry and the current video to parsePartyVideo, and passes the setting
 * object to parsePartySettingData. The constructor defaults allow an empty PartyInfo without any
 * JSON.
 */
package tw.com.lanvotix.android.animad.party.model

import com.google.gson.JsonObject
import unnamed.readJsonArray
import unnamed.readString

data class PartyInfo(
    val roomHash: String = "",
    val roomName: String = "",
    val moderator: String = "",
    val moderatorNickname: String = "",
    val expireTime: String = "",
    val videos: List<PartyVideo> = emptyList(),
    val currentVideo: PartyVideo = PartyVideo(),
    val setting: PartySettingData = PartySettingData(false, "", "")
)

fun parsePartyInfo(json: JsonObject): PartyInfo {
    /**
     * Gson returns null for an absent key, so a missing "hash" makes this line throw.
     */
    val roomHash = json["hash"].asString
    val roomName = json.readString("roomName")
    /**
     * The moderator is a nested object that supplies both "userid" and "name".
     */
    val moderator = json["moderator"].asJsonObject["userid"].asString
    val moderatorNickname = json["moderator"].asJsonObject["name"].asString
    val expireTime = json.readString("expiryTime")
    /**
     * Each array element must be an object, and the videos keep their array order.
     */
    val videoList = json.readJsonArray("videoList").map { it.asJsonObject }.map { parsePartyVideo(it) }
    val currentVideo = json["currentVideo"].asJsonObject.let { parsePartyVideo(it) }
    val setting = json["setting"].asJsonObject.let { parsePartySettingData(it) }
    return PartyInfo(
        roomHash, roomName, moderator, moderatorNickname, expireTime, videoList, currentVideo, setting
    )
}

/**
 * Several JSON keys differ from the field names: videoSn, state and time fill sn, playState and
 * createTime.
 */
fun parsePartyVideo(json: JsonObject): PartyVideo {
    return PartyVideo(
        id = json["id"].asInt,
        sn = json["videoSn"].asLong,
        title = json.readString("title"),
        cover = json.readString("cover"),
        order = json["order"].asInt,
        playState = json.readString("state"),
        createTime = json.readString("time")
    )
}
