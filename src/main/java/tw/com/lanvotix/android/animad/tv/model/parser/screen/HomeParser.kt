/*
 * Turns the home screen JSON response into a HomeScreenDataModel. The public entry point passes
 * the same root object to one private parser per section. Each parser checks that its key exists
 * and has the expected JSON shape. If it doesn't, the parser returns an empty list, a default
 * model or 0. Within a section that is present, per-item mapper extensions read fields directly,
 * so a missing or mistyped required field throws, and nothing here catches it, so one bad item
 * fails the whole parse.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.screen

import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.tv.model.datamodel.ad.AdDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.article.ArticleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import unnamed.getArray
import unnamed.getString

/**
 * Arguments are positional, so their order must match HomeScreenDataModel's constructor; swapping
 * two calls of the same result type (hot and newly added anime, or news and forum articles) would
 * still compile but put data in the wrong section.
 */
fun parseHomeJsonToModel(json: JsonObject): HomeScreenDataModel = HomeScreenDataModel(
    parseAnnounceJson(json),
    parseNewAnimeDateJson(json),
    parseNewAnimePopularJson(json),
    parseNewAnimeScheduleJson(json),
    parseContinueWatchJson(json),
    parseAniChannelJson(json),
    parseHotJson(json),
    parseNewAddedJson(json),
    parseCategoryJson(json),
    parseGnnListJson(json),
    parseForumListJson(json),
    parseAdJson(json),
    parseLastAniUpTime(json),
    parseLastNotificationTime(json),
    parseLastMailTime(json)
)

private fun parseAnnounceJson(json: JsonObject): AnnounceDataModel {
    val hasDataField = json.has("announce")
    // A string or number counts as a primitive; an object, array or JSON null gives the default
    // AnnounceDataModel.
    return when (hasDataField && json.get("announce").isJsonPrimitive) {
        true -> AnnounceDataModel(json.getString("announce"))
        false -> AnnounceDataModel()
    }
}

private fun parseNewAnimeDateJson(json: JsonObject): List<NewAnimeDataModel> {
    val hasDataField = json.has("newAnime")
    // Only "newAnime" itself is checked; if it is an object without a "date" array, the lookup
    // yields null or a non-array and this throws instead of returning an empty list.
    return when (hasDataField && json.get("newAnime").isJsonObject) {
        true -> json["newAnime"].asJsonObject["date"].asJsonArray
            .map { it.asJsonObject.mapToNewAnimeModel() }
        false -> emptyList()
    }
}

private fun parseNewAnimePopularJson(json: JsonObject): List<NewAnimeDataModel> {
    val hasDataField = json.has("newAnime")
    // Reads the "popular" array of the same "newAnime" object as the date parser, with the same
    // behaviour when that array is missing.
    return when (hasDataField && json.get("newAnime").isJsonObject) {
        true -> json["newAnime"].asJsonObject["popular"].asJsonArray
            .map { it.asJsonObject.mapToNewAnimeModel() }
        false -> emptyList()
    }
}

private fun parseNewAnimeScheduleJson(json: JsonObject): List<List<NewAnimeScheduleDataModel>> {
    val hasDataField = json.has("newAnimeSchedule")
    return when (hasDataField && json.get("newAnimeSchedule").isJsonObject) {
        // Gson keeps object keys in insertion order, so the outer list follows the response's key
        // order, not the numeric day: {"3":[a],"1":[b,c]} becomes [[a],[b,c]], with dayOfWeek 3 on
        // a and 1 on b and c, so an outer index is not a day number.
        true -> json["newAnimeSchedule"].asJsonObject
            .entrySet()
            .map { (dayOfWeekRaw, dailyScheduleRaw) ->
                val dayOfWeek = dayOfWeekRaw.toInt()
                val dailySchedule = dailyScheduleRaw.asJsonArray
                dailySchedule.map { it.asJsonObject.mapToNewAnimeScheduleModel(dayOfWeek) }
            }
        false -> emptyList()
    }
}

