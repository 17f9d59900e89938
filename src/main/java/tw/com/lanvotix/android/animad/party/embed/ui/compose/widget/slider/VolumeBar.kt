/*
 * Draws a volume control: a mute icon button followed by a slider with no thumb. VolumeBar reads
 * both State values during composition, so a change to either one recomposes the row. Neither
 * child writes that state. Each reports user input upward through its callback, so the caller must
 * store the new value for the icon or level to change.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.VolumeOff
import androidx.compose.material.icons.automirrored.rounded.VolumeUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import tw.com.lanvotix.android.animad.R

@Composable
fun VolumeBar(
    state: State<Boolean>,
    onMuteToggle: (Boolean) -> Unit,
    volume: State<Float>,
    onVolumeChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    muteModifier: Modifier = Modifier,
    sliderModifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        MuteButton(state.value, muteModifier, onToggle = onMuteToggle)
        VolumeSlider(volume.value, sliderModifier, onVolumeChange)
    }
}

@Composable
private fun MuteButton(
    muted: Boolean,
    modifier: Modifier = Modifier,
    tint: Color = Color.White,
    onToggle: (Boolean) -> Unit = {}
) {
    // The callback receives the requested state rather than the current one. For example, a tap
    // while muted is true passes false.
    IconButton(
        onClick = { onToggle(muted.not()) },
        modifier = modifier
    ) {
        Icon(
            imageVector = when (muted) {
                true -> Icons.AutoMirrored.Rounded.VolumeOff
                false -> Icons.AutoMirrored.Rounded.VolumeUp
            },
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            tint = tint
        )
    }
}

/**
 * The empty thumb slot hides the thumb. The caller's modifier goes to the drawn track, not to the
 * Slider itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VolumeSlider(
    volume: Float,
    modifier: Modifier = Modifier,
    onValueChange: (Float) -> Unit = {}
) {
    // remember has no key, so the SliderState is seeded from the volume of the first composition
    // only, and later volume arguments do not move it. SliderState uses a 0 to 1 range by default.
    val state = remember {
        SliderState(value = volume)
    }

    // The slider keeps its own position while dragging and reports the value only when the drag ends.
    Slider(
        value = state.value,
        onValueChange = { state.value = it },
        onValueChangeFinished = { onValueChange(state.value) },
        thumb = {},
        track = {
            SliderDefaults.Track(
                sliderState = state,
                modifier = modifier,
                colors = SliderDefaults.colors(
                    activeTrackColor = colorResource(R.color.colorAccent),
                    inactiveTrackColor = colorResource(R.color.dim_gray)
                )
            )
        }
    )
}
