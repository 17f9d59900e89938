package tw.com.lanvotix.android.animad.domain.model.anime

/** 歷史集數資料 */
data class HistoryEpisodeDataModel(
    val videoSn: Long = 0,
    val title: String = "",
    val watchTime: String = ""
)
