/*
 * Holds one watched episode's videoSn, title and watchDate, each defaulting to zero or an empty
 * string.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class HistoryEpisodeUiModel(
    val videoSn: Long = 0,
    val title: String = "",
    val watchDate: String = "",
)
