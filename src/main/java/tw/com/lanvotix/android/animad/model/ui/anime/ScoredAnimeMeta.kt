/*
 * Carries the identifiers, subscription state, counts, score and highlight tag for a scored entry;
 * numbers default to zero.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class ScoredAnimeMeta(
    val acgSn: Long = 0L,
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
    val dateInfo: String = "",
    val subscribed: Boolean = false,
    val totalEpisode: Int = 0,
    val viewCount: Int = 0,
    val score: Float = 0.0f,
    val highlightTag: HighlightTag = HighlightTag(),
)
