/*
 * Click handler for collection posters that passes the clicked PosterAnime and the stored UI
 * handler on to launchPlaybackDetailPage.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

internal class TvMyCollectionPosterClickListener(
    private val uiEventHandler: UiEventHandler,
) : (Anime.PosterAnime) -> Unit {

    override fun invoke(anime: Anime.PosterAnime) {
        launchPlaybackDetailPage(
            uiEventHandler = uiEventHandler,
            anime = anime,
        )
    }
}
