/*
 * Covers its area in black with a loading animation while visible is true, and calls onAutoHide
 * five seconds after the mask appears.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.delay

import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.AnimatedLoading

@Composable
fun EmbedPlayerMask(
    visible: Boolean,
    modifier: Modifier = Modifier,
    onAutoHide: () -> Unit = {}
) {
    if (!visible) return

    Box(
        modifier = modifier.background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedLoading(modifier = Modifier.fillMaxSize())
    }

    // Hides the mask once showDuration has passed
    LaunchedEffect(Unit) {
        // The effect exists only while the mask is composed, so hiding it early cancels the delay,
        // and each time visible turns true again the wait starts over.
        delay(showDuration)
        onAutoHide()
    }
}

/**
 * Milliseconds, as delay expects, so 5000L is five seconds.
 */
private const val showDuration = 5000L
