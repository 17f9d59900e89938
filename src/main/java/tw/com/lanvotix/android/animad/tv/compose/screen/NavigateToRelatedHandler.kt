/*
 * Wraps the UI event handler as a poster callback: each invocation sends a NavigateToRelated
 * playback-detail event carrying the chosen poster item.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.PlaybackDetailUiEvent
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

internal class NavigateToRelatedHandler(
    private val uiEventHandler: UiEventHandler,
) : Function1<Anime.PosterAnime, Unit> {

    override fun invoke(item: Anime.PosterAnime) {
        uiEventHandler.onEvent(PlaybackDetailUiEvent.NavigateToRelated(item))
    }
}
