package tw.com.lanvotix.android.animad.model.ui.anime

/**
 * duration = 等於所有秒單位時間，ex. 1400
 * progress = 觀看時間，ex. 800；若觀看至片尾，會是 -1
 */
data class HistoryProgressUiModel(
    val videoSn: Long = 0,
    val progress: Int = 0,
    val duration: Int = 0
) {
    /**
     * 觀看至片尾，或距離結束不到兩分鐘，即視為看完
     */
    val isWatchedEnd = progress == -1 || (progress >= duration - 2 * 60L)
}
