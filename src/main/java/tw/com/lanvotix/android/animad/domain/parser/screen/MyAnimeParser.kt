/*
 * Turns a Gson JSON array of anime entries into the screen model for the user's anime list.
 * parseMyAnimeJsonToModel is the public entry point. It hands the array to parseMyAnimeJson, which
 * maps each element through mapToScoredAnimeDataModel and keeps the array's order. No state is
 * shared between calls.
 */
package tw.com.lanvotix.android.animad.domain.parser.screen

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import tw.com.lanvotix.android.animad.domain.model.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel

import unnamed.readString

/**
 * Reads every field directly with Gson accessors, so a missing key or a value of the wrong JSON
 * type throws rather than falling back to a default.
 */
private fun mapToScoredAnimeDataModel(
    obj: JsonObject
): ScoredAnimeDataModel {
    val acgSn: Long = obj["acg_sn"].asLong
    val videoSn: Long = obj["video_sn"].asLong
    val animeSn: Long = obj["anime_sn"].asLong
    val title: String = obj.readString("title")
    val dcC1: Int = obj["dc_c1"].asInt
    val dcC2: Int = obj["dc_c2"].asInt
    val favorite: Boolean = obj["favorite"].asBoolean
    val cover: String = obj.readString("cover")
    val info: String = obj.readString("info")
    val popular: Int = obj["popular"].asInt
    val score: Float = obj["score"].asFloat
    val highlightTag: HighlightTagDataModel = obj["highlightTag"].asJsonObject.let {
        // flag and isNew come from the outer anime object (obj), not from highlightTag (it);
        // the other three fields come from highlightTag.
        HighlightTagDataModel(
            bilingual = it["bilingual"].asBoolean,
            flag = obj["flag"].asInt,
            edition = it.readString("edition"),
            vipTime = it.readString("vipTime"),
            isNew = obj["is_new"].asBoolean
        )
    }
    return ScoredAnimeDataModel(
        acgSn = acgSn,
        videoSn = videoSn,
        animeSn = animeSn,
        title = title,
        dcC1 = dcC1,
        dcC2 = dcC2,
        favorite = favorite,
        cover = cover,
        info = info,
        popular = popular,
        score = score,
        highlightTag = highlightTag
    )
}

/**
 * Every element must be a JSON object; one bad element throws and aborts the whole list. An empty
 * array yields an empty list.
 */
private fun parseMyAnimeJson(json: JsonArray): List<ScoredAnimeDataModel> {
    val result: MutableList<ScoredAnimeDataModel> = ArrayList(json.size())
    json.forEach { obj: JsonElement ->
        val obj: JsonObject = obj.asJsonObject
        val model: ScoredAnimeDataModel = mapToScoredAnimeDataModel(obj = obj)
        result += model
    }
    return result
}

/**
 * Wraps the parsed list, unchanged, as the animes of a MyAnimeScreenDataModel.
 */
fun parseMyAnimeJsonToModel(json: JsonArray): MyAnimeScreenDataModel {
    val data: List<ScoredAnimeDataModel> = parseMyAnimeJson(json = json)
    return MyAnimeScreenDataModel(animes = data)
}
