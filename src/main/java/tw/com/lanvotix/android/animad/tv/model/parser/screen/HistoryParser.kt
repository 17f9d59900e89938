/*
 * Builds HistoryScreenDataModel from a watch-history response. The root "history" array holds one
 * object per anime, and each of those objects carries its own "history" array of watched episodes
 * under the same key. The root array is read without a shape check. The per-anime breakpoint and
 * episode list fall back to Breakpoint() and an empty list when absent.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.screen

import com.google.gson.JsonObject
import tw.com.lanvotix.android.animad.tv.model.common.Breakpoint
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeEpisodeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HistoryScreenDataModel
import unnamed.readArray
import unnamed.readString

fun parseHistoryJsonToModel(json: JsonObject) = HistoryScreenDataModel(
    model = json.parseHistoryJson()
)

/**
 * Unlike the nested episode list, the root key isn't checked here, so what a missing "history"
 * does depends on readArray.
 */
private fun JsonObject.parseHistoryJson() = this
    .readArray("history")
    .map { it.asJsonObject.mapToHistoryAnimeDataModel() }

private fun JsonObject.mapToHistoryAnimeDataModel() = HistoryAnimeDataModel(
    animeSn = this["animeSn"].asLong,
    videoSn = this["videoSn"].asLong,
    title = this.readString("title"),
    cover = this.readString("cover"),
    episode = this.readString("episode"),
    videoLength = this["duration"].asInt,
    watchTime = this.readString("watchTime"),
    nextVideoSn = this["nextVideoSn"].asLong,
    breakpoint = this.parseBreakpointJson(),
    history = this.parseEpisodeJson()
)

private fun JsonObject.parseBreakpointJson() = this
    .run {
        when {
            // A missing or non-object breakPoint gives Breakpoint() with its constructor defaults.
            !has("breakPoint")
                    || !get("breakPoint").isJsonObject -> Breakpoint()
            else -> {
                get("breakPoint").asJsonObject
                    .run {
                        // The nested object reuses the key "breakPoint" for its number, which is
                        // multiplied by 1000, so 95 becomes position 95000. A null or absent value
                        // gives 0, and a null watchTime gives an empty timestamp.
                        Breakpoint(
                            position = when {
                                !has("breakPoint")
                                        || get("breakPoint").isJsonNull -> 0

                                else -> get("breakPoint").asInt * 1000
                            },
                            timestamp = when {
                                !has("watchTime")
                                        || get("watchTime").isJsonNull -> ""

                                else -> get("watchTime").asString
                            }
                        )
                    }
            }
        }
    }

private fun JsonObject.parseEpisodeJson() = this
    .run {
        when {
            !has("history")
                    || !get("history").isJsonArray -> emptyList<HistoryAnimeEpisodeDataModel>()
            else -> {
                // Each episode object needs videoSn, title and watchTime, and any missing field
                // throws.
                readArray("history")
                    .map { episodeElement ->
                        episodeElement.asJsonObject.mapToEpisodeDataModel()
                    }
            }
        }
    }

private fun JsonObject.mapToEpisodeDataModel() = HistoryAnimeEpisodeDataModel(
    videoSn = this["videoSn"].asLong,
    title = this.readString("title"),
    watchTime = this.readString("watchTime"),
)
