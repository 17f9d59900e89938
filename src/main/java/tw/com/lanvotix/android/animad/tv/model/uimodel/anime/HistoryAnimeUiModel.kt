/*
 * Display model for one watch-history entry, whose info caption is derived from meta when the
 * object is constructed.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

import tw.com.lanvotix.android.animad.util.TimeUtil

data class HistoryAnimeUiModel(
    val title: String = "",
    val imageUrl: String = "",
    val meta: HistoryAnimeMeta = HistoryAnimeMeta(),
    val episodes: List<HistoryAnimeEpisodeUiModel> = listOf(),
) {
    /**
     * Declared outside the primary constructor, so equals, hashCode and toString ignore it, while
     * copy() runs the constructor again and rebuilds it from the new meta.
     */
    val info: String = TimeUtil.mapToAnimeInfoWatchDate(meta.watchDate) + " 觀看至 第 ${meta.episode} 集"
}
