/*
 * Converts the anime card wrappers into the single poster wrapper, Anime.PosterAnime, so any of
 * them can be drawn as a poster. Four mappers unwrap the inner model and reuse its
 * `toPosterAnimeUiModel` conversion. The continue-watch mapper builds the poster model field by
 * field instead.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.uitoui

import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeUiModel

/**
 * Each mapper is a stateless object, so one instance serves every call.
 */
object RecentHotAnimeToPosterAnime : UiModelMapper<Anime.RecentHotAnime, Anime.PosterAnime> {
    override fun map(uiModel: Anime.RecentHotAnime) = Anime.PosterAnime(uiModel.model.toPosterAnimeUiModel())
}

object NewAddedAnimeToPosterAnime : UiModelMapper<Anime.NewAddedAnime, Anime.PosterAnime> {
    override fun map(uiModel: Anime.NewAddedAnime) = Anime.PosterAnime(uiModel.model.toPosterAnimeUiModel())
}

object ScoredAnimeToPosterAnime : UiModelMapper<Anime.ScoredAnime, Anime.PosterAnime> {
    override fun map(uiModel: Anime.ScoredAnime) = Anime.PosterAnime(uiModel.model.toPosterAnimeUiModel())
}

object SubscribedAnimeToPosterAnime : UiModelMapper<Anime.SubscribedAnime, Anime.PosterAnime> {
    override fun map(uiModel: Anime.SubscribedAnime) = Anime.PosterAnime(uiModel.model.toPosterAnimeUiModel())
}

/**
 * A continue-watch card knows its episode, not its anime: the poster carries the episode's videoSn.
 */
object ContinueWatchAnimeToPosterAnime : UiModelMapper<Anime.ContinueWatchAnime, Anime.PosterAnime> {
    /**
     * The episode text fills the poster's info line. Only videoSn is copied into the meta, so
     * every other PosterAnimeMeta field keeps its default value.
     */
    override fun map(uiModel: Anime.ContinueWatchAnime) = Anime.PosterAnime(
        PosterAnimeUiModel(
            title = uiModel.model.title,
            info = uiModel.model.episode,
            imageUrl = uiModel.model.imageUrl,
            meta = PosterAnimeMeta(videoSn = uiModel.model.meta.videoSn),
        )
    )
}
