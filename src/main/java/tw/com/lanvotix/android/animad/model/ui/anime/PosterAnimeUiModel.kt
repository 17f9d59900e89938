/*
 * Holds a poster entry's title, info text, image URL and metadata.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class PosterAnimeUiModel(
    val title: String = "",
    val info: String = "",
    val imageUrl: String = "",
    val meta: PosterAnimeMeta = PosterAnimeMeta(),
)
