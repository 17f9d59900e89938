/*
 * Wraps a MediaController bound to PlaybackService and a lazily created CastPlayer behind one
 * facade, using the cast player whenever a Cast session is available and the local controller
 * otherwise. Callbacks from either player pass through one internal listener and fan out to the
 * registered Listener objects. Cast playback of anime first fetches castUrl, parses the HLS master
 * playlist, picks a variant by castTrackIndex and stores its URL in castFixUrl, which the custom
 * MediaItemConverter writes into each queue item sent to the device. When the session listener
 * switches players, the current item and position move to the new player and the old one is
 * stopped, except during ads, which play only on the local controller. Local requests made while
 * the controller is disconnected are held and replayed once it reconnects.
 */
package tw.com.lanvotix.android.animad.player

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import androidx.media3.cast.CastPlayer
import androidx.media3.cast.DefaultMediaItemConverter
import androidx.media3.cast.MediaItemConverter
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.preference.PreferenceManager

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.iheartradio.m3u8.Encoding
import com.iheartradio.m3u8.ParseException
import com.iheartradio.m3u8.PlaylistException
import com.iheartradio.m3u8.PlaylistParser
import com.iheartradio.m3u8.data.Playlist
import com.iheartradio.m3u8.data.PlaylistData

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONException
import org.json.JSONObject

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.AnimadApplication
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams
import tw.com.lanvotix.android.animad.util.CastCenter
import tw.com.lanvotix.android.api.RequestParams


@UnstableApi
class PlayerManager(context: Context) {

    /**
     * Both logo items are built once by lazy, so the same MediaItem instance can be compared by
     * equality in the converter and the same queue item is returned for it.
     */
    object CastLogo {
        private const val LogoUrl = "http://images.example/anime/cast-connected.png"
        private const val LogoTitle = "動畫瘋"
        private const val MimeType = "image/png"

        val LogoMediaItem by lazy {
            MediaItem.Builder()
                .setMediaId(LogoUrl)
                .setMimeType(MimeType)
                .build()
        }

        val LogoMediaQueueItem by lazy {
            // The custom data nests a mediaItem object with mediaId, title, uri and mimeType, so
            // the queue item carries enough for the default converter to rebuild a MediaItem when
            // the device reports it back.
            val customData = createCustomJsonData(LogoUrl, LogoTitle, LogoUrl, MimeType)
            val mediaInfo = MediaInfo.Builder(
                LogoUrl
            ).apply {
                setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                setContentType(MimeType)
                setContentUrl(LogoUrl)
                // The metadata type constant is passed as it stands.
                setMetadata(com.google.android.gms.cast.MediaMetadata(0x0008))
                setCustomData(customData)
            }.build()

            MediaQueueItem.Builder(mediaInfo).build()
        }

        /**
         * Returns null instead of throwing when JSONObject.put fails; the exception is only
         * recorded, and MediaInfo is then built without custom data.
         */
        private fun createCustomJsonData(
            mediaId: String,
            title: String,
            uri: String,
            mimeType: String,
        ): JSONObject? {
            try {
                return JSONObject().apply {
                    put("mediaItem", JSONObject().apply {
                        put("mediaId", mediaId)
                        put("title", title)
                        put("uri", uri)
                        put("mimeType", mimeType)
                    })
                }
            } catch (e: JSONException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return null
        }
    }

    /**
     * Plain id holder; the companion defines 0 for skip to previous and 1 for skip to next.
     */
    class Event(
        val id: Int,
    ) {
        companion object {
            const val EVENT_SKIP_TO_PREVIOUS = 0
            const val EVENT_SKIP_TO_NEXT = 1
        }
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs; they mirror the subset of Player.Listener that playerListener forwards, plus
     * onInitComplete, which fires once each time a controller connects.
     */
    @UnstableApi
    interface Listener {
        fun onInitComplete() {}
        fun onPlaybackStateChanged(playbackState: Int) {}
        fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        fun onIsPlayingChanged(isPlaying: Boolean) {}
        fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        fun onPlayerError(error: PlaybackException) {}
        fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int
        ) {}
        fun onVideoSizeChanged(videoSize: VideoSize) {}
        fun onRenderedFirstFrame() {}
    }

    /**
     * Only the application context is kept, and it is reused for the session token, controller
     * builder and CastCenter lookup.
     */
    private val appContext = context.applicationContext
    private val bahamut = BahamutAccount.getInstance(context)

