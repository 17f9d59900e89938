/*
 * Converts three UI model types into the shared PosterAnimeUiModel through one overloaded name.
 * Each overload forwards to its own uitoui mapper object and returns that result unchanged. The
 * receiver's declared type selects the mapper at compile time.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime

import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.AnimeUiModelToPosterAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.ScoredAnimeUiModelToPosterAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.SubscribedAnimeUiModelToPosterAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeUiModel

/**
 * UiModelToAnime.kt calls this once per element, so a change here affects every poster list built
 * there.
 */
fun AnimeUiModel.toPosterAnimeUiModel(): PosterAnimeUiModel = AnimeUiModelToPosterAnimeUiModel.map(this)

fun ScoredAnimeUiModel.toPosterAnimeUiModel(): PosterAnimeUiModel = ScoredAnimeUiModelToPosterAnimeUiModel.map(this)

fun SubscribedAnimeUiModel.toPosterAnimeUiModel(): PosterAnimeUiModel = SubscribedAnimeUiModelToPosterAnimeUiModel.map(this)
