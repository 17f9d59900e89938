/*
 * Builds two display strings from the meta's date, weekday and time once, at construction.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

import tw.com.lanvotix.android.animad.util.DayOfWeek

data class BangumiAnimeUiModel(
  val title: String = "",
  val imageUrl: String = "",
  val meta: BangumiAnimeMeta = BangumiAnimeMeta(),
) {

  val info: String
  val metadata: String

  init {
    // Any other day, including the default 0, leaves out the weekday.
    val isWeekDayAvailable = meta.updateDay in 1..7
    val weekday =
      if (isWeekDayAvailable) "(${DayOfWeek.getSimpleDayString(meta.updateDay)})" else ""

    // Without a weekday, two spaces separate date and time, and the episode follows after two more
    // spaces.
    info = "${meta.updateDate} $weekday ${meta.updateTime}  ${meta.episode}"
    // Compact form with no episode, where the weekday in parentheses sits between date and time
    // without spaces.
    metadata = if (isWeekDayAvailable) {
      "${meta.updateDate}(${DayOfWeek.getSimpleDayString(meta.updateDay)})${meta.updateTime}"
    } else {
      "${meta.updateDate} ${meta.updateTime}"
    }
  }

}
