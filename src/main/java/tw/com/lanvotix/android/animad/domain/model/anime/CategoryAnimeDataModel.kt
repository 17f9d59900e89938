/*
 * Immutable titled anime group; the list defaults to empty.
 */
package tw.com.lanvotix.android.animad.domain.model.anime

data class CategoryAnimeDataModel(
    val title: String = "",
    val intro: String = "",
    val list: List<AnimeDataModel> = listOf()
)
