/*
 * Immutable schedule entry holding a day number, a video id and text fields, all defaulting to
 * zero or empty.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

data class NewAnimeScheduleDataModel(
    val dayOfWeek: Int = 0,
    val videoSn: Long = 0L,
    val title: String = "",
    val scheduleTime: String = "",
    val volumeString: String = ""
)
