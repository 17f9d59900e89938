/*
 * Plain data holder; every field defaults to zero or empty, so it can be built with no arguments.
 */
package tw.com.lanvotix.android.animad.domain.model.anime

data class NewAnimeScheduleDataModel(
    val dayOfWeek: Int = 0,
    val videoSn: Long = 0L,
    val title: String = "",
    val scheduleTime: String = "",
    val volumeString: String = "",
)
