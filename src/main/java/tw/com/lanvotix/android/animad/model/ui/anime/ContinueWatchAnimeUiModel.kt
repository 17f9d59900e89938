/*
 * Bundles title and image with meta; val meta's own fields stay mutable.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class ContinueWatchAnimeUiModel(
    val title: String = "",
    val imageUrl: String = "",
    val meta: ContinueWatchAnimeMeta = ContinueWatchAnimeMeta()
)
