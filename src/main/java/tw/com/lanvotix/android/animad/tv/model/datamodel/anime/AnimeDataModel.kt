/*
 * Immutable anime entry of three Long identifiers, text fields, integer counters, a favorite flag
 * and a nested HighlightTagDataModel; all fields have defaults.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

data class AnimeDataModel(
    val acgSn: Long = 0,
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val title: String = "",
    val dcC1: Int = 0,
    val dcC2: Int = 0,
    val favorite: Boolean = false,
    val cover: String = "",
    val info: String = "",
    val popular: Int = 0,
    val highlightTag: HighlightTagDataModel = HighlightTagDataModel()
)
