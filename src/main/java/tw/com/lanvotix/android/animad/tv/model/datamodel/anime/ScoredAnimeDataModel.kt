/*
 * Immutable record for one rated anime, pairing ids, cover and highlight tag with a Float score,
 * an episode count and date text.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

/**
 * Defaults on every property give a no-argument constructor, with score starting at 0F.
 */
data class ScoredAnimeDataModel(
    val acgSn: Long = 0,
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val title: String = "",
    val favorite: Boolean = false,
    val cover: String = "",
    val dateInfo: String = "",
    val totalEpisode: Int = 0,
    val popular: Int = 0,
    val score: Float = 0F,
    val highlightTag: HighlightTagDataModel = HighlightTagDataModel()
)
