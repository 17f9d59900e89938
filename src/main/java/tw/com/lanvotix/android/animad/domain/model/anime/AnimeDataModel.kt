/*
 * Immutable anime record with value equality; every field defaults, so a no-argument constructor
 * works.
 */
package tw.com.lanvotix.android.animad.domain.model.anime

data class AnimeDataModel(
    val acgSn: Long = 0L,
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
    val title: String = "",
    val dcC1: Int = 0,
    val dcC2: Int = 0,
    val favorite: Boolean = false,
    val cover: String = "",
    val info: String = "",
    val popular: Int = 0,
    val highlightTag: HighlightTagDataModel = HighlightTagDataModel()
)
