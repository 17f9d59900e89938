/*
 * One video type: a display label, a numeric type code and a priority, defaulting to empty and
 * zero.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.playback

data class VideoTypeUiModel(
    val typeLabel: String = "",
    val type: Int = 0,
    val priority: Int = 0
)
