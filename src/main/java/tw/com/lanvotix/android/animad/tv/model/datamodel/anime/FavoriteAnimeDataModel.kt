/*
 * Immutable record for one favorited anime, holding ids, display text, rating figures and a nested
 * highlight tag.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

/**
 * Every parameter has a default, so an empty instance needs no arguments.
 */
data class FavoriteAnimeDataModel(
    val acgSn: Long = 0L,
    val animeSn: Long = 0L,
    val videoSn: Long = 0L,
    val title: String = "",
    val dcC1: Int = 0,
    val dcC2: Int = 0,
    val favorite: Boolean = false,
    val cover: String = "",
    val info: String = "",
    val score: Float = 0f,
    val popular: Int = 0,
    val highlightTag: HighlightTagDataModel = HighlightTagDataModel()
)
