/*
 * Builds a HomeScreenDataModel from the home-screen JSON object. parseHomeJsonToModel is the only
 * public entry point, and it passes the same root object to one private parse function per
 * section. Each parse function first checks that its key exists with the expected JSON shape; if
 * not, it falls back to an empty list, a default-constructed model or 0L. When the shape check
 * passes, the mapTo functions convert each element by reading fields directly through Gson
 * accessors, so a missing or mistyped required field throws and aborts the whole parse. Season,
 * mail and notification times are converted from seconds to milliseconds.
 */
package tw.com.lanvotix.android.animad.domain.parser.screen

import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.domain.model.ad.AdDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.other.SeasonInfoModel
import unnamed.JsonFieldReader

/**
 * Maps one ad entry; schedule is required and is kept as received, with no unit conversion.
 */
private fun mapToAdModel(json: JsonObject): AdDataModel {
    val startTime = json["schedule"].asLong

    val url = JsonFieldReader.getString(json, "clickUrl")

    // A video URL takes precedence over the image URL; if neither key is present, the else branch
    // throws.
    val imgUrl = if (json.has("videoUrl")) {
        json["videoUrl"].asString
    } else {
        json["imageUrl"].asString
    }

    return AdDataModel(startTime, imgUrl, url)
}

private fun mapToAniChannelModel(json: JsonObject): AniChannelDataModel {
    return AniChannelDataModel(
        title = JsonFieldReader.getString(json, "title"),
        status = json["status"].asInt,
        uploadTime = JsonFieldReader.getString(json, "uploadTime"),
        img = JsonFieldReader.getString(json, "img"),
    )
}

/**
 * Maps one anime card, used by the category, hotAnime and newAdded lists; every field here is
 * required, including the nested highlightTag object.
 */
private fun mapToAnimeModel(json: JsonObject): AnimeDataModel {
    val acgSn = json["acgSn"].asLong
    val videoSn = json["videoSn"].asLong
    val animeSn = json["animeSn"].asLong
    val title = JsonFieldReader.getString(json, "title")
    val dcC1 = json["dcC1"].asInt
    val dcC2 = json["dcC2"].asInt
    val favorite = json["favorite"].asBoolean
    val cover = JsonFieldReader.getString(json, "cover")
    val info = JsonFieldReader.getString(json, "info")
    val popular = json["popular"].asInt
    val highlightTag = json["highlightTag"].asJsonObject.run {
        HighlightTagDataModel(
            bilingual = get("bilingual").asBoolean,
            flag = json["flag"].asInt,
            edition = JsonFieldReader.getString(this, "edition"),
            vipTime = JsonFieldReader.getString(this, "vipTime")
        )
    }

    return AnimeDataModel(
        acgSn = acgSn,
        animeSn = animeSn,
        videoSn = videoSn,
        title = title,
        dcC1 = dcC1,
        dcC2 = dcC2,
        favorite = favorite,
        cover = cover,
        info = info,
        popular = popular,
        highlightTag = highlightTag,
    )
}

private fun mapToArticleModel(json: JsonObject): ArticleDataModel {
    return ArticleDataModel(
        url = JsonFieldReader.getString(json, "url"),
        title = JsonFieldReader.getString(json, "title"),
        pic = JsonFieldReader.getString(json, "pic"),
    )
}

private fun mapToCategoryAnimeModel(json: JsonObject): CategoryAnimeDataModel {
    val title = JsonFieldReader.getString(json, "title")
    val intro = JsonFieldReader.getString(json, "intro")
    // Each element of the category's list must be a JSON object, since every element goes through
    // mapToAnimeModel.
    val list = JsonFieldReader.getArray(json, "list").map { it.asJsonObject.run { mapToAnimeModel(this) } }

    return CategoryAnimeDataModel(title, intro, list)
}

/**
 * Only videoSn and title are required; the remaining fields are optional.
 */
private fun mapToContinueWatchModel(json: JsonObject): ContinueWatchDataModel {
    val videoSn = json["videoSn"].asLong
    // A missing key yields 0L, "" or 0, but a key present with a JSON null still passes has() and
    // then throws on the accessor.
    val nextVideoSn = if (json.has("nextVideoSn")) json["nextVideoSn"].asLong else 0L
    val title = JsonFieldReader.getString(json, "title")
    val cover = if (json.has("cover")) json["cover"].asString else ""
    val episode = if (json.has("episode")) json["episode"].asString else ""
    val duration = if (json.has("duration")) json["duration"].asInt else 0
    val breakPoint = if (json.has("breakPoint")) json["breakPoint"].asInt else 0

    return ContinueWatchDataModel(
        videoSn = videoSn,
        nextSn = nextVideoSn,
        title = title,
        imageUrl = cover,
        episodeString = episode,
        duration = duration,
        breakpoint = breakPoint,
    )
}

