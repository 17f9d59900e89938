/*
 * Pairs videoSn with a watchDate kept as text; defaults are zero and empty.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class HistoryAnimeEpisodeMeta(
    val videoSn: Long = 0,
    val watchDate: String = "",
)
