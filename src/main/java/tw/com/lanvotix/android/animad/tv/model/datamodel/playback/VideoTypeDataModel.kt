/*
 * Holds a name with sn and sort integers; defaults give empty and zero.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.playback

data class VideoTypeDataModel(
    val name: String = "",
    val sn: Int = 0,
    val sort: Int = 0
)
