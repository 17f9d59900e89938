/*
 * Immutable record of one watch-history anime, combining video ids, display text, a Breakpoint and
 * a list of per-episode entries.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

import tw.com.lanvotix.android.animad.tv.model.common.Breakpoint

/**
 * Every parameter has a default, and history starts as an empty list.
 */
data class HistoryAnimeDataModel(
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
    val title: String = "",
    val cover: String = "",
    val episode: String = "",
    val videoLength: Int = 0,
    val watchTime: String = "",
    val nextVideoSn: Long = 0L,
    val breakpoint: Breakpoint = Breakpoint(),
    val history: List<HistoryAnimeEpisodeDataModel> = listOf()
)
