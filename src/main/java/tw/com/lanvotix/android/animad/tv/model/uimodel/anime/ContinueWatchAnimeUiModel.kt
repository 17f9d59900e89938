/*
 * Bundles title, image URL and episode text with resume meta; strings default to empty.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class ContinueWatchAnimeUiModel(
    val title: String = "",
    val imageUrl: String = "",
    val episode: String = "",
    val meta: ContinueWatchAnimeMeta = ContinueWatchAnimeMeta(),
)
