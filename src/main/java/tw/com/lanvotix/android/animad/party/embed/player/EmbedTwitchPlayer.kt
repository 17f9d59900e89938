/*
 * The Twitch form of the embedded player. It loads a bundled HTML template with the channel filled
 * in, then drives the page's player object through javascript: URLs. Volume is passed through as
 * the stored value, and the resolution is sent as a quoted string, so 360 becomes
 * player.setQuality('360').
 */
package tw.com.lanvotix.android.animad.party.embed.player

import android.content.Context
import android.util.AttributeSet
import tw.com.lanvotix.android.animad.party.embed.constant.EmbedPlayerConfig
import java.net.URLEncoder

class EmbedTwitchPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    EmbedPlayer(context, attrs, defStyleAttr) {
    /**
     * Holds the template text, not a URL; the asset is read once on first use and then cached, and
     * if the asset is missing the read throws at that point.
     */
    override val embedUrl: String by lazy {
        context.assets.open("embed_twitch_player.html")
            .bufferedReader().use { it.readText() }
    }

    override fun setVolumeImpl(volume: Float) {
        loadUrl("javascript: player.setVolume(${volume});")
    }

    override fun setMutedImpl(muted: Boolean) {
        loadUrl("javascript: player.setMuted(${muted});")
    }

    override fun setResolutionImpl(resolution: Int) {
        loadUrl("javascript: player.setQuality('${resolution}');")
    }

    override fun playVideoImpl(channelId: String) {
        // The template's [channel_id] placeholder is replaced with the URL-encoded id ("a b"
        // becomes "a+b"), and the page loads under EmbedPlayerConfig.BaseUrl with no history URL.
        loadDataWithBaseURL(
            /* baseUrl = */
            EmbedPlayerConfig.BaseUrl,
            /* data = */
            embedUrl.replace("[channel_id]", URLEncoder.encode(channelId, "UTF-8")),
            /* mimeType = */
            "text/html",
            /* encoding = */
            "UTF-8",
            /* historyUrl = */
            null,
        )
    }

    override fun play() {
        loadUrl("javascript: player.play();")
    }

    override fun pause() {
        loadUrl("javascript: player.pause();")
    }
}
