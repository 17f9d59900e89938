/*
 * Holds identifiers and integer timings as vars, so instances can change after construction.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class ContinueWatchAnimeMeta(
    var videoSn: Long = 0,
    var nextSn: Long = 0,
    var episode: String = "",
    var duration: Int = 0,
    var breakpoint: Int = 0
)