    /**
     * Copy-on-write so that playerListener can iterate while a callback adds or removes listeners
     * without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    private fun getCastCenter(context: Context): CastCenter {
        // Assumes the application object is AnimadApplication; any other Application class makes
        // this cast throw ClassCastException.
        return (context.applicationContext as AnimadApplication).castCenter
    }

    private val cast by lazy { getCastCenter(appContext) }

    /**
     * Any exception from CastContext.getSharedInstance, such as a device without Cast support, is
     * read as false and cached for the life of the manager.
     */
    private val castSupported by lazy {
        try {
            CastContext.getSharedInstance() != null
        } catch (e: Exception) {
            false
        }
    }

    val hasCastConnectedDevice: Boolean
        get() = cast.hasExistedDevice()

    private val castMediaItemConverter: MediaItemConverter = object : MediaItemConverter {
        private val defaultConverter = DefaultMediaItemConverter()

        override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
            // Queue items lacking media or custom data are replaced by the logo queue item, so the
            // default converter always receives an item that carries custom data.
            val item = if (mediaQueueItem.media == null || mediaQueueItem.media?.customData == null) {
                CastLogo.LogoMediaQueueItem
            } else {
                mediaQueueItem
            }

            return defaultConverter.toMediaItem(item)
        }

        override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
            // Every item other than the logo sent to the Cast device is rewritten to castFixUrl as
            // HLS, whatever its own URI is, so castFixUrl must already hold the chosen variant
            // before any setMediaItem or addMediaItem on castPlayer.
            if (mediaItem == CastLogo.LogoMediaItem) {
                return CastLogo.LogoMediaQueueItem
            }
            val item = mediaItem.buildUpon()
                .setUri(Uri.parse(castFixUrl))
                .setMediaId(castFixUrl)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .build()

