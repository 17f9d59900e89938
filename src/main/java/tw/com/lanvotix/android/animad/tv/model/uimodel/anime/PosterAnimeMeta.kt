/*
 * Poster card state with zero, false or empty defaults, so a card can be built without arguments.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class PosterAnimeMeta(
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val subscribed: Boolean = false,
    val viewCount: Int = 0,
    val score: Float = 0f,
    val highlightTag: HighlightTag = HighlightTag(),
)
