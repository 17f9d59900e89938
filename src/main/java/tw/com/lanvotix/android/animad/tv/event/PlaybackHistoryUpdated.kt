package tw.com.lanvotix.android.animad.tv.event

/**
 * 影片之觀看進度有變
 * @param videoSn 影片 sn
 * @param animeSn 動畫 sn
 */
public data class PlaybackHistoryUpdated(
    val videoSn: Long = 0L,
    val animeSn: Long = 0L
)
