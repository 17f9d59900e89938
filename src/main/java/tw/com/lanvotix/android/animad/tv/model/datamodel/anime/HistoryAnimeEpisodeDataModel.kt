/*
 * Immutable per-episode entry stored in HistoryAnimeDataModel's history list, holding id, title
 * and watch time.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

data class HistoryAnimeEpisodeDataModel(
    val videoSn: Long = 0L,
    val title: String = "",
    val watchTime: String = ""
)