/**
 * Reads the same fields as mapToAnimeModel plus week, upTime, upTimeHours and volume; its
 * highlightTag is built without flag.
 */
private fun mapToNewAnimeModel(json: JsonObject): NewAnimeDataModel {
    val acgSn = json["acgSn"].asLong
    val videoSn = json["videoSn"].asLong
    val animeSn = json["animeSn"].asLong
    val title = JsonFieldReader.getString(json, "title")
    val dcC1 = json["dcC1"].asInt
    val dcC2 = json["dcC2"].asInt
    val week = json["week"].asInt
    val favorite = json["favorite"].asBoolean
    val cover = JsonFieldReader.getString(json, "cover")
    val upTime = JsonFieldReader.getString(json, "upTime")
    val upTimeHours = JsonFieldReader.getString(json, "upTimeHours")
    val volume = JsonFieldReader.getString(json, "volume")
    val popular = json["popular"].asInt
    val highlightTag = json["highlightTag"].asJsonObject.run {
        HighlightTagDataModel(
            bilingual = get("bilingual").asBoolean,
            edition = JsonFieldReader.getString(this, "edition"),
            vipTime = JsonFieldReader.getString(this, "vipTime")
        )
    }

    return NewAnimeDataModel(
        acgSn = acgSn,
        animeSn = animeSn,
        videoSn = videoSn,
        title = title,
        dcC1 = dcC1,
        dcC2 = dcC2,
        week = week,
        favorite = favorite,
        cover = cover,
        upTime = upTime,
        upTimeHours = upTimeHours,
        volume = volume,
        popular = popular,
        highlightTag = highlightTag,
    )
}

/**
 * week is not read from the entry; the caller passes in the schedule key this entry was grouped
 * under.
 */
private fun mapToNewAnimeScheduleModel(json: JsonObject, week: Int): NewAnimeScheduleDataModel {
    return NewAnimeScheduleDataModel(
        dayOfWeek = week,
        videoSn = json["videoSn"].asLong,
        title = JsonFieldReader.getString(json, "title"),
        scheduleTime = JsonFieldReader.getString(json, "scheduleTime"),
        volumeString = JsonFieldReader.getString(json, "volumeString"),
    )
}

private fun mapToSeasonInfoModel(json: JsonObject): SeasonInfoModel {
    return SeasonInfoModel(
        seasonCode = JsonFieldReader.getString(json, "urlCode"),
        lastUpdateTime = json["lastUpdateTime"].asLong * 1000L, // second to millis
    )
}

/**
 * The guard returns an empty list when "ad" is absent, null, an object or a primitive; once the
 * guard passes, every array element must be an object.
 */
