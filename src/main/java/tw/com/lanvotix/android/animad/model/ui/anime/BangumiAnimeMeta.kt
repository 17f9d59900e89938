/*
 * Repeats the AnimeMeta fields and adds update schedule data, which BangumiAnimeUiModel joins into
 * its info text, showing updateDay as a weekday only within 1..7.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class BangumiAnimeMeta(
    val acgSn: Long = 0,
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val updateDay: Int = 0,
    val updateDate: String = "",
    val updateTime: String = "",
    val episode: String = "",
    val subscribed: Boolean = false,
    val viewCount: Int = 0,
    val highlightTag: HighlightTag = HighlightTag()
)
