/*
 * Immutable continue-watch entry with value equality; every field defaults to zero or empty.
 */
package tw.com.lanvotix.android.animad.domain.model.anime

data class ContinueWatchDataModel(
    val videoSn: Long = 0L,
    val nextSn: Long = 0L,
    val title: String = "",
    val imageUrl: String = "",
    val episodeString: String = "",
    val duration: Int = 0,
    val breakpoint: Int = 0
)
