/*
 * Groups episodes under one type label; the defaults give an unlabeled, empty category.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

data class EpisodeCategoryUiModel(
    val typeLabel: String = "",
    val episodes: List<EpisodeUiModel> = listOf()
)
