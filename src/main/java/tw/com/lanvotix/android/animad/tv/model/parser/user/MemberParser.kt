/*
 * Turns a member JSON object into a MemberDataModel. The "type" string is mapped to an int first,
 * and that int decides whether the VIP "info" and "expire" fields are read. The three boolean
 * flags come out false when their keys are missing.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.user

import com.google.gson.JsonObject

import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.mapMemberTypeStringToInt

import unnamed.JsonFieldReader

/**
 * For member types -1 and 1, "info" is never read and -1 is returned. Every other type needs an
 * "info" member that reads as an int.
 */
private fun parseVipInfoData(json: JsonObject, memberType: Int): Int =
    when (memberType) {
        -1 -> -1
        1 -> -1
        else -> json.get("info").asInt
    }

/**
 * Follows the same type rule as parseVipInfoData. Types -1 and 1 get an empty string without
 * touching "expire".
 */
private fun parseVipExpireDateData(json: JsonObject, memberType: Int): String =
    when (memberType) {
        -1 -> ""
        1 -> ""
        else -> JsonFieldReader.read(json, "expire")
    }

private fun parseAgeAuthGrantedData(json: JsonObject): Boolean =
    json.has("adultContent") && json.get("adultContent").asBoolean

/**
 * Any value above zero counts as denied. For example, 0 gives false and 3 gives true.
 */
private fun parsePostContentDeniedData(json: JsonObject): Boolean =
    json.has("denySendMsg") && json.get("denySendMsg").asInt > 0

private fun parseParentModeEnabledData(json: JsonObject): Boolean =
    json.has("parentMode") && json.get("parentMode").asBoolean

fun parseMemberJsonToModel(json: JsonObject): MemberDataModel {
    // The type is worked out once, up front, because both VIP parsers branch on it.
    val type = mapMemberTypeStringToInt(json.get("type").asString)
    return MemberDataModel(
        type,
        parseVipInfoData(json, type),
        parseVipExpireDateData(json, type),
        parseAgeAuthGrantedData(json),
        parsePostContentDeniedData(json),
        parseParentModeEnabledData(json)
    )
}
