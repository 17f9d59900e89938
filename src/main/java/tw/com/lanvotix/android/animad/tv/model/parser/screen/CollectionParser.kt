/*
 * Builds MyCollectionDataModel from a favorites JSON array, one FavoriteAnimeDataModel per
 * element. Keys here are snake_case, such as acg_sn and dc_c1, unlike the camelCase keys of the
 * other screen parsers. Each element is read field by field with no presence checks, so any
 * missing field throws.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.screen

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionDataModel
import unnamed.readString

fun parseCollectionJsonToModel(json: JsonArray) = MyCollectionDataModel(
    model = json.parseAnimeListJson()
)

private fun JsonArray.parseAnimeListJson() = this
    .run {
        // The empty branch returns the same result that map would give on an empty array.
        when (isEmpty()) {
            true -> emptyList<FavoriteAnimeDataModel>()
            // Every element must be a JSON object, otherwise asJsonObject throws.
            false -> map { animeJsonElement ->
                animeJsonElement.asJsonObject.mapToScoredAnimeDataModel()
            }
        }
    }

private fun JsonObject.mapToScoredAnimeDataModel() = FavoriteAnimeDataModel(
    acgSn = this["acg_sn"].asLong,
    animeSn = this["anime_sn"].asLong,
    videoSn = this["video_sn"].asLong,
    title = this.readString("title"),
    dcC1 = this["dc_c1"].asInt,
    dcC2 = this["dc_c2"].asInt,
    favorite = this["favorite"].asBoolean,
    cover = this.readString("cover"),
    info = this.readString("info"),
    score = this["score"].asFloat,
    popular = this["popular"].asInt,
    highlightTag = this["highlightTag"].asJsonObject
        .run {
            // flag and is_new come from the favorite object itself, while bilingual, edition and
            // vipTime come from its nested highlightTag.
            HighlightTagDataModel(
                bilingual = this["bilingual"].asBoolean,
                flag = this@mapToScoredAnimeDataModel["flag"].asInt,
                edition = this.readString("edition"),
                vipTime = this.readString("vipTime"),
                isNew = this@mapToScoredAnimeDataModel["is_new"].asBoolean,
            )
        }
)
