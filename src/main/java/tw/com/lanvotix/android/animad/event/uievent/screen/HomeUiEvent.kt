/*
 * Lists the home screen's actions as a sealed UiEvent hierarchy; two are parameterless singletons
 * and two carry a payload.
 */
package tw.com.lanvotix.android.animad.event.uievent.screen

import tw.com.lanvotix.android.animad.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.model.ui.anime.Anime
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState

sealed class HomeUiEvent : UiEvent() {
    /**
     * Carries a whole Anime model, not the serial numbers the other screens' playback events use.
     */
    data class LaunchPlaybackScreen(val item: Anime) : HomeUiEvent()
    data object RefreshScreen : HomeUiEvent()
    data class ScrollToTop(val state: ScrollToTopState) : HomeUiEvent()
    data object ToIdleScreen : HomeUiEvent()
}
