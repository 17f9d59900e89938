/*
 * A sealed set of variants that wraps each anime UI model in a case naming the list it came from,
 * so a when over Anime can be exhaustive.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.anime

sealed class Anime {
    data class BangumiAnime(val model: BangumiAnimeUiModel) : Anime()
    data class BangumiScheduleAnime(val model: BangumiScheduleUiModel) : Anime()
    data class ContinueWatchAnime(val model: ContinueWatchAnimeUiModel) : Anime()
    data class HistoryAnime(val model: HistoryAnimeUiModel) : Anime()
    /**
     * NewAddedAnime and RecentHotAnime wrap the same AnimeUiModel type and differ only by variant.
     */
    data class NewAddedAnime(val model: AnimeUiModel) : Anime()
    data class PosterAnime(val model: PosterAnimeUiModel) : Anime()
    data class RecentHotAnime(val model: AnimeUiModel) : Anime()
    data class RecommendAnime(val model: RecommendAnimeUiModel) : Anime()
    data class ScoredAnime(val model: ScoredAnimeUiModel) : Anime()
    data class SubscribedAnime(val model: SubscribedAnimeUiModel) : Anime()
}
