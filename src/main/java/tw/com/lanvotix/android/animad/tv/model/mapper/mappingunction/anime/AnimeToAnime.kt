/*
 * Turns anime UI models into Anime.PosterAnime by forwarding to mapper objects from the uitoui
 * package through the imported map function. The list-receiver functions pass a whole list to map,
 * while the toPosterAnime overloads pass a single item. Kotlin chooses the overload at compile
 * time from the receiver's declared Anime subtype. Only ContinueWatch, NewAdded and RecentHot have
 * list forms here.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime

import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.ContinueWatchAnimeToPosterAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.NewAddedAnimeToPosterAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.RecentHotAnimeToPosterAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.ScoredAnimeToPosterAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.SubscribedAnimeToPosterAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.uitoui.map
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

/**
 * The receiver list is handed to map unchanged, and the return type is inferred from that map
 * overload.
 */
fun List<Anime.ContinueWatchAnime>.ContinueWatchAnimeListToPosterAnimeList() =
    ContinueWatchAnimeToPosterAnime.map(this)

fun List<Anime.NewAddedAnime>.NewAddedAnimeListToPosterAnimeList() =
    NewAddedAnimeToPosterAnime.map(this)

fun List<Anime.RecentHotAnime>.RecentHotAnimeListToPosterAnimeList() =
    RecentHotAnimeToPosterAnime.map(this)

// Inline functions
inline fun Anime.RecentHotAnime.toPosterAnime(): Anime.PosterAnime =
    RecentHotAnimeToPosterAnime.map(this)

inline fun Anime.NewAddedAnime.toPosterAnime(): Anime.PosterAnime =
    NewAddedAnimeToPosterAnime.map(this)

/**
 * ScoredAnime and SubscribedAnime have only these single-item forms in this file.
 */
inline fun Anime.ScoredAnime.toPosterAnime(): Anime.PosterAnime =
    ScoredAnimeToPosterAnime.map(this)

inline fun Anime.SubscribedAnime.toPosterAnime(): Anime.PosterAnime =
    SubscribedAnimeToPosterAnime.map(this)

inline fun Anime.ContinueWatchAnime.toPosterAnime(): Anime.PosterAnime =
    ContinueWatchAnimeToPosterAnime.map(this)
