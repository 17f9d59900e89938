/*
 * Wraps a scored entry and derives its display info line from the metadata.
 */
package tw.com.lanvotix.android.animad.model.ui.anime

data class ScoredAnimeUiModel(
    val title: String = "",
    val imageUrl: String = "",
    val meta: ScoredAnimeMeta = ScoredAnimeMeta()
) {
    /**
     * Declared in the body, so it stays out of equals and copy; 12 episodes appends "共 12 集", zero
     * leaves dateInfo alone.
     */
    val info = if (meta.totalEpisode > 0) {
        "${meta.dateInfo} 共 ${meta.totalEpisode} 集"
    } else {
        meta.dateInfo
    }
}