            return defaultConverter.toMediaQueueItem(item)
        }
    }
    /**
     * Lazy so that playerListener and castSessionListener, which are declared further down, are
     * initialized before the CastPlayer is built and they are attached to it.
     */
    private val castPlayer: CastPlayer by lazy { CastPlayer(cast.castContext, castMediaItemConverter).apply {
        addListener(this@PlayerManager.playerListener)
        setSessionAvailabilityListener(castSessionListener)
    } }
    /**
     * Assigned only inside listenInitCompletion after the controller future succeeds; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var localPlayer: MediaController
    var isReady = false
    /**
     * The last item passed to an anime or ad prepare call; setCurrentPlayer and replay use it to
     * prepare that item again.
     */
    var mediaItem: MediaItem? = null

    private val currentPlayer: Player
        get() = if (castSupported && castPlayer.isCastSessionAvailable) {
            castPlayer
        } else {
            localPlayer
        }

    /**
     * Always the local controller, whichever player is currently active.
     */
    val tvPlayer: Player
        get() = localPlayer

    /**
     * Holds at most one request; a newer request made before reconnection overwrites the older
     * one.
     */
    private var pendingLocalPlayback: PendingLocalPlayback? = null
    private var controllerFuture: Future<out MediaController>
    /**
     * True only between prepareAdPlayback and the next anime prepare call, local or cast.
     */
    var isPlayingAd = false
        private set

    var localUrl = ""
    var castUrl = ""
    /**
     * Set by the private prepareCastPlayback and read by castMediaItemConverter for every non-logo
     * item.
     */
    var castFixUrl = ""
    /**
     * Read once at construction; the default -2 is never a valid index, so the highest-resolution
     * variant is chosen until a track index is set.
     */
    var castTrackIndex: Int = PreferenceManager.getDefaultSharedPreferences(context)
        .getInt("prefer_resolution_index", -2)
    var castPlaylistDataList: List<PlaylistData> = arrayListOf()

    val currentPlaylistData: PlaylistData
        get() {
            // Example: three variants sorted by height 360, 720, 1080 and castTrackIndex -2 gives
            // the 1080 entry; an empty list makes last() throw NoSuchElementException, so callers
            // need at least one variant.
            if (castTrackIndex in 0 until castPlaylistDataList.size) {
                return castPlaylistDataList[castTrackIndex]
            }

            return castPlaylistDataList.last()
        }

    private val castSessionListener = object : SessionAvailabilityListener {
        // Switching away from the active player also carries over the current item, position and
        // play state.
        override fun onCastSessionAvailable() {
            setCurrentPlayer(castPlayer)
        }

        override fun onCastSessionUnavailable() {
            setCurrentPlayer(localPlayer)
        }
    }

    /**
     * One listener instance is attached to both the local controller and the cast player, so
     * listeners receive events from whichever player emits them without knowing which it was.
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            listeners.forEach { listener ->
                listener.onIsPlayingChanged(isPlaying)
            }
        }
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            listeners.forEach { listener ->
                listener.onMediaItemTransition(mediaItem, reason)
            }
        }
        override fun onPlaybackStateChanged(playbackState: Int) {
            listeners.forEach { listener ->
                listener.onPlaybackStateChanged(playbackState)
            }
        }
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            listeners.forEach { listener ->
                listener.onPlayWhenReadyChanged(playWhenReady, reason)
            }
        }
        override fun onPlayerError(error: PlaybackException) {
            listeners.forEach { listener ->
                listener.onPlayerError(error)
            }
        }
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            listeners.forEach { listener ->
                listener.onTimelineChanged(timeline, reason)
            }
        }
        override fun onCues(cues: MutableList<Cue>) {}
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            listeners.forEach { listener ->
                listener.onPositionDiscontinuity(oldPosition, newPosition, reason)
            }
        }
        override fun onPositionDiscontinuity(reason: Int) {}
        override fun onRenderedFirstFrame() {
            listeners.forEach { listener ->
                listener.onRenderedFirstFrame()
            }
        }
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            listeners.forEach { listener ->
                listener.onVideoSizeChanged(videoSize)
            }
        }
        override fun onCues(cueGroup: CueGroup) {

        }
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
        override fun onAudioSessionIdChanged(audioSessionId: Int) {}
        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onMetadata(metadata: Metadata) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        override fun onPlayerErrorChanged(error: PlaybackException?) {}
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onSurfaceSizeChanged(width: Int, height: Int) {}
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        override fun onTracksChanged(tracks: Tracks) {}
        override fun onVolumeChanged(volume: Float) {}
        override fun onEvents(player: Player, events: Player.Events) {}
    }

    /**
     * The controller is built asynchronously; until the future completes, localPlayer is unset and
     * isReady is false.
     */
    init {
        var completion: Future<out MediaController>
        SessionToken(
            /* context = */ appContext, /* serviceComponent = */ ComponentName(
                /* pkg = */ appContext, /* cls = */ PlaybackService::class.java
            )
        ).let { token ->
            MediaController.Builder(appContext, token)
                .buildAsync()
                .also { future ->
                    listenInitCompletion(future)
                    completion = future
                }
        }

        // completion is assigned inside the also block, which runs exactly once before this line.
        controllerFuture = completion
    }

    /**
     * Fallback returned by currentTracksGroup when the player has no track groups: a single track
     * with an empty Format, marked as not supported and not selected.
     */
    private val dummyTrackGroup = Tracks.Group(
        TrackGroup("-1", Format.Builder().build()),
        false, intArrayOf(0), booleanArrayOf(false)
    )

    private fun listenInitCompletion(completion: ListenableFuture<MediaController>) {
        // The direct executor runs this callback on whichever thread completes the future, or
        // immediately if it is already done.
        completion.addListener({
            try {
                completion.get().apply {
                    addListener(playerListener)
                    // localPlayer is replaced by the new controller on every successful
                    // connection, including reconnections.
                    localPlayer = this
                }

                // Readiness is set before listeners are told and before any pending playback runs,
                // so onInitComplete handlers already see isReady as true.
                isReady = true

                listeners.forEach { listener ->
                    listener.onInitComplete()
                }

                // The pending request is cleared before it runs, so it is replayed only once even
                // if another reconnection follows.
                pendingLocalPlayback?.also { (m, s, r) ->
                    pendingLocalPlayback = null
                    executePrepareLocalPlayback(m, s, r)
                }

            } catch (e: ExecutionException) {

            } catch (e: InterruptedException) {

            }
        }, MoreExecutors.directExecutor())
    }

    /**
     * Builds a fresh controller the same way as init; completion again runs listenInitCompletion,
     * which replays any pending local playback.
     */
    private fun reconnectLocalPlayer() {
        var completion: Future<out MediaController>
        SessionToken(
            /* context = */ appContext, /* serviceComponent = */ ComponentName(
                /* pkg = */ appContext, /* cls = */ PlaybackService::class.java
            )
        ).let { token ->
            MediaController.Builder(appContext, token)
                .buildAsync()
                .also { future ->
                    listenInitCompletion(future)
                    completion = future
                }
        }

        controllerFuture = completion
    }

    private fun setCurrentPlayer(newPlayer: Player) {
        // The previous player is inferred from the target instead of read from the currentPlayer
        // getter, since the getter already reflects the new session state when this runs.
        val isCastPlayer = newPlayer is CastPlayer
        val currentPlayer = if (isCastPlayer) localPlayer else {
            if (castSupported)
                castPlayer
            else
                localPlayer
        }

        // player none change
        if (currentPlayer == newPlayer) {

            return
        }

        // open cast player
        if (isCastPlayer) {
            (newPlayer as CastPlayer).clearMediaItems()
        }

        // start play add
        if (isPlayingAd) {
            localPlayer.playWhenReady = true
            return
        }

        // media item none setting
        mediaItem?.also { mediaItem ->
            prepareAnimePlayback(
                /* mediaItem = */ mediaItem,
                /* startPosMs = */ currentPlayer.currentPosition,
                /* ready = */ currentPlayer.playWhenReady
            )
        } ?: return

        // The old player is stopped and emptied only after the new one has been prepared, so its
        // position is read before it resets.
        currentPlayer.stop()
        currentPlayer.clearMediaItems()
    }

    /**
     * Duplicates are ignored. A listener added or removed from inside a callback takes effect
     * from the next event.
     */
    fun addListener(listener: Listener) {
        if (listener !in listeners) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * The surface methods act only on the local controller; the cast player renders on the remote
     * device.
     */
    fun clearVideoSurface() {
        localPlayer.clearVideoSurface()
    }

    fun setVideoSurface(surface: Surface) {
        localPlayer.setVideoSurface(surface)
    }

    fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder) {
        localPlayer.setVideoSurfaceHolder(surfaceHolder)
    }

    /**
     * Position and duration come from whichever player is active, so they switch source as Cast
     * sessions start and end.
     */
    val duration get() = currentPlayer.duration
    val currentPosition get() = currentPlayer.currentPosition

    @Deprecated("api returns unexpected value on some devices,avoid using this variable meanwhile")
    val videoSize: VideoSize get() = currentPlayer.videoSize

    var playWhenReady: Boolean
        get() = currentPlayer.playWhenReady
        set(v) { currentPlayer.playWhenReady = v }

    val playbackState get() = currentPlayer.playbackState

    /**
     * currentPlayer is re-evaluated for each operand, so both checks read the player selected at
     * call time.
     */
    val isRemotePlaying: Boolean
        get() = currentPlayer is CastPlayer && currentPlayer.isPlaying

    /**
     * castSupported is checked first to avoid creating the CastPlayer just to ask whether it is
     * playing.
     */
    val isLocalOrRemotePlaying: Boolean
        get() = localPlayer.isPlaying || (castSupported && castPlayer.isPlaying)

    var playbackParameters: PlaybackParameters
        get() = currentPlayer.playbackParameters
        set(value) { currentPlayer.setPlaybackParameters(value) }

    val currentTracksGroup: Tracks.Group
        get() = currentPlayer.currentTracks?.groups?.getOrNull(0) ?: dummyTrackGroup

    var trackSelectionParameters: TrackSelectionParameters
        get() = currentPlayer.trackSelectionParameters
        set(value) { currentPlayer.trackSelectionParameters = value }

    val isPlaying get() = currentPlayer.isPlaying
    val isCastSessionConnected get() = cast.isSessionConnected()

    /**
     * The target is chosen by the active player at call time, so one call serves both local and
     * cast playback.
     */
    fun prepareAnimePlayback(mediaItem: MediaItem, startPosMs: Long = 0, ready: Boolean = true) {
        if (currentPlayer is CastPlayer) {
            prepareCastPlayback(
                /* mediaItem = */ mediaItem,
                /* startPosMs = */ startPosMs,
                /* ready = */ ready
            )
        } else {
            prepareLocalPlayback(
                /* mediaItem = */ mediaItem,
                /* startPosMs = */ startPosMs,
                /* ready = */ ready
            )
        }
    }

    /**
     * mediaItem is stored first, even when playback is deferred, so a later player switch or
     * replay can use it.
     */
    private fun prepareLocalPlayback(mediaItem: MediaItem, startPosMs: Long, ready: Boolean) {
        this.mediaItem = mediaItem

        // A reconnect happens only when a controller exists but has lost its connection to the
        // service.
        if (::localPlayer.isInitialized) {
            if (!localPlayer.isConnected) {
                pendingLocalPlayback = PendingLocalPlayback(
                    /* mediaItem = */ mediaItem,
                    /* startPosMs = */ startPosMs,
                    /* ready = */ ready
                )

                // isReady is cleared until the new controller connects and listenInitCompletion
                // sets it again.
                isReady = false
                reconnectLocalPlayer()
                return
            }
        }

        executePrepareLocalPlayback(
            /* mediaItem = */ mediaItem,
            /* startPosMs = */ startPosMs,
            /* ready = */ ready
        )
    }

    /**
     * playWhenReady is applied before prepare, so playback starts as soon as the player is ready
     * when ready is true.
     */
    private fun executePrepareLocalPlayback(mediaItem: MediaItem, startPosMs: Long, ready: Boolean) {
        localPlayer.setMediaItem(mediaItem, startPosMs)
        localPlayer.addMediaItem(mediaItem)
        localPlayer.playWhenReady = ready
        localPlayer.prepare()

        // Any anime prepare ends ad mode, which lets setCurrentPlayer move this item across
        // players again.
        isPlayingAd = false
    }

    /**
     * Destructured in listenInitCompletion in declaration order, so the order of the three fields
     * must match the arguments of executePrepareLocalPlayback.
     */
    data class PendingLocalPlayback(
        val mediaItem: MediaItem,
        val startPosMs: Long,
        val ready: Boolean,
    )

    /**
     * trackIndex defaults to the stored castTrackIndex and is saved back, so a caller-chosen
     * resolution also applies to later cast prepares.
     */
    fun prepareCastPlayback(
        mediaItem: MediaItem,
        startPosMs: Long = 0,
        ready: Boolean = true,
        trackIndex: Int = castTrackIndex,

    ) {
        this.mediaItem = mediaItem
        castTrackIndex = trackIndex

        bahamut.get(
            castUrl,
            RequestParams(),
            object : BahamutResponseHandler() {
                // On a failed request the unrefined castUrl is cast as it is, without picking a
                // variant.
                override fun onFailure(ex: Exception?) {
                    logParseM3U8Failure(
                        /* castUrl = */ castUrl, /* errorMessage = */ ex?.message ?: ""
                    )

                    prepareCastPlayback(
                        /* castUrl = */ castUrl,
                        /* mediaItem = */ mediaItem,
                        /* startPosMs = */ startPosMs,
                        /* ready = */ ready
                    )
                }

                // The raw response text that reaches onParseError is read here as an extended M3U8
                // playlist in UTF-8.
                override fun onParseError(responseString: String, exception: Exception) {
                    val inputStream = responseString.toResponseBody(
                        responseString.toMediaTypeOrNull()
                    ).byteStream()

                    var playlist: Playlist
                    try {
                        playlist = PlaylistParser(
                            inputStream, com.iheartradio.m3u8.Format.EXT_M3U, Encoding.UTF_8
                        ).parse()
                    } catch (ex: Exception) {
                        // Only I/O and playlist parsing errors fall back to the unrefined castUrl;
                        // any other exception is rethrown.
                        if (ex is IOException || ex is ParseException || ex is PlaylistException) {
                            logParsePlaylistFailure(
                                /* responseString = */ responseString, /* errorMessage = */ ex.message ?: ""
                            )
                            prepareCastPlayback(
                                /* castUrl = */ castUrl,
                                /* mediaItem = */ mediaItem,
                                /* startPosMs = */ startPosMs,
                                /* ready = */ ready
                            )
                            return
                        } else throw ex
                    }

                    val list = arrayListOf<PlaylistData>()
                    // A media playlist without a master section leaves the list empty, so castUrl
                    // stays unchanged below.
                    if (playlist.hasMasterPlaylist()) {
                        list.addAll(playlist.masterPlaylist.playlists)

                        if (list.size > 1) {
                            // Sorted ascending by height so that lastIndex is always the tallest
                            // variant.
                            list.sortBy { it.streamInfo.resolution.height }
                        }
                    }

                    castPlaylistDataList = list

                    // This local copy shadows the castUrl property, so the property keeps the
                    // master playlist URL for later calls.
                    var castUrl = castUrl
                    if (castPlaylistDataList.isNotEmpty()) {
                        // Keeps everything up to and including the slash before "/playlist" and
                        // appends the variant URI; for example, a/b/playlist.m3u8 with variant
                        // 720.m3u8 becomes a/b/720.m3u8. When "/playlist" is absent, indexOf gives
                        // -1, the prefix is empty and only the variant URI is used.
                        castUrl = "${castUrl.substring(0, castUrl.indexOf("/playlist") + 1)}" +
                                castPlaylistDataList[if (trackIndex in 0 until castPlaylistDataList.size)
                                    trackIndex else castPlaylistDataList.lastIndex].uri
                    }

                    prepareCastPlayback(castUrl, mediaItem, startPosMs, ready)
                }
            }
        )
    }

    /**
     * castFixUrl is set before setMediaItem and addMediaItem, since the converter reads it while
     * those calls build the queue items.
     */
    private fun prepareCastPlayback(
        castUrl: String, mediaItem: MediaItem,
        startPosMs: Long, ready: Boolean,
    ) {
        castFixUrl = castUrl
        castPlayer.apply {
            setMediaItem(mediaItem, startPosMs)
            addMediaItem(mediaItem)
            prepare()
            // Set after prepare on the cast player, unlike the local path.
            playWhenReady = ready
        }

        isPlayingAd = false
    }

    /**
     * Records a failed request for castUrl together with the error message.
     */
    private fun logParseM3U8Failure(castUrl: String, errorMessage: String) {
        Analytics.debugLog(
            "onParseM3u8Failure",
            AnalyticsParams().apply {
                put("errorMessage", errorMessage)
                put("url", castUrl)
            }
        )
    }

    /**
     * Records the full response text that could not be parsed, with the parser error message.
     */
    private fun logParsePlaylistFailure(responseString: String, errorMessage: String) {
        Analytics.debugLog(
            "onParsePlaylistFailure",
            AnalyticsParams().apply {
                put("errorMessage", errorMessage)
                put("response", responseString)
            }
        )
    }

    /**
     * The converter maps LogoMediaItem to the prebuilt logo queue item, so this shows the logo
     * without touching castFixUrl; it creates the CastPlayer if it does not exist yet.
     */
    fun showCastReadyImage() {
        castPlayer.apply {
            setMediaItem(CastLogo.LogoMediaItem)
            prepare()
            playWhenReady = true
        }
    }

    /**
     * Ads use only the local controller and set a single item; mediaItem is set to the ad too, but
     * setCurrentPlayer returns early while isPlayingAd is true, so the ad is never moved to cast.
     */
    fun prepareAdPlayback(
        mediaItem: MediaItem,
        startPosMs: Long = 0,
        ready: Boolean = true,
    ) {
        this.mediaItem = mediaItem
        localPlayer.setMediaItem(mediaItem, startPosMs)
        localPlayer.playWhenReady = ready
        localPlayer.prepare()

        isPlayingAd = true
    }

    fun playAd() {
        localPlayer.play()
    }

    fun pauseAd() {
        localPlayer.pause()
    }

    /**
     * After stopping and clearing, prepare is called again so the controller stays prepared with
     * an empty playlist; isPlayingAd is left as it is.
     */
    fun stopAd() {
        localPlayer.stop()
        localPlayer.clearMediaItems()
        localPlayer.prepare()
    }

    fun play() {
        currentPlayer.play()
    }

    fun pause() {
        currentPlayer.pause()
    }

    /**
     * Example: at 80000 ms, forward adds 30000 to reach 110000, which seekTo clamps to the
     * duration if that is shorter.
     */
    fun forward(timeMs: Long = 30000) {
        seekTo(currentPlayer.currentPosition + timeMs)
    }

    fun replay() {
        // A positive duration means the content is loaded and can be sought; otherwise the stored
        // item is prepared again from position 0.
        if (currentPlayer.duration > 0) {
            seekTo(0)
            play()
        } else {
            val item = mediaItem
            if (item != null) {
                prepareAnimePlayback(item)
            }
        }
    }

    /**
     * Example: at 10000 ms, rewind gives -20000, which seekTo clamps to 0.
     */
    fun rewind(timeMs: Long = 30000) {
        seekTo(currentPlayer.currentPosition - timeMs)
    }

    /**
     * Clamps to the range 0 to duration; for example, 95000 with a duration of 90000 seeks to
     * 90000, and -500 seeks to 0.
     */
    fun seekTo(position: Long) {
        currentPlayer.seekTo(
            /* positionMs = */ when {
                position > currentPlayer.duration -> currentPlayer.duration
                position < 0 -> 0
                else -> position
            }
        )
    }

    fun stop() {
        currentPlayer.stop()
    }

    /**
     * Uses the active player's isPlaying, so toggling during a Cast session pauses or plays the
     * remote device.
     */
    fun togglePlay() {
        if (isPlaying) pause() else play()
    }
}
