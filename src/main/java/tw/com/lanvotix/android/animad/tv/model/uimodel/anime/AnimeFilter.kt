/*
 * A filter selection whose tags, category and target all default to the one lazily built
 * defaultAnimeFilterModel.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class AnimeFilter(
    val tags: List<TagModel> = listOf(defaultAnimeFilterModel),
    val category: TagModel = defaultAnimeFilterModel,
    val target: TagModel = defaultAnimeFilterModel
)
