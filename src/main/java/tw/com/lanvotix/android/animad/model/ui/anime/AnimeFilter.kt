/*
 * Filter selection whose tags, category and target all default to defaultAnimeFilterModel.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class AnimeFilter(
    val tags: List<TagModel> = listOf(defaultAnimeFilterModel),
    val category: TagModel = defaultAnimeFilterModel,
    val target: TagModel = defaultAnimeFilterModel
)
