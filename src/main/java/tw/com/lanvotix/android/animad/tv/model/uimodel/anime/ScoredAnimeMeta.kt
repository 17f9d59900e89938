/*
 * Holds details for one scored anime; every field has a default, so ScoredAnimeMeta() builds with
 * no arguments.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class ScoredAnimeMeta(
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
    val dateInfo: String = "",
    val subscribed: Boolean = false,
    val totalEpisode: Int = 0,
    val viewCount: Int = 0,
    val score: Float = 0f,
    val highlightTag: HighlightTag = HighlightTag()
)
