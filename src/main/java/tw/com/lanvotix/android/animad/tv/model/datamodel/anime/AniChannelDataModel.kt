/*
 * Immutable channel record of title, integer status, uploadTime string and img, all defaulted.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

data class AniChannelDataModel(
    val title: String = "",
    val status: Int = 0,
    val uploadTime: String = "",
    val img: String = ""
)
