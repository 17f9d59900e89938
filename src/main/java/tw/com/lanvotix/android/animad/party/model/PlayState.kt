/*
 * Two playback states, where toggle flips Play to Pause and back.
 */
package tw.com.lanvotix.android.animad.party.model

sealed class PlayState {
    data object Play : PlayState()
    data object Pause : PlayState()
}

fun PlayState.toggle(): PlayState {
    // The when is exhaustive over the sealed class, so no else branch is needed.
    return when (this) {
        PlayState.Play -> PlayState.Pause
        PlayState.Pause -> PlayState.Play
    }
}
