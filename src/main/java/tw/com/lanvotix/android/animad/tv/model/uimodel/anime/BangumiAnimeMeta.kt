/*
 * Anime details plus schedule fields (update day, date, time, episode) that default to zero or
 * empty; BangumiAnimeUiModel only accepts an updateDay of 1 to 7.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class BangumiAnimeMeta(
  val animeSn: Long = 0,
  val videoSn: Long = 0,
  val updateDay: Int = 0,
  val updateDate: String = "",
  val updateTime: String = "",
  val episode: String = "",
  val subscribed: Boolean = false,
  val viewCount: Int = 0,
  val highlightTag: HighlightTag = HighlightTag()
)
