/*
 * Turns the three anime UI model kinds into a PosterAnimeUiModel. Title, info and image URL are
 * copied as they are. The meta goes through `toPosterAnimeMeta`, and the overload used is picked
 * by the meta's static type.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.uitoui

import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toPosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeUiModel

object AnimeUiModelToPosterAnimeUiModel : UiModelMapper<AnimeUiModel, PosterAnimeUiModel> {
    /**
     * The arguments are positional, so they must keep the constructor's order: title, info,
     * imageUrl, meta.
     */
    override fun map(uiModel: AnimeUiModel) =
        PosterAnimeUiModel(uiModel.title, uiModel.info, uiModel.imageUrl, uiModel.meta.toPosterAnimeMeta())
}

object ScoredAnimeUiModelToPosterAnimeUiModel : UiModelMapper<ScoredAnimeUiModel, PosterAnimeUiModel> {
    override fun map(uiModel: ScoredAnimeUiModel) =
        PosterAnimeUiModel(uiModel.title, uiModel.info, uiModel.imageUrl, uiModel.meta.toPosterAnimeMeta())
}

object SubscribedAnimeUiModelToPosterAnimeUiModel : UiModelMapper<SubscribedAnimeUiModel, PosterAnimeUiModel> {
    override fun map(uiModel: SubscribedAnimeUiModel) =
        PosterAnimeUiModel(uiModel.title, uiModel.info, uiModel.imageUrl, uiModel.meta.toPosterAnimeMeta())
}
