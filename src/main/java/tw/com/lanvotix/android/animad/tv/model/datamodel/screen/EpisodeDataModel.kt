/*
 * Holds an episode's label, Long videoSn and state; defaults are empty and zero.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

data class EpisodeDataModel(
    val label: String = "",
    val videoSn: Long = 0,
    val state: Int = 0
)
