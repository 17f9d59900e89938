/*
 * Immutable watch-history entry data; every field defaults to zero, empty text or a default
 * Breakpoint, so it builds without arguments.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

import tw.com.lanvotix.android.animad.tv.model.common.Breakpoint

data class HistoryAnimeMeta(
    val animeSn: Long = 0,
    val videoSn: Long = 0,
    val nextSn: Long = 0,
    val episode: String = "",
    val watchDate: String = "",
    val duration: Int = 0,
    val breakpoint: Breakpoint = Breakpoint(),
)
