/*
 * Builds an AllAnimeScreenDataModel from a Gson JsonObject. parseAllAnimeJsonToModel is the only
 * public entry point. It maps each element of the "animeList" array through
 * mapToScoredAnimeDataModel and reads "totalPage". Both top-level values fall back to an empty
 * list or 0 when they are absent or of the wrong type, but the fields inside each list item are
 * read without such guards.
 */
package tw.com.lanvotix.android.animad.domain.parser.screen

import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.domain.model.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import unnamed.readArray
import unnamed.readString

/**
 * 將JsonObject物件轉換成ScoredAnimeDataModel物件。
 *
 * @param json JsonObject物件。
 *
 * @return ScoredAnimeDataModel。
 */
private fun mapToScoredAnimeDataModel(json: JsonObject): ScoredAnimeDataModel {
    // Gson's get returns null for a missing member, so every get(...).asX read here is required. A
    // missing key throws NullPointerException, a JSON null throws UnsupportedOperationException,
    // and either one aborts the whole list.
    val acgSn = json.get("acgSn").asLong
    val videoSn = json.get("videoSn").asLong
    val animeSn = json.get("animeSn").asLong
    val title = json.readString("title")
    val isFavorite = json.get("favorite").asBoolean
    val coverUrl = json.readString("cover")
    val dateInfo = json.readString("dateInfo")
    val totalEpisodes = json.get("totalEpisode").asInt
    val heat = json.get("popular").asInt
    val score = json.get("score").asFloat
    // "highlightTag" must be a JSON object, or asJsonObject throws IllegalStateException; its
    // "newArrival" becomes isNew.
    val highlightTag = json.get("highlightTag").asJsonObject.let { rawJson ->
        HighlightTagDataModel(
            bilingual = rawJson.get("bilingual").asBoolean,
            flag = json.get("flag").asInt,
            edition = rawJson.readString("edition"),
            vipTime = rawJson.readString("vipTime"),
            isNew = rawJson.get("newArrival").asBoolean
        )
    }

    // The "popular" value is passed on as popular.
    return ScoredAnimeDataModel(
        acgSn = acgSn,
        videoSn = videoSn,
        animeSn = animeSn,
        title = title,
        favorite = isFavorite,
        cover = coverUrl,
        info = dateInfo,
        totalEpisode = totalEpisodes,
        score = score,
        popular = heat,
        highlightTag = highlightTag
    )
}

/**
 * 將JsonObject中的動畫清單轉換成ScoredAnimeDataModel清單。
 *
 * @param json 包含動畫資訊的JsonObject物件。
 *
 * @return 包含ScoredAnimeDataModel物件的清單；若json中無動畫清單則回傳空清單。
 */
private fun parseAllAnimeJson(json: JsonObject): List<ScoredAnimeDataModel> {
    return when {
        // A missing, null or non-array animeList yields an empty list instead of an exception.
        json.has("animeList") && json.get("animeList").isJsonArray -> {
            json.readArray("animeList")
                .map { it.asJsonObject }
                .map { mapToScoredAnimeDataModel(it) }
        }
        else -> emptyList()
    }
}

/**
 * 將JsonObject轉換成AllAnimeScreenDataModel物件。
 *
 * @param json 包含動畫清單資訊的JsonObject。
 *
 * @return AllAnimeScreenDataModel物件。
 */
fun parseAllAnimeJsonToModel(json: JsonObject): AllAnimeScreenDataModel {
    return AllAnimeScreenDataModel(
        animes = parseAllAnimeJson(json),
        totalPage = parseTotalPageJson(json)
    )
}

/**
 * 解析json物件中的總頁數。
 *
 * @param json 待解析的json物件。
 *
 * @return json物件中的總頁數。若此物件中沒有totalPage項目或是不屬於基本類型則回傳0。
 */
private fun parseTotalPageJson(json: JsonObject): Int {
    return when {
        // isJsonPrimitive also admits strings, so "12" parses to 12, while a non-numeric string
        // throws NumberFormatException. A JSON null is not a primitive and yields 0.
        json.has("totalPage") && json.get("totalPage").isJsonPrimitive -> json.get("totalPage").asInt
        else -> 0
    }
}
