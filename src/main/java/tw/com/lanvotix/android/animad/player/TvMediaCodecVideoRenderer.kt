/*
 * Subclasses the stock MediaCodec video renderer and changes only the codec configuration,
 * replacing the operating rate the renderer computes with the display refresh rate.
 */
package tw.com.lanvotix.android.animad.player

import android.content.Context
import android.media.MediaCrypto

import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer

import tw.com.lanvotix.android.animad.util.DeviceHelper

/**
 * Configures the video codec with the display refresh rate as its operating rate.
 */
@OptIn(UnstableApi::class)
class TvMediaCodecVideoRenderer(context: Context, mediaCodecSelector: MediaCodecSelector) :
    MediaCodecVideoRenderer(context, mediaCodecSelector) {

    /**
     * Read once when the renderer is constructed, so a later change of display mode is not picked
     * up.
     */
    private val defaultCodecOperatingRate = DeviceHelper.getDisplayRefreshRate(context)

    override fun getMediaCodecConfiguration(
        codecInfo: MediaCodecInfo,
        format: Format,
        crypto: MediaCrypto?,
        codecOperatingRate: Float
    ): MediaCodecAdapter.Configuration {
        // Requires a non-null refresh rate, since null throws NullPointerException when a codec is
        // configured. The computed codecOperatingRate is ignored.
        return super.getMediaCodecConfiguration(
            codecInfo, format, crypto, defaultCodecOperatingRate!!
        )
    }
}