private fun parseContinueWatchJson(json: JsonObject): List<ContinueWatchDataModel> {
    val hasDataField = json.has("continueWatch")
    // Only an array is accepted; a JSON null or an object under this key gives an empty list, as a
    // missing key does.
    return when (hasDataField && json.get("continueWatch").isJsonArray) {
        true -> json.getArray("continueWatch")
            .map { it.asJsonObject.mapToContinueWatchModel() }
        false -> emptyList()
    }
}

private fun parseAniChannelJson(json: JsonObject): List<AniChannelDataModel> {
    val hasDataField = json.has("aniChannel")
    return when (hasDataField && json.get("aniChannel").isJsonArray) {
        true -> json.getArray("aniChannel")
            .map { it.asJsonObject.mapToAniChannelModel() }
        false -> emptyList()
    }
}

private fun parseHotJson(json: JsonObject): List<AnimeDataModel> {
    val hasDataField = json.has("hotAnime")
    return when (hasDataField && json.get("hotAnime").isJsonArray) {
        true -> json.getArray("hotAnime")
            .map { it.asJsonObject.mapToAnimeModel() }
        false -> emptyList()
    }
}

private fun parseNewAddedJson(json: JsonObject): List<AnimeDataModel> {
    val hasDataField = json.has("newAdded")
    return when (hasDataField && json.get("newAdded").isJsonArray) {
        true -> json.getArray("newAdded")
            .map { it.asJsonObject.mapToAnimeModel() }
        false -> emptyList()
    }
}

private fun parseCategoryJson(json: JsonObject): List<CategoryAnimeDataModel> {
    val hasDataField = json.has("category")
    return when (hasDataField && json.get("category").isJsonArray) {
        true -> json.getArray("category")
            .map { it.asJsonObject.mapToCategoryAnimeModel() }
        false -> emptyList()
    }
}

private fun parseGnnListJson(json: JsonObject): List<ArticleDataModel> {
    val hasDataField = json.has("gnnList")
    return when (hasDataField && json.get("gnnList").isJsonArray) {
        true -> json.getArray("gnnList")
            .map { it.asJsonObject.mapToArticleModel() }
        false -> emptyList()
    }
}

private fun parseForumListJson(json: JsonObject): List<ArticleDataModel> {
    val hasDataField = json.has("forumList")
    return when (hasDataField && json.get("forumList").isJsonArray) {
        true -> json.getArray("forumList")
            .map { it.asJsonObject.mapToArticleModel() }
        false -> emptyList()
    }
}

private fun parseAdJson(json: JsonObject): List<AdDataModel> {
    val hasDataField = json.has("ad")
    return when (hasDataField && json.get("ad").isJsonArray) {
        true -> json.getArray("ad")
            .map { it.asJsonObject.mapToAdModel() }
        false -> emptyList()
    }
}

private fun parseLastAniUpTime(json: JsonObject): Long {
    val hasDataField = json.has("lastAniUpTime")
    return when (hasDataField && json.get("lastAniUpTime").isJsonPrimitive) {
        // asLong also parses a numeric string primitive, while a non-numeric string or a boolean
        // throws; 0L stands for an absent time.
        true -> json["lastAniUpTime"].asLong
        false -> 0L
    }
}

private fun parseLastNotificationTime(json: JsonObject): Long {
    val hasDataField = json.has("lastNotificationTime")
    return when (hasDataField && json.get("lastNotificationTime").isJsonPrimitive) {
        true -> json["lastNotificationTime"].asLong
        false -> 0L
    }
}

private fun parseLastMailTime(json: JsonObject): Long {
    val hasDataField = json.has("lastMailTime")
    return when (hasDataField && json.get("lastMailTime").isJsonPrimitive) {
        true -> json["lastMailTime"].asLong
        false -> 0L
    }
}

/**
 * Every field read here is required, since a missing key gives null and the chained asLong, asInt
 * or asBoolean then throws; the HighlightTagDataModel built here gets no flag argument, unlike the
 * one in mapToAnimeModel.
 */
