package tw.com.lanvotix.android.animad.model.ui.anime

import tw.com.lanvotix.android.animad.util.DayOfWeek

/**
 * info is computed once in the constructor; copy() with a new meta recomputes it.
 */
data class BangumiAnimeUiModel(
    val title: String = "",
    val imageUrl: String = "",
    val meta: BangumiAnimeMeta = BangumiAnimeMeta()
) {
    // Update date, weekday in parentheses (only for days 1..7), update time and episode
    val info: String = meta.run {
        // Outside 1..7 the weekday is empty, but both surrounding spaces remain.
        val weekday: String = if (updateDay in 1..7) {
            "(${DayOfWeek.getSimpleDayString(updateDay)})"
        } else {
            ""
        }

        "$updateDate $weekday $updateTime  $episode"
    }
}
