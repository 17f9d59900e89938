package tw.com.lanvotix.android.animad.model.ui.anime

/**
 * The data model collect all type of anime and contains the specific UI model of each type
 */
sealed class Anime {

    /**
     * Each subclass names a screen section. RecentHotAnime and NewAddedAnime wrap the same
     * AnimeUiModel and differ only in which section they belong to.
     */
    data class BangumiAnime(val model: BangumiAnimeUiModel) : Anime()

    data class BangumiScheduleAnime(val model: BangumiScheduleUiModel) : Anime()

    data class RecentHotAnime(val model: AnimeUiModel) : Anime()

    data class NewAddedAnime(val model: AnimeUiModel) : Anime()

    data class RecommendAnime(val model: RecommendAnimeUiModel) : Anime()

    data class ScoredAnime(val model: ScoredAnimeUiModel) : Anime()

    data class HistoryAnime(val model: HistoryAnimeUiModel) : Anime()

    data class ContinueWatchAnime(val model: ContinueWatchAnimeUiModel) : Anime()
}