private fun JsonObject.mapToNewAnimeModel(): NewAnimeDataModel = NewAnimeDataModel(
    acgSn = this["acgSn"].asLong,
    videoSn = this["videoSn"].asLong,
    animeSn = this["animeSn"].asLong,
    title = getString("title"),
    dcC1 = this["dcC1"].asInt,
    dcC2 = this["dcC2"].asInt,
    week = this["week"].asInt,
    favorite = this["favorite"].asBoolean,
    cover = getString("cover"),
    upTime = getString("upTime"),
    upTimeHours = getString("upTimeHours"),
    volume = getString("volume"),
    popular = this["popular"].asInt,
    highlightTag = this["highlightTag"].asJsonObject.let { tag ->
        HighlightTagDataModel(
            tag["bilingual"].asBoolean,
            edition = tag.getString("edition"),
            vipTime = tag.getString("vipTime")
        )
    }
)

/**
 * dayOfWeek comes from the enclosing schedule key, not from the item JSON, so every item in one
 * day's array shares it.
 */
private fun JsonObject.mapToNewAnimeScheduleModel(
    dayOfWeek: Int
) = NewAnimeScheduleDataModel(
    dayOfWeek,
    videoSn = this["videoSn"].asLong,
    title = getString("title"),
    scheduleTime = getString("scheduleTime"),
    volumeString = getString("volumeString")
)

/**
 * Unlike the other mappers, the optional fields fall back to 0 or an empty string when their key
 * is absent, but a present key holding JSON null still throws; videoSn and title are required, and
 * breakpoint is read from the key "breakPoint".
 */
private fun JsonObject.mapToContinueWatchModel(): ContinueWatchDataModel = ContinueWatchDataModel(
    videoSn = this["videoSn"].asLong,
    nextSn = if (has("nextVideoSn")) this["nextVideoSn"].asLong else 0L,
    title = getString("title"),
    cover = when {
        has("cover") -> this["cover"].asString
        else -> ""
    },
    episode = when {
        has("episode") -> this["episode"].asString
        else -> ""
    },
    duration = if (has("duration")) this["duration"].asInt else 0,
    breakpoint = if (has("breakPoint")) this["breakPoint"].asInt else 0
)

private fun JsonObject.mapToAniChannelModel(): AniChannelDataModel = AniChannelDataModel(
    title = getString("title"),
    status = this["status"].asInt,
    uploadTime = getString("uploadTime"),
    img = getString("img")
)

private fun JsonObject.mapToAnimeModel(): AnimeDataModel = AnimeDataModel(
    acgSn = this["acgSn"].asLong,
    videoSn = this["videoSn"].asLong,
    animeSn = this["animeSn"].asLong,
    title = getString("title"),
    dcC1 = this["dcC1"].asInt,
    dcC2 = this["dcC2"].asInt,
    favorite = this["favorite"].asBoolean,
    cover = getString("cover"),
    info = getString("info"),
    popular = this["popular"].asInt,
    // the flag is read from the anime object itself, not from the tag
    highlightTag = this["highlightTag"].asJsonObject.let { tag ->
        HighlightTagDataModel(
            tag["bilingual"].asBoolean,
            this["flag"].asInt,
            tag.getString("edition"),
            tag.getString("vipTime")
        )
    }
)

/**
 * Each category nests a full anime list mapped with mapToAnimeModel, so one malformed anime in any
 * category fails the whole home parse.
 */
private fun JsonObject.mapToCategoryAnimeModel(): CategoryAnimeDataModel = CategoryAnimeDataModel(
    title = getString("title"),
    intro = getString("intro"),
    list = getArray("list")
        .map { it.asJsonObject.mapToAnimeModel() }
)

private fun JsonObject.mapToArticleModel(): ArticleDataModel = ArticleDataModel(
    url = getString("url"),
    title = getString("title"),
    pic = getString("pic")
)

/**
 * sn is read from the "schedule" key. When "videoUrl" is present it wins, so {videoUrl:"v",
 * imageUrl:"i"} gives "v"; only without it is "imageUrl" read, and that key must then exist.
 */
private fun JsonObject.mapToAdModel(): AdDataModel = AdDataModel(
    sn = this["schedule"].asLong,
    clickUrl = getString("clickUrl"),
    adUrl = when {
        has("videoUrl") -> this["videoUrl"].asString
        else -> this["imageUrl"].asString
    }
)
