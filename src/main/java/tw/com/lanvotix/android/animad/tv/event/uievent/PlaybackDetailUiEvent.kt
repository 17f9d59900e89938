/*
 * Defines the closed set of user actions a playback detail screen can emit, each a subtype of
 * UiEvent. Actions without input are singleton data objects; the rest carry series and episode
 * serial numbers, a related Anime, or PIN and password strings. Because the class is sealed, a
 * when over these events can be exhaustive.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

sealed class PlaybackDetailUiEvent : UiEvent() {

    data object DismissDialog : PlaybackDetailUiEvent()

    data object Play : PlaybackDetailUiEvent()

    data object ShowAnimeInfo : PlaybackDetailUiEvent()

    data object ShowMoreEpisodes : PlaybackDetailUiEvent()

    data object PlayNext : PlaybackDetailUiEvent()

    data class NavigateToRelated(val anime: Anime) : PlaybackDetailUiEvent()

    data object VerifyParentMode : PlaybackDetailUiEvent()

    data object AgeAuthGuide : PlaybackDetailUiEvent()

    data object ToggleSubscribe : PlaybackDetailUiEvent()

    data object UpgradeVip : PlaybackDetailUiEvent()

    data class EpisodeSelected(
        val animeSn: Long,
        val videoSn: Long,
    ) : PlaybackDetailUiEvent()

    /**
     * Takes videoSn before animeSn, the reverse of EpisodeSelected, so positional arguments must
     * follow this order.
     */
    data class SyncToLatestWatched(
        val videoSn: Long,
        val animeSn: Long,
    ) : PlaybackDetailUiEvent()

    data class SubmitParentModePincode(val pincode: String) : PlaybackDetailUiEvent()

    data class DisableParentMode(val pincode: String) : PlaybackDetailUiEvent()

    data class ResetParentModePincode(
        val password: String,
        val newPincode: String,
    ) : PlaybackDetailUiEvent()

    data object OnParentModeStateChanged : PlaybackDetailUiEvent()

    data object OnLoginStateChanged : PlaybackDetailUiEvent()
}
