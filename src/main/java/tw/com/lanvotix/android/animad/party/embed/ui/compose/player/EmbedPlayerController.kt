/*
 * Draws a set of player controls over an embedded player. They fade in when the area is tapped and
 * fade out after two seconds or on another tap. EmbedPlayerController holds the only local state,
 * a visibility flag, and wraps ControllerFrame in an AnimatedVisibility. ControllerFrame places
 * five buttons at the centre and the corners. Button presses never change the state passed in:
 * each works out the next value from it and hands that to a callback, so the caller must update
 * the state before the icons change.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.party.embed.constant.EmbedPlayerStyle
import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button.CloseButton
import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button.MuteButton
import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button.PlayPauseButton
import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button.RefreshButton
import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button.ScaleButton
import tw.com.lanvotix.android.animad.party.embed.ui.state.EmbedPlayerControllerState
import tw.com.lanvotix.android.animad.party.model.PlayState
import tw.com.lanvotix.android.animad.party.model.toggle

/**
 * Milliseconds the controls stay visible after being shown, used by the delay in
 * EmbedPlayerController.
 */
private const val showDuration = 2000L

@Composable
private fun ControllerFrame(
    state: EmbedPlayerControllerState,
    onPlayStateChange: (PlayState) -> Unit,
    onMuteChange: (Boolean) -> Unit,
    onScaleChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier) {
        // Sends the toggled play state instead of flipping it here, so the icon changes only once
        // the caller passes the new state back in.
        PlayPauseButton(
            state = state.playState,
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center),
            onClick = { onPlayStateChange(state.playState.toggle()) }
        )
        // Like the mute button below, this sends the negated flag, so a current true requests
        // false. The flag is read from state when the button is clicked.
        ScaleButton(
            isScaled = state.scaled,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.TopStart),
            onClick = { onScaleChange(!state.scaled) }
        )
        MuteButton(
            isMuting = state.muted,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.BottomStart),
            onClick = { onMuteChange(!state.muted) }
        )
        // Close and refresh carry no value, so their callbacks are passed straight through.
        CloseButton(
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.TopEnd),
            onClick = onClose
        )
        RefreshButton(
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.BottomEnd),
            onClick = onRefresh
        )
    }
}

@Composable
fun EmbedPlayerController(
    state: EmbedPlayerControllerState,
    onPlayStateChange: (PlayState) -> Unit,
    onMuteChange: (Boolean) -> Unit,
    onScaleChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts true so the controls appear on first composition and the hide timer starts at once.
    // remember keeps the flag across recompositions, but the flag resets if this composable leaves
    // the composition.
    var show by remember { mutableStateOf(true) }
    // Tapping the area toggles the controls
    Box(modifier = modifier.clickable { show = !show }) {
        AnimatedVisibility(
            visible = show,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The clip, tint and padding are applied to the frame itself, so the background fades
            // out together with the buttons.
            ControllerFrame(
                state,
                onPlayStateChange,
                onMuteChange,
                onScaleChange,
                onRefresh,
                onClose,
                Modifier
                    .fillMaxSize()
                    .clip(EmbedPlayerStyle.playerCornerShape)
                    .background(colorResource(id = R.color.ebony_30))
                    .padding(8.dp)
            )
        }
    }
    // Hide the controls again after a short while
    if (show) {
        // Keyed on Unit, so recompositions while show stays true do not restart the timer. When
        // show turns false, the effect leaves composition and is cancelled, and the next show
        // starts a fresh 2000 ms wait. Button presses do not change show, so they do not extend
        // the wait.
        LaunchedEffect(Unit) {
            delay(showDuration)
            show = false
        }
    }
}
