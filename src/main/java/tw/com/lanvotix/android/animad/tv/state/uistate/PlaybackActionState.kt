/*
 * Closed set of playback outcomes: either play, or name the requirement that must be met first.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

sealed class PlaybackActionState {
    data object Play : PlaybackActionState()
    data object LoginRequired : PlaybackActionState()
    data object AgeAuthRequired : PlaybackActionState()
    data object VipRequired : PlaybackActionState()
    data object ParentModeRequired : PlaybackActionState()
}
