/*
 * Immutable schedule details; every field has a default, so a no-argument instance works.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class BangumiScheduleMeta(
    val videoSn: Long = 0,
    val updateDay: Int = 0,
    val updateTime: String = "",
    val episode: String = ""
)
