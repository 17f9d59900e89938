package tw.com.lanvotix.android.animad.domain.model.anime

/** 動畫資料(新番) */
data class NewAnimeDataModel(
    val acgSn: Long = 0,
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val title: String = "",
    val dcC1: Int = 0,
    val dcC2: Int = 0,
    val week: Int = 0,
    val favorite: Boolean = false,
    val cover: String = "",
    val upTime: String = "",
    val upTimeHours: String = "",
    val volume: String = "",
    val popular: Int = 0,
    val highlightTag: HighlightTagDataModel = HighlightTagDataModel()
)