private fun parseAdJson(json: JsonObject): List<AdDataModel> {
    return if (json.has("ad") && json["ad"].isJsonArray) {
        JsonFieldReader.getArray(json, "ad").map { element ->
            mapToAdModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseAniChannelJson(json: JsonObject): List<AniChannelDataModel> {
    return if (json.has("aniChannel") && json["aniChannel"].isJsonArray) {
        JsonFieldReader.getArray(json, "aniChannel").map { element ->
            mapToAniChannelModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseAnnounceJson(json: JsonObject): AnnounceDataModel {
    // announce must be a primitive such as a string; otherwise the model's default constructor is
    // used.
    return if (json.has("announce") && json["announce"].isJsonPrimitive) {
        AnnounceDataModel(JsonFieldReader.getString(json, "announce"))
    } else {
        AnnounceDataModel()
    }
}

private fun parseCategoryJson(json: JsonObject): List<CategoryAnimeDataModel> {
    return if (json.has("category") && json["category"].isJsonArray) {
        JsonFieldReader.getArray(json, "category").map { element ->
            mapToCategoryAnimeModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseContinueWatchJson(json: JsonObject): List<ContinueWatchDataModel> {
    return if (json.has("continueWatch") && json["continueWatch"].isJsonArray) {
        JsonFieldReader.getArray(json, "continueWatch").map { element ->
            mapToContinueWatchModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseForumListJson(json: JsonObject): List<ArticleDataModel> {
    return if (json.has("forumList") && json["forumList"].isJsonArray) {
        JsonFieldReader.getArray(json, "forumList").map { element ->
            mapToArticleModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseGnnListJson(json: JsonObject): List<ArticleDataModel> {
    return if (json.has("gnnList") && json["gnnList"].isJsonArray) {
        JsonFieldReader.getArray(json, "gnnList").map { element ->
            mapToArticleModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

/**
 * Every section is parsed independently from the same root object, so argument order does not
 * matter, but one throwing section means no model is returned at all.
 */
fun parseHomeJsonToModel(json: JsonObject): HomeScreenDataModel {
    return HomeScreenDataModel(
        ad = parseAdJson(json),
        announce = parseAnnounceJson(json),
        newAnimeDate = parseNewAnimeDateJson(json),
        newAnimePopular = parseNewAnimePopularJson(json),
        newAnimeSchedule = parseNewAnimeScheduleJson(json),
        continueWatch = parseContinueWatchJson(json),
        aniChannel = parseAniChannelJson(json),
        hotAnime = parseHotJson(json),
        newAdded = parseNewAddedJson(json),
        category = parseCategoryJson(json),
        gnnList = parseGnnListJson(json),
        forumList = parseForumListJson(json),
        seasonInfo = parseSeasonInfo(json),
        lastAniUpTime = parseLastAniUpTime(json),
        lastNotificationTime = parseLastNotificationTime(json),
        lastMailTime = parseLastMailTime(json),
    )
}

private fun parseHotJson(json: JsonObject): List<AnimeDataModel> {
    return if (json.has("hotAnime") && json["hotAnime"].isJsonArray) {
        JsonFieldReader.getArray(json, "hotAnime").map { element ->
            mapToAnimeModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseLastAniUpTime(json: JsonObject): Long {
    // Unlike the mail and notification times, this value is passed through without multiplying by
    // 1000.
    return if (json.has("lastAniUpTime") && json["lastAniUpTime"].isJsonPrimitive) {
        // A string primitive is also accepted here, but only if it parses as a number.
        json["lastAniUpTime"].asLong
    } else {
        0L
    }
}

private fun parseLastMailTime(json: JsonObject): Long {
    return if (json.has("lastMailTime") && json["lastMailTime"].isJsonPrimitive) {
        // For example, 5 seconds becomes 5000 milliseconds; the 0L fallback is not scaled.
        json["lastMailTime"].asLong * 1000L // second to millis
    } else {
        0L
    }
}

private fun parseLastNotificationTime(json: JsonObject): Long {
    return if (json.has("lastNotificationTime") && json["lastNotificationTime"].isJsonPrimitive) {
        json["lastNotificationTime"].asLong * 1000L // second to millis
    } else {
        0L
    }
}

private fun parseNewAddedJson(json: JsonObject): List<AnimeDataModel> {
    return if (json.has("newAdded") && json["newAdded"].isJsonArray) {
        JsonFieldReader.getArray(json, "newAdded").map { element ->
            mapToAnimeModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseNewAnimeDateJson(json: JsonObject): List<NewAnimeDataModel> {
    // Only newAnime is checked for being an object; if its date array is missing, the code throws
    // instead of returning empty.
    return if (json.has("newAnime") && json["newAnime"].isJsonObject) {
        val dateArray = json["newAnime"].asJsonObject["date"].asJsonArray

        dateArray.map { element ->
            mapToNewAnimeModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseNewAnimePopularJson(json: JsonObject): List<NewAnimeDataModel> {
    // Reads the popular array from the same newAnime object used by parseNewAnimeDateJson, with
    // the same single-level guard.
    return if (json.has("newAnime") && json["newAnime"].isJsonObject) {
        val popularArray = json["newAnime"].asJsonObject["popular"].asJsonArray

        popularArray.map { element ->
            mapToNewAnimeModel(element.asJsonObject)
        }
    } else {
        emptyList()
    }
}

private fun parseNewAnimeScheduleJson(json: JsonObject): List<List<NewAnimeScheduleDataModel>> {
    return if (json.has("newAnimeSchedule") && json["newAnimeSchedule"].isJsonObject) {
        // Gson keeps keys in insertion order, so the outer list follows the JSON order rather than
        // the numeric day; for example {"2":[a],"1":[b,c]} gives [[a],[b,c]], with dayOfWeek 2 on
        // a and 1 on b and c.
        json["newAnimeSchedule"].asJsonObject.entrySet().map { entry ->
            val week = entry.key.toInt()

            // An empty array for a day yields an empty inner list, which is kept so that the day
            // still takes an outer slot.
            entry.value.asJsonArray.map { subElement ->
                mapToNewAnimeScheduleModel(subElement.asJsonObject, week)
            }
        }
    } else {
        emptyList()
    }
}

private fun parseSeasonInfo(json: JsonObject): SeasonInfoModel {
    // The season data lives under seasonalPromotion; if that key is absent or not an object, the
    // default SeasonInfoModel is returned.
    return if (json.has("seasonalPromotion") && json["seasonalPromotion"].isJsonObject) {
        mapToSeasonInfoModel(json["seasonalPromotion"].asJsonObject)
    } else {
        SeasonInfoModel()
    }
}
