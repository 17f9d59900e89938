/*
 * Converts three kinds of anime meta into the one PosterAnimeMeta type under a single call name.
 * Each kind is handed to its own mapper object in the uitoui package, so poster code can take any
 * of them without knowing which type it came from. The receiver's declared type picks the overload
 * at compile time.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime

import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.AnimeMetaToPosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.ScoredAnimeMetaToPosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.SubscribedAnimeMetaToPosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeMeta

fun AnimeMeta.toPosterAnimeMeta(): PosterAnimeMeta = AnimeMetaToPosterAnimeMeta.map(this)

fun ScoredAnimeMeta.toPosterAnimeMeta(): PosterAnimeMeta = ScoredAnimeMetaToPosterAnimeMeta.map(this)

fun SubscribedAnimeMeta.toPosterAnimeMeta(): PosterAnimeMeta = SubscribedAnimeMetaToPosterAnimeMeta.map(this)
