/*
 * Paired enter and exit animations that slide content by half its height while fading it.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically

/**
 * Starts half the height lower, e.g. 40 px for an 80 px item; only the fade uses the 1000 ms
 * tween, so the slide keeps its default timing.
 */
fun slideInBottom(): EnterTransition = slideInVertically(
    initialOffsetY = { full -> full / 2 }
) + fadeIn(
    animationSpec = tween(durationMillis = 1000)
)

fun slideOutBottom(): ExitTransition = slideOutVertically(
    targetOffsetY = { full -> full / 2 }
) + fadeOut(
    animationSpec = tween(durationMillis = 500)
)
