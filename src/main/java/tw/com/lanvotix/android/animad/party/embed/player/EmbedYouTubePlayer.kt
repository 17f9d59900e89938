/*
 * The YouTube form of the embedded player. It uses the same template and JavaScript approach as
 * the Twitch player, but the id substituted is a video id and the calls use the YouTube player's
 * method names. Resolution changes are ignored, and volume is rescaled before it is sent.
 */
package tw.com.lanvotix.android.animad.party.embed.player

import android.content.Context
import android.util.AttributeSet
import tw.com.lanvotix.android.animad.party.embed.constant.EmbedPlayerConfig
import java.net.URLEncoder

class EmbedYouTubePlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    EmbedPlayer(context, attrs, defStyleAttr) {

    /**
     * Holds the template text, read from the asset once on first use and cached.
     */
    override val embedUrl: String by lazy {
        context.assets.open("embed_youtube_player.html")
            .bufferedReader().use { it.readText() }
    }

    override fun setVolumeImpl(volume: Float) {
        // Scales the stored fraction by 100: the default 0.8 becomes player.setVolume(80.0).
        loadUrl("javascript: player.setVolume(${volume * 100});")
    }

    override fun setMutedImpl(muted: Boolean) {
        // Mute state is sent as one of two separate calls rather than as a boolean argument.
        when (muted) {
            true -> loadUrl("javascript: player.mute();")
            false -> loadUrl("javascript: player.unMute();")
        }
    }

    override fun setResolutionImpl(resolution: Int) {
        // YouTube 沒有 Resolution 調整
    }

    override fun playVideoImpl(channelId: String) {
        // The template's [video_id] placeholder gets the URL-encoded channelId, which here carries
        // a video id.
        loadDataWithBaseURL(
            /* baseUrl = */
            EmbedPlayerConfig.BaseUrl,
            /* data = */
            embedUrl.replace("[video_id]", URLEncoder.encode(channelId, "UTF-8")),
            /* mimeType = */
            "text/html",
            /* encoding = */
            "UTF-8",
            /* historyUrl = */
            null,
        )
    }

    override fun play() {
        loadUrl("javascript: player.playVideo();")
    }

    override fun pause() {
        loadUrl("javascript: player.pauseVideo();")
    }
}
