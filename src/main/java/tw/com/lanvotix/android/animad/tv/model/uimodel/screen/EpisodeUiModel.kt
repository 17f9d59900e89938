/*
 * One episode entry holding a label, a videoSn and an EpisodeState that defaults to Default.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

data class EpisodeUiModel(
    val label: String = "",
    val videoSn: Long = 0,
    val state: EpisodeState = EpisodeState.Default
)
