/*
 * Builds a ConstantDataModel from an app-constants Gson object by running four independent section
 * parsers over the same root. Each parser first checks that its key exists with the expected JSON
 * shape. If it doesn't, that parser returns a default (defaultAnimeTagsModel or an empty list),
 * and the other sections still parse. Inside a present section, elements are converted directly,
 * so a wrongly typed element throws from Gson instead of falling back. The parsers share no state,
 * and their order doesn't matter.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.app

import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.data.AdType
import tw.com.lanvotix.android.animad.data.defaultAnimeTagsModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.playback.VideoTypeDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.FilterTagsModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel
import unnamed.readArray
import unnamed.readString

/**
 * Used only when "animeCategories" exists but has no "tagsMaxCount" key.
 */
private const val defaultMaxSelectableTags = 1 // 標籤類別最多可選幾個標籤的預設值
/**
 * With 15 strings in "kw", only the first 10 become TagModels, with ids 0 through 9.
 */
private const val maxSearchRankingKeywords = 10 // 最多處理幾筆搜尋關鍵字

fun parseConstantJsonToModel(json: JsonObject) = ConstantDataModel(
    animeTagsModel = parseAnimeTagData(json),
    videoTypeList = parseVideoTypeListData(json),
    searchRankingList = parseSearchRankingData(json),
    adPriorityList = parseAdPriorityData(json),
)

/**
 * Parse "animeCategories" field JSON object to FilterTagsModel.
 */
private fun parseAnimeTagData(json: JsonObject) = json
    .run {
        // A missing or non-object section yields the shared default model rather than a model with
        // empty lists.
        if (!has("animeCategories") || !get("animeCategories").isJsonObject)
            return@run defaultAnimeTagsModel

        with(get("animeCategories").asJsonObject) {
            // The list always holds three entries in the order tags, category, target. A missing
            // or non-array key leaves an empty list in its slot, so each group keeps its position.
            FilterTagsModel(
                tagsList = listOf(
                    mapTagJsonToModel(this, "tags"),
                    mapTagJsonToModel(this, "category"),
                    mapTagJsonToModel(this, "target")
                ),
                maxTagsSelectable = if (has("tagsMaxCount"))
                    this["tagsMaxCount"].asInt else defaultMaxSelectableTags,
            )
        }
    }

/**
 * Parse the [jsonKey] JSON array of [json] to TagModel list, indexed by position.
 */
private fun mapTagJsonToModel(json: JsonObject, jsonKey: String) = json
    .run {
        // TagModel ids are array positions, so ["A","B"] gives ids 0 and 1. Reordering the array
        // on the server therefore changes which id a tag gets.
        when (has(jsonKey) && get(jsonKey).isJsonArray) {
            true -> readArray(jsonKey)
                .mapIndexed { index, tag ->
                    TagModel(index, tag.asString)
                }

            false -> emptyList<TagModel>()
        }
    }

/**
 * Parse [videoTypeObject] JSON to VideoTypeDataModel.
 */
private fun mapToVideoTypeModel(videoTypeObject: JsonObject) = VideoTypeDataModel(
    name = videoTypeObject.readString("name"),
    sn = videoTypeObject["sn"].asInt,
    sort = videoTypeObject["sort"].asInt,
)

/**
 * Parse "videoTypeList" JSON array to VideoTypeDataModel list.
 */
private fun parseVideoTypeListData(json: JsonObject) = json
    .run {
        // mapToVideoTypeModel reads "sn" and "sort" without checks, so an object missing either
        // throws.
        if (!has("videoTypeList") || !get("videoTypeList").isJsonArray)
            return@run emptyList<VideoTypeDataModel>()

        // Non-object elements are dropped silently. The rest are sorted ascending by sort, and
        // because sortedBy is stable, equal sort values keep their input order.
        readArray("videoTypeList")
            .filterIsInstance<JsonObject>()
            .map { mapToVideoTypeModel(it) }
            .sortedBy { it.sort }
    }


/**
 * Parse "searchRanking" field JSON object to TagModel list model.
 */
private fun parseSearchRankingData(json: JsonObject) = json
    .run {
        if (!has("searchRanking") || !get("searchRanking").isJsonObject)
            return@run emptyList<TagModel>()

        get("searchRanking").asJsonObject
            .takeIf { it.has("kw") && it["kw"].isJsonArray }
            ?.get("kw")
            ?.asJsonArray
            ?.take(maxSearchRankingKeywords) // Only set first 10 item
            ?.mapIndexed { index, tag ->
                TagModel(index, tag.asString)
            } ?: emptyList()
    }

/**
 * Parse "adPriority" field JSON object to AdType list model.
 */
private fun parseAdPriorityData(json: JsonObject) = json
    .run {
        // Keys are 1-based AdType positions and values are ranks. For example, {"2":1,"1":2} sorts
        // to key 2 then key 1, giving entries[1] then entries[0]. Keys outside 1..entries.size are
        // dropped, and a non-numeric key throws NumberFormatException from toInt.
        if (!has("adPriority") || !get("adPriority").isJsonObject)
            return@run emptyList<AdType>()

        get("adPriority").asJsonObject
            .entrySet()
            .sortedBy { (_, element) -> element.asInt }
            .mapNotNull { (key, _) ->
                key
                    .toInt().minus(1) // min == 0
                    .takeIf { it in AdType.entries.indices }
                    ?.let { AdType.entries[it] }
            }
    }
