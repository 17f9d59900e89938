/*
 * Counts videos watched and minutes watched, and reports when both pass thresholds set by the
 * caller; resetting clears the counts but keeps the thresholds.
 */
package tw.com.lanvotix.android.animad.player

class VideoWatchRecorder {

    private var videoWatchCount = 0
    private var videoWatchTimeMin = 0L

    private var autoPlayNextWatchCountThreshold = 0
    private var autoPlayNextWatchTimeThreshold = 0L

    fun incrementVideoWatchCount() {
        videoWatchCount++
    }

    fun incrementVideoWatchTime(watchTimeMin: Long) {
        videoWatchTimeMin += watchTimeMin
    }

    /**
     * The count must exceed its threshold, while the time need only reach its own. With both
     * thresholds left at 0, one watched video at 0 minutes already returns true.
     */
    fun isAutoPlayThresholdExceeded(): Boolean {
        return videoWatchCount > autoPlayNextWatchCountThreshold
                && videoWatchTimeMin >= autoPlayNextWatchTimeThreshold
    }

    fun resetAutoPlayNextWatchRecord() {
        videoWatchCount = 0
        videoWatchTimeMin = 0
    }

    fun setAutoPlayNextWatchCountThreshold(threshold: Int) {
        autoPlayNextWatchCountThreshold = threshold
    }

    fun setAutoPlayNextWatchTimeThreshold(thresholdMin: Long) {
        autoPlayNextWatchTimeThreshold = thresholdMin
    }
}
