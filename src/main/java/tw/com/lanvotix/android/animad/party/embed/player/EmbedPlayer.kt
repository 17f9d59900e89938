/*
 * A WebView base class for embedded video players. Subclasses supply an HTML template and turn
 * each control into JavaScript run in the loaded page. The base class keeps the current volume,
 * mute state, resolution and channel, so the setters and reloadVideo can pass them on. playVideo
 * is the only path here that loads a player page, and stop replaces it with a blank page while
 * keeping channelId.
 */
package tw.com.lanvotix.android.animad.party.embed.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import tw.com.lanvotix.android.animad.party.embed.constant.EmbedPlayerConfig

/**
 * [EmbedPlayer]
 * 支援播放之影片：
 * 1. Twitch
 * 2. YouTube (不支援 Resolution 調整)
 */
abstract class EmbedPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    abstract val embedUrl: String

    interface Listener {
        fun onClose()
    }

    /**
     * Each setter stores the value, then sends it to the page through the subclass hook.
     */
    var volume: Float = 0.8f
        set(value) {
            field = value
            setVolumeImpl(value)
        }
    var muted: Boolean = false
        set(value) {
            field = value
            setMutedImpl(value)
        }
    var resolution: Int = 360
        set(value) {
            field = value
            setResolutionImpl(value)
        }
    /**
     * Set only by playVideo and empty until the first call, so a reloadVideo before that loads the
     * template with an empty id.
     */
    var channelId = ""
        private set
    var listener: Listener? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        initWebViewSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings() {
        // Remote WebView debugging is turned on only when the app is built debuggable; this
        // setting applies to the whole process.
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webViewClient = WebViewClient()
        setWebChromeClient(WebChromeClient())
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = false
            // Lets the embedded page start playback without a user tap.
            mediaPlaybackRequiresUserGesture = false
            loadWithOverviewMode = true
            useWideViewPort = false
        }
    }

    abstract fun setVolumeImpl(volume: Float)

    abstract fun setMutedImpl(muted: Boolean)

    abstract fun setResolutionImpl(resolution: Int)

    fun onCloseVideo() {
        listener?.onClose()
    }

    abstract fun playVideoImpl(channelId: String)

    fun playVideo(channelId: String) {
        this.channelId = channelId
        this.playVideoImpl(channelId)
    }

    fun reloadVideo() {
        playVideo(channelId)
    }

    abstract fun play()

    abstract fun pause()

    /**
     * Blanks the page but leaves channelId, so reloadVideo can restart the same channel.
     */
    fun stop() {
        loadUrl(EmbedPlayerConfig.BlankUrl)
    }
}
