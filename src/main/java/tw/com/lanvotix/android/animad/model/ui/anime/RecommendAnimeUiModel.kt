/*
 * Pairs a title with a list of AnimeUiModel entries, empty by default.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class RecommendAnimeUiModel(
    val title: String = "",
    val animes: List<AnimeUiModel> = emptyList(),
)
