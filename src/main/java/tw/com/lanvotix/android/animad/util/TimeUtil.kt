package tw.com.lanvotix.android.animad.util

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmStatic

object TimeUtil {


    /**
     * Returns the relative time from [watchDate].
     *
     * This function returns "今天" if the watched time is within today,
     * "昨天" if the watched time is within yesterday,
     * "前天" if the watched time is within the day before yesterday.
     * Otherwise, the date is formatted as "MM/dd".
     *
     * @param watchDate The watched date.
     * @return The watched date in relative format.
     */
    @JvmStatic
    fun mapToAnimeInfoWatchDate(watchDate: String): String {
        // Returned when the text is not in the expected form.
        val unknownDate = ""
        try {
            // A new formatter on each call, since SimpleDateFormat is not safe to share between
            // threads. Parsing uses the device's default time zone.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val watchedTime = format.parse(watchDate) ?: return unknownDate
            return when {
                watchedTime.isToday() -> "今天"
                watchedTime.isYesterday() -> "昨天"
                watchedTime.isTwoDaysAgo() -> "前天"
                else -> {
                    // Dates more than two days back, and future dates, fall through to month and
                    // day.
                    val anotherFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
                    anotherFormat.format(watchedTime)
                }
            }
        } catch (_: Throwable) {
            return unknownDate
        }
    }
}
