/*
 * Builds AllAnimeDataModel from a paged anime-list response, pairing the ScoredAnimeDataModel list
 * with the total page count. The two top-level fields are guarded, defaulting to an empty list and
 * 0. Every field inside a list entry is read without checks, so one malformed entry makes the
 * whole parse throw.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.screen

import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeDataModel
import unnamed.readArray
import unnamed.readString

fun parseAllAnimeJsonToModel(json: JsonObject) = AllAnimeDataModel(
    model = json.parseAnimeListJson(),
    totalPage = json.parseTotalPageJson(),
)

private fun JsonObject.parseTotalPageJson() = this
    .run {
        // A missing or non-primitive totalPage gives 0. A primitive string such as "3" still
        // converts, but a non-numeric one throws from asInt.
        when {
            !has("totalPage")
                    || !get("totalPage").isJsonPrimitive -> 0
            else -> get("totalPage").asInt
        }
    }

private fun JsonObject.parseAnimeListJson() = this
    .run {
        when {
            // Each array element must be a JSON object, since asJsonObject throws for any other
            // element type.
            !has("animeList")
                    || !get("animeList").isJsonArray -> emptyList<ScoredAnimeDataModel>()
            else -> readArray("animeList")
                .map { animeElement ->
                    animeElement.asJsonObject.mapToScoredAnimeDataModel()
                }
        }
    }

private fun JsonObject.mapToScoredAnimeDataModel() = ScoredAnimeDataModel(
    acgSn = this["acgSn"].asLong,
    videoSn = this["videoSn"].asLong,
    animeSn = this["animeSn"].asLong,
    title = this.readString("title"),
    favorite = this["favorite"].asBoolean,
    cover = this.readString("cover"),
    dateInfo = this.readString("dateInfo"),
    totalEpisode = this["totalEpisode"].asInt,
    popular = this["popular"].asInt,
    score = this["score"].asFloat,
    highlightTag = this["highlightTag"].asJsonObject
        .run {
            // flag is read from the anime object itself, while bilingual, edition, vipTime and
            // newArrival come from the nested highlightTag object.
            HighlightTagDataModel(
                bilingual = this["bilingual"].asBoolean,
                flag = this@mapToScoredAnimeDataModel["flag"].asInt,
                edition = this.readString("edition"),
                vipTime = this.readString("vipTime"),
                newArrival = this["newArrival"].asBoolean,
            )
        }
)
