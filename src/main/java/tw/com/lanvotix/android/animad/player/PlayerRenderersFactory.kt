/*
 * Supplies the player's video and audio renderers, choosing by a device-type check made once when
 * the factory is built. On a TV each build method adds one custom renderer in place of the default
 * set; elsewhere the default renderers are built unchanged.
 */
package tw.com.lanvotix.android.animad.player

import android.content.Context
import android.os.Handler

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener

import tw.com.lanvotix.android.animad.util.DeviceHelper

/**
 * The player's renderers: on a TV the codecs run at the display's refresh rate and at 44100 for
 * audio (TvMediaCodecVideoRenderer, TvMediaCodecAudioRenderer), elsewhere the default ones.
 */
@OptIn(UnstableApi::class)
class PlayerRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

    /**
     * Read once at construction; both build methods branch on this same value.
     */
    private val isTvDevice = DeviceHelper.isTVDevice(context)

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        if (isTvDevice) {
            // Only the context and codec selector reach the TV renderer; the extension mode,
            // decoder fallback, event handler and listener and joining time are not passed on, and
            // no other video renderer is added.
            out.add(TvMediaCodecVideoRenderer(context, mediaCodecSelector))
        } else {
            super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback,
                eventHandler, eventListener, allowedVideoJoiningTimeMs, out)
        }
    }

    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        if (isTvDevice) {
            // As for video, the TV audio renderer gets only the context and codec selector; the
            // given audio sink and event listener are not used.
            out.add(TvMediaCodecAudioRenderer(context, mediaCodecSelector))
        } else {
            super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback,
                audioSink, eventHandler, eventListener, out)
        }
    }
}
