/*
 * Holds the four controller flags in Compose snapshot state, so composables that read a property
 * recompose when a setter writes it. Constructor arguments only seed the first values, and a
 * default instance starts in PlayState.Play, unmuted, unscaled and with the mask hidden.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.state

import androidx.compose.runtime.mutableStateOf

import tw.com.lanvotix.android.animad.party.model.PlayState

internal class EmbedPlayerControllerStateImpl(
    playState: PlayState = PlayState.Play,
    muted: Boolean = false,
    scaled: Boolean = false,
    maskShown: Boolean = false
) : EmbedPlayerControllerState {

    /**
     * Each public property below just reads or writes the value of its matching state holder here.
     */
    private val _playState = mutableStateOf(playState)
    private val _muted = mutableStateOf(muted)
    private val _scaled = mutableStateOf(scaled)
    private val _maskShown = mutableStateOf(maskShown)

    override var playState: PlayState
        get() = _playState.value
        set(value) {
            _playState.value = value
        }

    override var muted: Boolean
        get() = _muted.value
        set(value) {
            _muted.value = value
        }

    override var scaled: Boolean
        get() = _scaled.value
        set(value) {
            _scaled.value = value
        }

    override var maskShown: Boolean
        get() = _maskShown.value
        set(value) {
            _maskShown.value = value
        }
}
