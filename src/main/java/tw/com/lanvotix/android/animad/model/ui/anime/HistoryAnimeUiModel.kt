/*
 * Bundles a title, an image URL, a list of episodes and a HistoryAnimeMeta; the defaults give an
 * empty model.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class HistoryAnimeUiModel(
    val title: String = "",
    val imageUrl: String = "",
    val episodes: List<HistoryEpisodeUiModel> = listOf(),
    val meta: HistoryAnimeMeta = HistoryAnimeMeta(),
)
