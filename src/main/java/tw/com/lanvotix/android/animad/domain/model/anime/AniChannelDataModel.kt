/*
 * Immutable channel record; all fields default to zero or empty.
 */
package tw.com.lanvotix.android.animad.domain.model.anime

data class AniChannelDataModel(
    val title: String = "",
    val status: Int = 0,
    val uploadTime: String = "",
    val img: String = ""
)
