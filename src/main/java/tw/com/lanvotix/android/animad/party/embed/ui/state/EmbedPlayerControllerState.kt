/*
 * Contract for an embedded player's controller flags: play state, mute, scale and mask visibility.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.state

import tw.com.lanvotix.android.animad.party.model.PlayState

interface EmbedPlayerControllerState {

    var playState: PlayState

    var muted: Boolean

    var scaled: Boolean

    var maskShown: Boolean

}
