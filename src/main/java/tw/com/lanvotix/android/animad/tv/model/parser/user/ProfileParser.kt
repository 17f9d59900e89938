/*
 * Builds a ProfileDataModel from profile JSON. avatar, userid, nickname, gold and gp are read
 * straight through JsonFieldReader. avatar_s and lastSign are optional and fall back to "" when
 * they are absent, JSON null or not a primitive.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.user

import com.google.gson.JsonObject

import tw.com.lanvotix.android.animad.tv.model.datamodel.user.ProfileDataModel

import unnamed.JsonFieldReader

/**
 * A JSON null or an object under "avatar_s" fails isJsonPrimitive, so it yields "".
 */
private fun parseAvatarS(json: JsonObject): String =
    if (json.has("avatar_s") && json.get("avatar_s").isJsonPrimitive) {
        JsonFieldReader.read(json, "avatar_s")
    } else {
        ""
    }

private fun parseLastSign(json: JsonObject): String =
    if (json.has("lastSign") && json.get("lastSign").isJsonPrimitive) {
        JsonFieldReader.read(json, "lastSign")
    } else {
        ""
    }

/**
 * The arguments are positional, so their order must match the ProfileDataModel constructor.
 */
private fun parseJson(json: JsonObject): ProfileDataModel =
    ProfileDataModel(
        JsonFieldReader.read(json, "avatar"),
        parseAvatarS(json),
        JsonFieldReader.read(json, "userid"),
        JsonFieldReader.read(json, "nickname"),
        JsonFieldReader.read(json, "gold"),
        JsonFieldReader.read(json, "gp"),
        parseLastSign(json)
    )

fun parseProfileJsonToModel(json: JsonObject): ProfileDataModel = parseJson(json)
