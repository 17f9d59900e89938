/*
 * Connects the app to the Google Cast framework. init(context) must run first: it creates the
 * internal listeners and, except on TV devices, gets the shared CastContext. onActivityResumed and
 * the WifiReceiver event then register the state and session listeners and pick up the current
 * CastSession while not connected. Framework callbacks update isSessionConnected, hasExistedDevice
 * and castSession and are passed on to registered CastStateListener objects. Videos are loaded by
 * startRemoteVideo with an "sn" metadata entry, and MediaStateCallback turns receiver status and
 * metadata into CastVideoListener events and the loadedVideoSn value, where -1 means no app video
 * is loaded.
 */
package tw.com.lanvotix.android.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

public class CastCenter {

    /**
     * Content type attached to every video load sent by startRemoteVideo.
     */
    private static final String CONTENT_TYPE_MP4 = "videos/mp4";

    /**
     * Codes 1 to 6 go to sendToVideoListeners, which maps each one to a single CastVideoListener
     * method.
     */
    private static final int CAST_VIDEO_LOADING = 1;
    private static final int CAST_VIDEO_LOADED = 2;
    private static final int CAST_VIDEO_LOAD_FAILED = 3;

    private static final int CAST_VIDEO_FINISHED = 4;
    private static final int CAST_VIDEO_PLAYED = 5;
    private static final int CAST_VIDEO_PAUSED = 6;

    /**
     * Passed to sendToStateListeners: STATE_CHANGED calls onCastStateChanged, any other code calls
     * onCastSessionChanged.
     */
    private static final int STATE_CHANGED = 1;
    private static final int SESSION_CHANGED = 2;
    public static final int CAST_TRIM_MEMORY = 7;

    /**
     * Used by onSessionChanged to choose the callback registration and the CastStateListener
     * method.
     */
    private static final int CAST_SESSION_STARTED = 1;
    private static final int CAST_SESSION_ENDED = 2;
    private static final int CAST_SESSION_RESUMED = 3;

    /**
     * Context given to init; setNewCastSession also uses it to look up the shared CastContext
     * again.
     */
    private Context context;
    /**
     * Stays null on TV devices or when the shared instance could not be got; setNewCastSession
     * then registers nothing and isSessionConnected() returns false.
     */
    private CastContext castContext;
    private CastSession castSession;
    private com.google.android.gms.cast.framework.CastStateListener castStateListener;
    private MediaStateCallback mediaStateCallback;
    private SessionManagerListener<CastSession> sessionManagerListener = new SessionListener();
    private ArrayList<CastStateListener> stateListeners = new ArrayList<>();
    private ArrayList<CastVideoListener> videoListeners = new ArrayList<>();

    private boolean hasExistedDevice = false;
    /**
     * Set by onStateChanged and the session listener; the receiver-facing methods check it before
     * using castSession.
     */
    private boolean isSessionConnected = false;

    /**
     * Serial number read from the "sn" metadata of the receiver's current media, or -1 when there
     * is none.
     */
    private long loadedVideoSn = -1;

