/*
 * Hosts the media session in a service. onCreate builds an ExoPlayer for HLS streams and wraps it
 * in a forwarding player, and only then creates the MediaSession around that wrapper, so player
 * must be set before createMediaSession runs. Controllers that connect are accepted, every player
 * command they request is allowed, and media items they send are rewritten so the mediaId becomes
 * an HLS playlist URI. Next and previous requests leave the player and go out as EventBus events,
 * and requests to drop the video surface are posted to the main looper. When the task is removed
 * or the service is destroyed, the player and session are released.
 */
package tw.com.lanvotix.android.animad.player

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder

import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C.VIDEO_CHANGE_FRAME_RATE_STRATEGY_OFF
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import androidx.media3.session.SessionResult.RESULT_SUCCESS

import androidx.preference.PreferenceManager

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import org.greenrobot.eventbus.EventBus

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.account.AnimadApiCore


/**
 * Acts as its own session callback, so the overrides below decide what connected controllers may
 * do.
 */
class PlaybackService : MediaSessionService(), MediaSession.Callback {

    private lateinit var mediaSession: MediaSession
    private lateinit var player: Player

    /**
     * Wraps the built ExoPlayer; calls not overridden here pass straight to it, and the session
     * only ever sees this wrapper.
     */
    private fun buildForwardingPlayer(exoplayer: Player) = object : ForwardingPlayer(exoplayer) {

        // Never moves within the wrapped player's playlist: it posts PlayerManager.Event(1) on the
        // default EventBus so subscribers can react.
        override fun seekToNext() {
            EventBus.getDefault().post(PlayerManager.Event(1))
        }

        // Same as seekToNext but posts PlayerManager.Event(0), again without calling the wrapped
        // player.
        override fun seekToPrevious() {
            EventBus.getDefault().post(PlayerManager.Event(0))
        }

        // Clearing the surface is deferred to the main thread.
        override fun clearVideoSurface() {
            Handler(Looper.getMainLooper()).post {
                super.clearVideoSurface()
            }
        }

        // A null surface is dropped on a later pass of the main looper, after this call returns,
        // while a real surface is attached at once.
        override fun setVideoSurface(surface: Surface?) {
            if (surface == null) {
                Handler(Looper.getMainLooper()).post {
                    super.setVideoSurface(null)
                }
            } else {
                super.setVideoSurface(surface)
            }
        }

        // Same split as setVideoSurface: only the null holder is posted to the main looper.
        override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
            if (surfaceHolder == null) {
                Handler(Looper.getMainLooper()).post {
                    super.setVideoSurfaceHolder(null)
                }
            } else {
                super.setVideoSurfaceHolder(surfaceHolder)
            }
        }
    }

    /**
     * Needs player already built by initPlayer; the session id comes from a string resource and
     * this service is the callback.
     */
    private fun createMediaSession() {
        mediaSession = MediaSession.Builder(this, player)
            .setId(getString(R.string.animad))
            .setCallback(this)
            .build()
    }

    @OptIn(UnstableApi::class)
    private fun initPlayer() {
        // Assumes the account's apiCore is an AnimadApiCore; any other type throws
        // ClassCastException here. Its OkHttp client is reused for stream requests.
        val apiCore = BahamutAccount.getInstance(this).apiCore
        val httpClient = (apiCore as AnimadApiCore).getHttpClient()
        val userAgent = Util.getUserAgent(this, "Animad")
        // Every playlist and segment request carries this origin header alongside the app user
        // agent.
        val requestProps = HashMap<String, String>().also { it["origin"] = "https://video-portal.example" }
        val dataSourceFactory =  OkHttpDataSource.Factory(httpClient)
            .setUserAgent(userAgent)
            .setDefaultRequestProperties(requestProps)
        // Chunkless preparation lets HLS tracks be built from the multivariant playlist without
        // first downloading media chunks.
        val mediaSourceFactory =  HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true)
        val trackSelectorFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(this, trackSelectorFactory)
        // With bufferMs 15000, the load control keeps 15 to 30 seconds buffered and starts
        // playback after 2500 ms (15000 / 6). After a rebuffer it waits for 5000 ms (15000 / 3).
        val bufferMs = 15000
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15000, 30000, bufferMs / 6, bufferMs / 3)
            .build()
        val renderersFactory = PlayerRenderersFactory(this)
        // Renderers come from PlayerRenderersFactory with asynchronous MediaCodec queueing forced
        // on.
        renderersFactory.forceEnableMediaCodecAsynchronousQueueing()
        // The player does not handle audio focus (false) and pauses at the end of each item
        // instead of rolling into the next. Display frame-rate switching is turned off.
        player = ExoPlayer.Builder(this, renderersFactory)
            .setAudioAttributes(AudioAttributes.DEFAULT, false)
            .setMediaSourceFactory(mediaSourceFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setPauseAtEndOfMediaItems(true)
            .setVideoChangeFrameRateStrategy(VIDEO_CHANGE_FRAME_RATE_STRATEGY_OFF)
            .build()
            .also {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                // Restores the saved speed from the play_speed preference, defaulting to normal
                // speed 1f.
                val speed = prefs.getFloat("play_speed", 1f)
                it.playbackParameters = PlaybackParameters(speed)
            }
            .let { buildForwardingPlayer(it) }
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun isReleased(session: MediaSession) = runCatching {
        val method = MediaSession::class.java.getDeclaredMethod("isReleased")
        method.isAccessible = true
        method.invoke(session) as Boolean
    }.getOrElse { false }

    private fun removeNotificationPanelOnAndroid14() {
        // Runs only on API level 34, where it cancels the notification with id 1001 directly.
        if (Build.VERSION.SDK_INT == 34) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(1001)
        }
    }

    @OptIn(UnstableApi::class)
    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: List<MediaItem>
    ) = mediaItems.map {
        // Uses the mediaId as the stream URI and forces the MIME type to M3U8, so the HLS media
        // source factory handles each added item. An empty list yields an already completed empty
        // future.
        it.buildUpon()
            .setUri(it.mediaId)
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .build()
    }.let { Futures.immediateFuture(it.toMutableList()) }

    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo
    ): MediaSession.ConnectionResult {
        // Accepts every controller with the builder's default session and player commands.
        return MediaSession.ConnectionResult.AcceptedResultBuilder(session).build()
    }

    override fun onCreate() {
        super.onCreate()
        initPlayer()
        createMediaSession()
    }

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle
    ) = Futures.immediateFuture(SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED))

    /**
     * Releases the player, then the session, before clearListener and the superclass teardown.
     */
    override fun onDestroy() {
        player.release()
        mediaSession.release()
        clearListener()
        super.onDestroy()
    }

    override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {}

    /**
     * Returning null once the session is released turns the controller away instead of binding it
     * to a dead session.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        // Do not use mediaSession.isReleased which is hidden
        return if (isReleased(mediaSession)) null else mediaSession
    }

    /**
     * Returning false leaves media button intents to the session's default handling.
     */
    override fun onMediaButtonEvent(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        intent: Intent
    ) = false

    /**
     * Playback resumption is not offered; the failed future tells the caller there is nothing to
     * restore.
     */
    override fun onPlaybackResumption(
        session: MediaSession,
        controller: MediaSession.ControllerInfo
    ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> =
        Futures.immediateFailedFuture(UnsupportedOperationException())

    /**
     * Every player command from every controller is allowed.
     */
    override fun onPlayerCommandRequest(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        playerCommand: Int
    ) = RESULT_SUCCESS

    override fun onPlayerInteractionFinished(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        playerCommands: Player.Commands
    ) {}

    override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {}

    /**
     * Runs the items through the same onAddMediaItems rewrite, then pairs the rewritten list with
     * the requested start index and position unchanged. For example, index 2 at 60000 ms stays
     * index 2 at 60000 ms.
     */
    @OptIn(UnstableApi::class)
    override fun onSetMediaItems(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>,
        startIndex: Int,
        startPositionMs: Long
    ) = Util.transformFutureAsync<MediaSession.MediaItemsWithStartPosition, MutableList<MediaItem>>(
        onAddMediaItems(session, controller, mediaItems),
        AsyncFunction { Futures.immediateFuture(MediaSession.MediaItemsWithStartPosition(it, startIndex, startPositionMs)) }
    )

    override fun onSetRating(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        rating: Rating
    ) = Futures.immediateFuture(SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED))

    /**
     * When the app is swiped away, this pauses playback, clears the API 34 notification, stops the
     * service and tears down the player and session through onDestroy.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        player.pause()
        removeNotificationPanelOnAndroid14()
        stopSelf()
        onDestroy()
    }
}
