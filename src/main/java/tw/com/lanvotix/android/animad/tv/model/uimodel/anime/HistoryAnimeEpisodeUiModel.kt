/*
 * Pairs a history entry's title with its episode meta; both fields have defaults.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class HistoryAnimeEpisodeUiModel(
    val title: String = "",
    val meta: HistoryAnimeEpisodeMeta = HistoryAnimeEpisodeMeta(),
)
