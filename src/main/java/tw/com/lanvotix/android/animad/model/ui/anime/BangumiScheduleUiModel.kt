/*
 * Pairs a title with its schedule details, defaulting to a fresh BangumiScheduleMeta.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class BangumiScheduleUiModel(
    val title: String = "",
    val meta: BangumiScheduleMeta = BangumiScheduleMeta()
)
