/*
 * Hosts an EmbedPlayer Android view in a frame anchored at the bottom end of the available space,
 * with a controller overlay and an auto-hiding mask stacked on top. EmbedPlayerControllerState is
 * shared by all three layers: controller callbacks write it, while the media view reads `scaled`
 * and the mask reads `maskShown`. Controller actions are also forwarded to the player object
 * (play, pause, mute, reload, close). The frame's measured size and position produce drag bounds
 * that the transformable modifier reads through its lambda. ComposeView.setContent lets a classic
 * view hierarchy host the whole thing.
 */
package tw.com.lanvotix.android.animad.party.embed.ui.compose.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import tw.com.lanvotix.android.animad.party.embed.constant.EmbedPlayerStyle
import tw.com.lanvotix.android.animad.party.embed.player.EmbedPlayer
import tw.com.lanvotix.android.animad.party.embed.player.EmbedTwitchPlayer
import tw.com.lanvotix.android.animad.party.embed.player.EmbedYouTubePlayer
import tw.com.lanvotix.android.animad.party.embed.ui.compose.extension.modifier.transformable
import tw.com.lanvotix.android.animad.party.embed.ui.state.EmbedPlayerControllerState
import tw.com.lanvotix.android.animad.party.model.PlayState

@Composable
internal fun EmbedPlayer(
    player: EmbedPlayer,
    modifier: Modifier = Modifier,
    state: EmbedPlayerControllerState = remember { EmbedPlayerControllerState() },
) {
    // SideEffect runs after each successful composition of this function, so these writes happen
    // outside composition itself.
    SideEffect {
        state.playState = PlayState.Play
        state.maskShown = true
    }

    // remember reads the pair once; the first value scales the frame's width and the second its
    // height in the drag bounds below.
    val (leftTolerance, rightTolerance) = remember { EmbedPlayerStyle.playerOffScreenTolerance }

    // These three hold the last bounds and the size and position they were built from, so layout
    // callbacks can skip unchanged passes.
    var boxRect by remember { mutableStateOf(Rect.Zero) }
    var coordinatesSize by remember { mutableStateOf(IntSize.Zero) }
    var positionInParent by remember { mutableStateOf(Offset.Zero) }

    BoxWithConstraints(
        modifier = modifier,
    ) {
        PlayerFrame(
            modifier = Modifier
                .padding(end = 16.dp, bottom = 8.dp)
                .align(Alignment.BottomEnd)
                .padding(bottom = 80.dp)
                .onGloballyPositioned { coordinates ->
                    val size = coordinates.size
                    val position = coordinates.positionInParent()

                    // True only once bounds exist and neither size nor position moved, which
                    // avoids writing state on every layout pass.
                    val isOldPos =
                        boxRect != Rect.Zero && coordinatesSize == size && positionInParent == position

                    if (!isOldPos) {
                        // Everything here is in pixels. Example: a 250 px wide frame at x = 100 in
                        // a 1000 px box with first tolerance 0.5 gives left = -100 - 125 = -225
                        // and right = 1000 - 125 - 100 = 775. At either extreme, half the frame
                        // lies past the edge.
                        val coordinatesWidth = size.width.toFloat()
                        val coordinatesHeight = size.height.toFloat()
                        val coordinatesPositionX = position.x
                        val coordinatesPositionY = position.y

                        // Drag bounds that let the player leave the screen by the style's tolerance.
                        boxRect = Rect(
                            /* left = */ -coordinatesPositionX - coordinatesWidth * leftTolerance,
                            /* top = */ -coordinatesPositionY - coordinatesHeight * rightTolerance,
                            /* right = */ constraints.maxWidth - (1 - leftTolerance) * coordinatesWidth
                                    - coordinatesPositionX,
                            /* bottom = */ constraints.maxHeight - (1 - rightTolerance) * coordinatesHeight
                                    - coordinatesPositionY,
                        )
                        // Saved so the next callback can compare against them in isOldPos.
                        coordinatesSize = size
                        positionInParent = position
                    }
                }
                .transformable(rotatable = false) { boxRect },
        ) {
            // Box draws later children on top, so this order puts the mask over the controller and
            // the controller over the video.
            MediaPlayer(
                player = player,
                isLarge = state.scaled,
            )

            // After a reload the mask is shown again until its auto-hide clears it.
            PlayerController(
                player = player,
                state = state,
                onReloadVideo = {
                    state.maskShown = true
                },
            )

            // Sized and clipped like the frame so it covers the video exactly.
            EmbedPlayerMask(
                visible = state.maskShown,
                modifier = Modifier
                    .matchParentSize()
                    .clip(EmbedPlayerStyle.playerCornerShape),
                onAutoHide = {
                    state.maskShown = false
                },
            )
        }
    }
}

@Composable
private fun BoxScope.MediaPlayer(
    player: EmbedPlayer,
    isLarge: Boolean,
    modifier: Modifier = Modifier,
) {
    // AndroidView runs its factory only once per slot; keying on player discards the old view and
    // runs the factory again when a different player arrives.
    key(player) {
        // The factory returns the player itself as the view. Its height follows from the 16:9
        // ratio, so 250 dp wide gives about 140.6 dp tall.
        AndroidView(
            factory = {
                player
            },
            modifier = modifier
                .requiredWidth(if (isLarge) 350.dp else 250.dp)
                .aspectRatio(16f / 9f)
                .clip(EmbedPlayerStyle.playerCornerShape)
                .align(Alignment.BottomEnd),
        )
    }
}

@Composable
private fun BoxScope.PlayerController(
    player: EmbedPlayer,
    state: EmbedPlayerControllerState,
    modifier: Modifier = Modifier,
    onReloadVideo: () -> Unit = { },
) {
    // Any state other than Pause resumes playback. Scaling only updates state, and MediaPlayer
    // then picks its width from `scaled`.
    EmbedPlayerController(
        state = state,
        onPlayStateChange = { playState ->
            state.playState = playState
            if (playState == PlayState.Pause) {
                player.pause()
            } else {
                player.play()
            }
        },
        onMuteChange = { isMuted ->
            state.muted = isMuted
            player.muted = isMuted
        },
        onScaleChange = { isScaled ->
            state.scaled = isScaled
        },
        onRefresh = {
            player.reloadVideo()
            onReloadVideo()
        },
        onClose = { player.onCloseVideo() },
        modifier = modifier.matchParentSize(),
    )
}

/**
 * Wraps content in a Box so children get BoxScope alignment and matchParentSize.
 */
@Composable
private inline fun PlayerFrame(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = modifier) {
        content()
    }
}

/**
 * Uses the default, newly remembered controller state.
 */
internal fun ComposeView.setContent(player: EmbedPlayer) {
    setContent {
        EmbedPlayer(player = player)
    }
}

/**
 * Preview built with the preview's context.
 */
@Preview
@Composable
private fun EmbedYoutubePlayerPreview() {
    EmbedYouTubePlayer(context = LocalContext.current).let { embedPlayer ->
        EmbedPlayer(player = embedPlayer)
    }
}

@Preview
@Composable
private fun EmbedTwitchPlayerPreview() {
    EmbedTwitchPlayer(context = LocalContext.current).let { embedPlayer ->
        EmbedPlayer(player = embedPlayer)
    }
}
