/*
 * Pairs a title and image with ScoredAnimeMeta for display.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

data class ScoredAnimeUiModel(
    val title: String = "",
    val imageUrl: String = "",
    val meta: ScoredAnimeMeta = ScoredAnimeMeta(),
) {
    /**
     * Derived from meta at construction and left out of equals; for example, dateInfo "2023" with
     * 12 episodes gives "2023 共 12 集".
     */
    val info: String = meta.dateInfo + " 共 ${meta.totalEpisode} 集"
}
