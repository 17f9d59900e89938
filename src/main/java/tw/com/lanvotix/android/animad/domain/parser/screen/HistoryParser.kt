/*
 * Builds a HistoryScreenDataModel from a viewing-history JsonObject. parseHistoryJsonToModel maps
 * each element of the top-level "history" array to a HistoryAnimeDataModel. For each anime it also
 * parses a "breakPoint" object and that anime's own nested "history" array of episodes. The key
 * "history" therefore names the anime list at the top level and the episode list inside each
 * anime. Missing or mistyped arrays and breakpoint parts fall back to empty values, while the
 * scalar fields are required.
 */
package tw.com.lanvotix.android.animad.domain.parser.screen

import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.domain.model.anime.Breakpoint
import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.HistoryEpisodeDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import unnamed.readArray
import unnamed.readString

/**
 * 將JsonObject物件轉換成HistoryAnimeDataModel物件。
 *
 * @param json JsonObject物件。
 *
 * @return HistoryAnimeDataModel物件。
 */
private fun mapToHistoryAnimeDataModel(json: JsonObject): HistoryAnimeDataModel {
    // These reads throw when the key is missing or null, so ids and duration must be present.
    val animeSn = json.get("animeSn").asLong
    val videoSn = json.get("videoSn").asLong
    val nextVideoSn = json.get("nextVideoSn").asLong

    val title = json.readString("title")
    val coverUrl = json.readString("cover")
    val episode = json.readString("episode")
    val watchTime = json.readString("watchTime")
    val duration = json.get("duration").asInt

    // Both helpers receive this anime's object, so the "history" read in parseEpisodeListJson is
    // the per-anime episode list.
    val breakpoint = parseBreakpointJson(json)
    val history = parseEpisodeListJson(json)
    return HistoryAnimeDataModel(
        animeSn = animeSn,
        videoSn = videoSn,
        nextVideoSn = nextVideoSn,
        title = title,
        cover = coverUrl,
        episode = episode,
        watchTime = watchTime,
        duration = duration,
        breakpoint = breakpoint,
        history = history
    )
}

/**
 * 將JsonObject轉換成HistoryEpisodeDataModel物件。
 *
 * @param json JsonObject物件。
 *
 * @return HistoryEpisodeDataModel物件。
 */
private fun mapToHistoryEpisodeDataModel(json: JsonObject): HistoryEpisodeDataModel {
    val videoSn = json.get("videoSn").asLong
    val title = json.readString("title")
    val watchTime = json.readString("watchTime")

    return HistoryEpisodeDataModel(
        videoSn = videoSn,
        title = title,
        watchTime = watchTime
    )
}

/**
 * 從json物件中取出進度資料。
 *
 * @param json 待解析的json物件。
 *
 * @return 進度物件。若json中無進度項目則回傳空進度物件。
 */
private fun parseBreakpointJson(json: JsonObject): Breakpoint {
    return when {
        // The outer "breakPoint" object holds its own "breakPoint" number and "watchTime". A
        // non-object or missing value gives Breakpoint() with its defaults.
        json.has("breakPoint") && json.get("breakPoint").isJsonObject -> {
            val breakPointJson = json.get("breakPoint").asJsonObject
            val breakPoint = when {
                // The value is multiplied by 1000, so 90 becomes 90000, and a missing or null
                // value gives 0. Inputs above 2147483 overflow Int.
                breakPointJson.has("breakPoint") && !breakPointJson.get("breakPoint").isJsonNull -> breakPointJson.get("breakPoint").asInt * 1000
                else -> 0
            }
            val watchTime = when {
                // A missing or null watchTime becomes an empty string rather than throwing.
                breakPointJson.has("watchTime") && !breakPointJson.get("watchTime").isJsonNull -> breakPointJson.get("watchTime").asString
                else -> ""

            }

            Breakpoint(breakPoint, watchTime)
        }

        else -> Breakpoint()
    }
}

/**
 * 從json物件中取得影片列表的歷史資料。
 *
 * @param json 待解析的json物件。
 *
 * @return 影片列表的歷史資料清單。
 */
private fun parseEpisodeListJson(json: JsonObject): List<HistoryEpisodeDataModel> {
    return when {
        json.has("history") && json.get("history").isJsonArray -> {
            json.readArray("history")
                .map { it.asJsonObject }
                .map { mapToHistoryEpisodeDataModel(it) }
        }

        else -> emptyList()
    }
}

/**
 * 從json物件中取得歷史動畫清單。
 *
 * @param json 待解析的json物件。
 *
 * @return 歷史動畫清單。
 */
private fun parseHistoryJson(json: JsonObject): List<HistoryAnimeDataModel> {
    return when {
        // A missing, null or non-array "history" gives an empty screen list; each element must be
        // an object.
        json.has("history") && json.get("history").isJsonArray -> {
            json.readArray("history")
                .map { it.asJsonObject }
                .map { mapToHistoryAnimeDataModel(it) }
        }

        else -> emptyList()
    }
}

/**
 * 將json物件轉換成歷史畫面物件。
 *
 * @param json 待解析的json物件。
 *
 * @return 歷史畫面物件。
 */
fun parseHistoryJsonToModel(json: JsonObject): HistoryScreenDataModel {
    return HistoryScreenDataModel(
        animes = parseHistoryJson(json)
    )
}
