package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

/**
 * Tag 用的資料模型
 */
data class TagModel(
    val id: Int = -1,
    val label: String = "",
)
