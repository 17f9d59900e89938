/*
 * Titled group of AnimeUiModel items; both values default to empty, so a group builds without
 * arguments.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class RecommendAnimeUiModel(
    val title: String = "",
    val animes: List<AnimeUiModel> = listOf(),
)
