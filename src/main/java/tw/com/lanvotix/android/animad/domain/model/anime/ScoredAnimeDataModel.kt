/*
 * Plain data holder; every field has a default, and each construction that omits highlightTag
 * builds a fresh HighlightTagDataModel, so instances never share that default object.
 */
package tw.com.lanvotix.android.animad.domain.model.anime

data class ScoredAnimeDataModel(
    val acgSn: Long = 0,
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val title: String = "",
    val dcC1: Int = 0,
    val dcC2: Int = 0,
    val favorite: Boolean = false,
    val cover: String = "",
    val info: String = "",
    val totalEpisode: Int = 0,
    val popular: Int = 0,
    val score: Float = 0F,
    val highlightTag: HighlightTagDataModel = HighlightTagDataModel(),
)
