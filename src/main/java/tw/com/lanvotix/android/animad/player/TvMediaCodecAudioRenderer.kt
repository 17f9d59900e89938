/*
 * Subclasses the stock MediaCodec audio renderer and changes only the codec configuration.
 * Whatever operating rate the renderer computes is dropped and the fixed value is passed on
 * instead, while the codec info, format and crypto go through unchanged.
 */
package tw.com.lanvotix.android.animad.player

import android.content.Context
import android.media.MediaCrypto

import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

/**
 * Configures the audio codec with a fixed operating rate of 44100.
 */
@OptIn(UnstableApi::class)
class TvMediaCodecAudioRenderer(context: Context, mediaCodecSelector: MediaCodecSelector) :
    MediaCodecAudioRenderer(context, mediaCodecSelector) {

    private val defaultCodecOperatingRate = 44100f

    override fun getMediaCodecConfiguration(
        codecInfo: MediaCodecInfo,
        format: Format,
        crypto: MediaCrypto?,
        codecOperatingRate: Float,
    ): MediaCodecAdapter.Configuration {
        // The codecOperatingRate argument is ignored, so speed or format changes do not alter the
        // rate sent to the codec.
        return super.getMediaCodecConfiguration(codecInfo, format, crypto, defaultCodecOperatingRate)
    }
}
