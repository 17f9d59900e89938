/*
 * Holds a poster's identifiers, subscription flag, view count, score and HighlightTag; the
 * defaults are zeros, false and a default HighlightTag().
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class PosterAnimeMeta(
    val acgSn: Long = 0,
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val subscribed: Boolean = false,
    val viewCount: Int = 0,
    val score: Float = 0f,
    val highlightTag: HighlightTag = HighlightTag(),
)
