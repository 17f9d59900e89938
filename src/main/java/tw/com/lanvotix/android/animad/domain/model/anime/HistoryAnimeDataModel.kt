package tw.com.lanvotix.android.animad.domain.model.anime

/** 歷史動畫資料 */
data class HistoryAnimeDataModel(
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val nextVideoSn: Long = 0,
    val title: String = "",
    val cover: String = "",
    val episode: String = "",
    val watchTime: String = "",
    val duration: Int = 0,
    val breakpoint: Breakpoint = Breakpoint(),
    val history: List<HistoryEpisodeDataModel> = listOf()
)
