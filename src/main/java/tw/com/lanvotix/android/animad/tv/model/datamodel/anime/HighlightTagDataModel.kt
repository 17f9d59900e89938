/*
 * Immutable set of display flags and labels that FavoriteAnimeDataModel nests as its highlight
 * tag.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

data class HighlightTagDataModel(
    val bilingual: Boolean = false,
    val flag: Int = 0,
    val edition: String = "",
    val vipTime: String = "",
    val newArrival: Boolean = false,
    val isNew: Boolean = false
)