    public void init(Context context) {
        this.context = context;
        castStateListener = new StateListener();
        mediaStateCallback = new MediaStateCallback();
        // New lists here drop any listener registered before init.
        stateListeners = new ArrayList<>();
        videoListeners = new ArrayList<>();
        try {
            if(!DeviceHelper.isTVDevice(this.context)) {
                castContext = CastContext.getSharedInstance(this.context);
            }
        } catch (Exception e) {
            // If getting the shared instance throws, casting stays off and a long toast is shown
            // on non-TV devices.
            castContext = null;
            if(!DeviceHelper.isTVDevice(this.context)) {
                Toast.makeText(this.context, this.context.getString(R.string.cast_play_service_version_too_old), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onActivityResumed() {
        setNewCastSession();
    }

    public CastContext getCastContext() {
        return castContext;
    }

    public long getCurrentPlayMs() {
        if (!isSessionConnected || castSession == null || castSession.getRemoteMediaClient() == null) {
            // 0 is also what comes back when nothing is connected.
            return 0;
        }
        return castSession.getRemoteMediaClient().getApproximateStreamPosition();
    }

    public boolean startRemoteVideo(String url, VideoData videoData, long durationMs) {
        if (!isSessionConnected) {
            // false is returned only when no session is connected; every other path returns true,
            // and load success or failure goes to video listeners instead.
            return false;
        }
        if (isRemotePlaying()) {
            // 判斷如果是同一個視頻不停止
            if (castSession.getRemoteMediaClient().getMediaInfo().getContentId().equalsIgnoreCase(url)) {
                return true;
            }
            // A different URL is stopped first, which also resets loadedVideoSn and loads the
            // placeholder image; the same URL, compared case-insensitively, is left playing.
            stopRemoteVideo();
        }

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, videoData.title);
        mediaMetadata.addImage(new WebImage(Uri.parse(videoData.imageUrl)));
        // Stored as decimal strings; onMetadataUpdated parses "sn" back, so sn 12345 becomes
        // "12345" here and loadedVideoSn 12345 once the receiver reports metadata.
        mediaMetadata.putString("sn", "" + videoData.sn);
        mediaMetadata.putString("duration", "" + durationMs);

        MediaInfo mediaInfo = new MediaInfo.Builder(url)
                .setContentType(CONTENT_TYPE_MP4)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(mediaMetadata)
                .build();

        MediaLoadOptions options = new MediaLoadOptions.Builder()
                .setAutoplay(true)
                .build();

        try {
            if (castSession != null && castSession.getRemoteMediaClient() != null) {
                // Registered before the load so status updates caused by this load reach
                // MediaStateCallback.
                castSession.getRemoteMediaClient().registerCallback(mediaStateCallback);
                castSession.getRemoteMediaClient().load(mediaInfo, options).setResultCallback(loadResultResultCallback);
            }
            // LOADING is sent once the request is issued; an exception while issuing it sends
            // LOAD_FAILED instead, and the final outcome arrives through loadResultResultCallback.
            sendToVideoListeners(CAST_VIDEO_LOADING);
        } catch (Exception e) {
            sendToVideoListeners(CAST_VIDEO_LOAD_FAILED);
        }
        return true;
    }

    public void stopRemoteVideo() {
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            castSession.getRemoteMediaClient().stop();
            // The sn is cleared at once and the placeholder image loaded so the receiver does not
            // sit on a stopped video.
            resetLoadedVideoSn();
            loadBahaImage();
        }
    }

    public void playRemoteVideo() {
        if (!isRemotePlaying()) {
            castSession.getRemoteMediaClient().play();
        }
    }

    public void pauseRemoteVideo() {
        if (isRemotePlaying()) {
            castSession.getRemoteMediaClient().pause();
        }
    }

    public void seekRemoteVideo(long ms) {
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            castSession.getRemoteMediaClient().seek(ms);
        }
    }

    public boolean isSessionConnected() {
        // Also false when castContext is null, whatever the flag says.
        return castContext != null && isSessionConnected;
    }

    public boolean isRemotePlaying() {
        return isSessionConnected && castSession != null && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().isPlaying();
    }

    public boolean isRemotePaused() {
        return isSessionConnected && castSession != null && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().isPaused();
    }

    public long getLoadedVideoSn() {
        return loadedVideoSn;
    }

    public void resetLoadedVideoSn() {
        loadedVideoSn = -1;
    }

    public boolean hasExistedDevice() {
        return hasExistedDevice;
    }

    public boolean hasLoadedData() {
        // True only while connected and after an app video's sn has been read.
        return isSessionConnected && (loadedVideoSn != -1);
    }

    private void setNewCastSession() {
        // 尚未連線時，註冊監聽並取得目前的 session
        if (castContext != null && !isSessionConnected) {
            // 創立實體
            if (castStateListener == null) {
                castStateListener = new StateListener();
            }

            if (sessionManagerListener == null) {
                sessionManagerListener = new SessionListener();
            }

            // 註冊
            castContext.addCastStateListener(castStateListener);
            // Listeners are added only while not connected; castSession is then read so a session
            // already running is picked up.
            castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
            // Null when no session is running; the session listener fills it in later.
            castSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        }
    }

    private void onStateChanged(int newState) {
        // Any state but NO_DEVICES_AVAILABLE counts as a device present: CONNECTING sets
        // hasExistedDevice true but isSessionConnected false.
        hasExistedDevice = (newState != CastState.NO_DEVICES_AVAILABLE);
        isSessionConnected = (newState == CastState.CONNECTED);
        // 已連線但沒有載入影片時，主動載入預設圖片
        if ((isSessionConnected && loadedVideoSn == -1)) {
            loadBahaImage();
        }
        sendToStateListeners(STATE_CHANGED);
    }

    private void onSessionChanged(int eventType) {
        // With no list there is nobody to notify, so no callback is registered either.
        if (stateListeners == null) {
            stateListeners = new ArrayList<>();
            return;
        }
        if (eventType == CAST_SESSION_STARTED) {
            // Registering on start and resume lets MediaStateCallback follow media already on the
            // receiver.
            castSession.getRemoteMediaClient().registerCallback(mediaStateCallback);
        } else if (eventType == CAST_SESSION_RESUMED) {
            setNewCastSession();
            castSession.getRemoteMediaClient().registerCallback(mediaStateCallback);
        }
        for (CastStateListener castStateListener : stateListeners) {
            if (eventType == CAST_SESSION_STARTED) {
                castStateListener.onCastSessionStart();
            } else if (eventType == CAST_SESSION_ENDED) {
                castStateListener.onCastSessionEnd();
            } else if (eventType == CAST_SESSION_RESUMED) {
                castStateListener.onCastSessionResumed();
            }
        }
    }

    public void loadBahaImage() {
        // Needs a device present and a media client; otherwise nothing is loaded.
        if (!hasExistedDevice || castSession == null || castSession.getRemoteMediaClient() == null) {
            return;
        }
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // Fixed image shown on the receiver when connected with no video loaded and after a stop.
        String url = "https://images.example/cast_prepare.png";
        // Its metadata has no "sn", so onMetadataUpdated resets loadedVideoSn to -1 once this
        // image becomes current.
        MediaInfo mediaInfo = new MediaInfo.Builder(url)
                .setContentType("image/png")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(mediaMetadata)
                .build();

        MediaLoadOptions options = new MediaLoadOptions.Builder()
                .build();
        castSession.getRemoteMediaClient().load(mediaInfo, options);
    }

    public void registerStateListener(CastStateListener castStateListener) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<>();
        }
        // Duplicates are allowed and each copy is called; remove drops only the first occurrence.
        stateListeners.add(castStateListener);
    }

    public void unRegisterStateListener(CastStateListener castStateListener) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<>();
            return;
        }
        stateListeners.remove(castStateListener);
    }

    public void registerVideoListener(CastVideoListener castVideoListener) {
        if (videoListeners == null) {
            videoListeners = new ArrayList<>();
        }
        videoListeners.add(castVideoListener);
    }

    public void unRegisterVideoListener(CastVideoListener castVideoListener) {
        if (videoListeners == null) {
            videoListeners = new ArrayList<>();
            return;
        }
        videoListeners.remove(castVideoListener);
    }

    private void sendToStateListeners(int eventType) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<>();
            return;
        }
        for (CastStateListener castStateListener : stateListeners) {
            if (eventType == STATE_CHANGED) {
                castStateListener.onCastStateChanged();
            } else {
                castStateListener.onCastSessionChanged();
            }
        }
    }

    private void sendToVideoListeners(int eventType) {
        if (videoListeners == null) {
            videoListeners = new ArrayList<>();
            return;
        }
        for (CastVideoListener castVideoListener : videoListeners) {
            // Unknown codes are skipped without a call.
            switch (eventType) {
                case CAST_VIDEO_LOADING:
                    castVideoListener.onCastVideoLoading();
                    break;
                case CAST_VIDEO_LOADED:
                    castVideoListener.onCastVideoLoaded();
                    break;
                case CAST_VIDEO_LOAD_FAILED:
                    castVideoListener.onCastVideoLoadFailed();
                    break;
                case CAST_VIDEO_FINISHED:
                    castVideoListener.onCastVideoFinished();
                    break;
                case CAST_VIDEO_PLAYED:
                    castVideoListener.onCastVideoPlayed();
                    break;
                case CAST_VIDEO_PAUSED:
                    castVideoListener.onCastVideoPaused();
                    break;
            }
        }
    }

    /**
     * Runs on the main thread when this object is registered on an EventBus; a WifiReceiver event
     * re-runs the session pick-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiReceiver.Event event) {
        setNewCastSession();
    }

    private class StateListener implements com.google.android.gms.cast.framework.CastStateListener {

        @Override
        public void onCastStateChanged(int newState) {
            // Passes the framework state code on to onStateChanged.
            onStateChanged(newState);
        }
    }

    private class SessionListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionStarting(CastSession castSession) {
        }

        @Override
        public void onSessionStarted(CastSession castSession, String s) {
            // A started or resumed session becomes the current one and counts as connected before
            // listeners hear of it.
            CastCenter.this.castSession = castSession;
            isSessionConnected = true;
            onSessionChanged(CAST_SESSION_STARTED);
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int i) {
        }

        @Override
        public void onSessionEnding(CastSession castSession) {
        }

        @Override
        public void onSessionEnded(CastSession castSession, int i) {
            // Only the session being tracked is cleared; listeners get ENDED either way.
            if (castSession == CastCenter.this.castSession) {
                CastCenter.this.castSession = null;
                isSessionConnected = false;
            }
            onSessionChanged(CAST_SESSION_ENDED);
        }

        @Override
        public void onSessionResuming(CastSession castSession, String s) {
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean b) {
            CastCenter.this.castSession = castSession;
            isSessionConnected = true;
            onSessionChanged(CAST_SESSION_RESUMED);
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int i) {
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int i) {
            // Suspension is handled the same as an end.
            if (castSession == CastCenter.this.castSession) {
                CastCenter.this.castSession = null;
                isSessionConnected = false;
            }
            onSessionChanged(CAST_SESSION_ENDED);
        }
    }

    private class MediaStateCallback extends RemoteMediaClient.Callback {

        @Override
        public void onStatusUpdated() {
            if (castSession == null || castSession.getRemoteMediaClient() == null || castSession.getRemoteMediaClient().getMediaStatus() == null) {
                return;
            }
            int playerState = castSession.getRemoteMediaClient().getMediaStatus().getPlayerState();
            int idleReason = castSession.getRemoteMediaClient().getMediaStatus().getIdleReason();
            // Finished playback sends FINISHED, clears the sn and unregisters this callback; the
            // next startRemoteVideo, successful load result, or session start or resume registers
            // it again. Buffering and other idle reasons send nothing.
            if (playerState == MediaStatus.PLAYER_STATE_IDLE && idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                sendToVideoListeners(CAST_VIDEO_FINISHED);
                // 結束後
                resetLoadedVideoSn();
                castSession.getRemoteMediaClient().unregisterCallback(mediaStateCallback);
            } else if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                sendToVideoListeners(CAST_VIDEO_PLAYED);
            } else if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
                sendToVideoListeners(CAST_VIDEO_PAUSED);
            }
        }

        @Override
        public void onMetadataUpdated() {
            // Without a session, client or media info the sn falls back to -1.
            if (castSession == null || castSession.getRemoteMediaClient() == null) {
                resetLoadedVideoSn();
                return;
            }
            MediaInfo mediaInfo = castSession.getRemoteMediaClient().getMediaInfo();
            if (mediaInfo == null) {
                resetLoadedVideoSn();
                return;
            }
            // Media without an "sn" entry, such as the placeholder image, resets it to -1.
            String videoSn = mediaInfo.getMetadata().getString("sn");
            if (TextUtils.isEmpty(videoSn)) {
                resetLoadedVideoSn();
            } else {
                // Expects the decimal string written by startRemoteVideo.
                loadedVideoSn = Long.valueOf(videoSn);
            }
        }

        @Override
        public void onQueueStatusUpdated() {
        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }

        @Override
        public void onAdBreakStatusUpdated() {
        }
    }

    /**
     * Receives the result of the load in startRemoteVideo; a success counts only if the media
     * client still exists, and the callback is registered again since a FINISHED status may have
     * removed it.
     */
    private ResultCallback<RemoteMediaClient.MediaChannelResult> loadResultResultCallback = new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
        @Override
        public void onResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
            boolean isSuccess = result.getStatus().isSuccess();
            if (castSession != null && castSession.getRemoteMediaClient() != null) {
                castSession.getRemoteMediaClient().registerCallback(mediaStateCallback);
            } else {
                isSuccess = false;
            }
            if (isSuccess) {
                sendToVideoListeners(CAST_VIDEO_LOADED);
            } else {
                sendToVideoListeners(CAST_VIDEO_LOAD_FAILED);
            }
        }
    };

    public static final class Event  {
        /**
         * Only id is set by the constructor; state and playMs keep their default 0 until assigned.
         */
        public int state;
        public int id;
        public long playMs;

        public Event(int eventType) {
            this.id = eventType;
        }
    }
}
