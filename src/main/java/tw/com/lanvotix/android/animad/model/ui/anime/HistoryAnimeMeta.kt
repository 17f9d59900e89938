/*
 * Holds one anime's watch-history record as an immutable data class; every field defaults to zero
 * or an empty string.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class HistoryAnimeMeta(
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val nextVideoSn: Long = 0,
    val episode: String = "",
    val watchDate: String = "",
    val duration: Int = 0,
    val breakpoint: Int = 0,
    val breakpointTimeStamp: String = "",
)
