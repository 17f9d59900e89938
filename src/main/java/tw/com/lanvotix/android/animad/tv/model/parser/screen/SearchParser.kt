/*
 * Parses a search response's "animeList" array into a SearchScreenDataModel holding
 * ScoredAnimeDataModel entries. parseSearchJsonToModel wraps parseResultJson, which maps each
 * element through mapToScoredAnimeDataModel. Numeric fields, boolean fields and highlightTag are
 * read with no null checks or try, so one malformed entry makes the whole parse throw. String
 * fields are read through JsonFieldReader.getString.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.screen

import com.google.gson.JsonObject

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel

import unnamed.JsonFieldReader

private fun mapToScoredAnimeDataModel(
    obj: JsonObject
): ScoredAnimeDataModel {
    val acgSn = obj["acgSn"].asLong
    val animeSn = obj["animeSn"].asLong
    val videoSn = obj["videoSn"].asLong
    val title = JsonFieldReader.getString(obj, "title")
    val favorite = obj["favorite"].asBoolean
    val cover = JsonFieldReader.getString(obj, "cover")
    val dateInfo = JsonFieldReader.getString(obj, "dateInfo")
    val totalEpisode = obj["totalEpisode"].asInt
    val score = obj["score"].asFloat
    val popular = obj["popular"].asInt

    // highlightTag must be a JSON object, and its bilingual flag is required.
    val highlightTagObj = obj["highlightTag"].asJsonObject
    // flag comes from the anime object, not from highlightTag.
    val highlightTag = HighlightTagDataModel(
        bilingual = highlightTagObj["bilingual"].asBoolean,
        flag = obj["flag"].asInt,
        edition = JsonFieldReader.getString(highlightTagObj, "edition"),
        vipTime = JsonFieldReader.getString(highlightTagObj, "vipTime")
    )

    return ScoredAnimeDataModel(
        acgSn = acgSn,
        animeSn = animeSn,
        videoSn = videoSn,
        title = title,
        favorite = favorite,
        cover = cover,
        dateInfo = dateInfo,
        totalEpisode = totalEpisode,
        popular = popular,
        score = score,
        highlightTag = highlightTag
    )
}

private fun parseResultJson(
    obj: JsonObject
): List<ScoredAnimeDataModel> {
    // Results keep the array order, with one model per element. An element that is not an object
    // throws.
    val animeArray = JsonFieldReader.getArray(obj, "animeList")
    return animeArray.map { elem ->
        mapToScoredAnimeDataModel(elem.asJsonObject)
    }
}

fun parseSearchJsonToModel(
    json: JsonObject
): SearchScreenDataModel {
    return SearchScreenDataModel(
        model = parseResultJson(json)
    )
}
