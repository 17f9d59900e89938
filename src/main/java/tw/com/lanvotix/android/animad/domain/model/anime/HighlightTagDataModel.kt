package tw.com.lanvotix.android.animad.domain.model.anime

/** 動畫資料(重點標籤) */
data class HighlightTagDataModel(
    val bilingual: Boolean = false,
    val flag: Int = 0,
    val edition: String = "",
    val vipTime: String = "",
    val newArrival: Boolean = false,
    val isNew: Boolean = false
)
