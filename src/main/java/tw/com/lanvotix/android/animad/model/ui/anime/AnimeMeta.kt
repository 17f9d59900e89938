/*
 * Anime identifiers plus subscription, view count and highlight state; numbers default to zero and
 * subscribed to false.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class AnimeMeta(
    val acgSn: Long = 0,
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val subscribed: Boolean = false,
    val viewCount: Int = 0,
    val highlightTag: HighlightTag = HighlightTag()
)
