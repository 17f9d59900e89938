/*
 * Poster card display model: title, info and image shown as given, plus its PosterAnimeMeta.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class PosterAnimeUiModel(
    val title: String = "",
    val info: String = "",
    val imageUrl: String = "",
    val meta: PosterAnimeMeta = PosterAnimeMeta(),
)
