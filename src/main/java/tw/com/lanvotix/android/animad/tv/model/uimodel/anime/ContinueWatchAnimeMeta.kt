/*
 * Groups the numeric data needed to resume a video, every field defaulting to zero.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class ContinueWatchAnimeMeta(
    val videoSn: Long = 0,
    val nextSn: Long = 0,
    val duration: Int = 0,
    val breakpoint: Int = 0,
)
