/*
 * Paging settings for the history list: page numbers start at 1 and each page holds 28 items.
 */
package tw.com.lanvotix.android.animad.constant.config.screen

object HistoryConfig {
    object Paging {
        const val InitPage = 1
        const val PageSize = 28
    }
}
