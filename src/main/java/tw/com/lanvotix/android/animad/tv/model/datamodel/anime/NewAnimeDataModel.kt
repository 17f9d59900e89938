/*
 * Immutable value holder for one anime entry, combining numeric ids, display strings, counters and
 * a nested highlight tag.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor.
 */
data class NewAnimeDataModel(
    val acgSn: Long = 0L,
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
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
