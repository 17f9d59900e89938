/*
 * Like ScoredAnimeMeta but without dateInfo or totalEpisode; every field has a default.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class SubscribedAnimeMeta(
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
    val subscribed: Boolean = false,
    val viewCount: Int = 0,
    val score: Float = 0f,
    val highlightTag: HighlightTag = HighlightTag()
)
