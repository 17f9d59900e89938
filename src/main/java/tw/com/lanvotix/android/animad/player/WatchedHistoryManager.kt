package tw.com.lanvotix.android.animad.player

import android.content.Context
import tw.com.lanvotix.android.animad.sql.HistoryTable
import tw.com.lanvotix.android.animad.sql.SqliteHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Manage watched history on local device.
 */
class WatchedHistoryManager(context: Context) {

    // -- Private property -------------------------------------------------------------------------------------------------------------------------------------------

    private val sqlite: SqliteHelper by lazy { SqliteHelper.getInstance(context) }

    // -- Public method ----------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Get local watched history by video [videoSn].
     *
     * If the break-point is nearing the end of the video, automatically set the break-point to the video duration.
     */
    fun getLocalHistory(videoSn: Long): Long {
        // With no stored row the result stays BREAKPOINT_NOT_YET_STARTED, so playback starts from
        // 0.
        var breakpointMilliseconds: Long = BREAKPOINT_NOT_YET_STARTED.toLong()

        val localHistory = HistoryTable.get(sqlite, videoSn)

        if (localHistory != null) {
            // Row layout is breakpoint at 0, duration at 1, and a timestamp in epoch milliseconds
            // at 2.
            breakpointMilliseconds = localHistory[0]
            val duration = localHistory[1]

            // A breakpoint in the last 120000 ms counts as finished. For example, duration 1440000
            // and breakpoint 1350000 returns 1440000.
            if (breakpointMilliseconds > duration - RESET_BREAKPOINT_THRESHOLD) {
                breakpointMilliseconds = duration
            } else if (breakpointMilliseconds <= 0) {
                // Negative stored values, such as BREAKPOINT_WATCHED_END, collapse to 0.
                breakpointMilliseconds = 0
            }
        }

        return breakpointMilliseconds
    }

    /**
     * Get local watched history's timestamp by video [videoSn].
     */
    fun getLocalHistoryTimeStamp(videoSn: Long): String {
        val history: LongArray? = HistoryTable.get(sqlite, videoSn)

        return if (history != null) {
            // Formatted with the default locale and time zone. A new SimpleDateFormat per call
            // avoids sharing that non-thread-safe class.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(history[2]))
        } else {
            ""
        }
    }

    /**
     * Save local watched history of video [videoSn].
     */
    fun updateLocalHistory(videoSn: Long, breakpoint: Long, duration: Long) { HistoryTable.insert(sqlite, videoSn, breakpoint, duration) }
}
