/*
 * Schedule slot for one video: update day, time and episode text, all defaulted.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class BangumiScheduleMeta(
  val videoSn: Long = 0,
  val updateDay: Int = 0,
  val updateTime: String = "",
  val episode: String = ""
)
