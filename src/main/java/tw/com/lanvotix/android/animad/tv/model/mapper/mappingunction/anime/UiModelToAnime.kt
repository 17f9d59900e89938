/*
 * Turns a list of anime UI models into Anime.PosterAnime entries for poster display.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeUiModel

/**
 * The fixed JVM name keeps this from clashing, after the List type argument is erased, with any
 * other List-receiver toPosterAnime in the same file facade.
 */
@JvmName("AnimeUiModelListToPosterAnimeList")
fun List<AnimeUiModel>.toPosterAnime(): List<Anime.PosterAnime> {
    // The list is presized to the input size and keeps the input order; an empty input gives an
    // empty list.
    val anime: MutableList<Anime.PosterAnime> = java.util.ArrayList(this.size)
    for (animeUiModel: AnimeUiModel in this) {
        anime.add(Anime.PosterAnime(animeUiModel.toPosterAnimeUiModel()))
    }
    return anime
}
