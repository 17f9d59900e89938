/*
 * Tracks the Cast connection for the app and passes its changes on to the app's own listeners.
 * init obtains the shared CastContext, except on TV devices. setNewCastSession runs on activity
 * resume or a Wi-Fi event; it attaches a StateListener and a SessionListener to that context and
 * reads the current session. StateListener updates the device and connection flags, and
 * SessionListener stores the session, registers MediaStateCallback on its remote media client and
 * notifies CastStateListener objects. MediaStateCallback keeps loadedVideoSn in step with the
 * receiver's metadata and reports player states to CastVideoListener objects, all through the
 * shared fields castSession, isSessionConnected and loadedVideoSn.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.R;

@Deprecated
public class CastCenter
{
	public static final int CAST_TRIM_MEMORY = 7;

	/**
	 * sendToStateListeners turns this code into onCastStateChanged; any other value becomes
	 * onCastSessionChanged.
	 */
	private static final int STATE_CHANGED = 1;

	private static final int CAST_SESSION_STARTED = 1;
	private static final int CAST_SESSION_ENDED = 2;
	private static final int CAST_SESSION_RESUMED = 3;
	/**
	 * Has the same value as CAST_SESSION_ENDED, so onSessionChanged treats it, as passed from
	 * onSessionEnded or onSessionSuspended, as a session end and calls onCastSessionEnd.
	 */
	private static final int SESSION_CHANGED = 2;

	private static final int CAST_VIDEO_LOADING = 1;
	private static final int CAST_VIDEO_LOADED = 2;
	private static final int CAST_VIDEO_LOAD_FAILED = 3;
	private static final int CAST_VIDEO_FINISHED = 4;
	private static final int CAST_VIDEO_PLAYED = 5;
	private static final int CAST_VIDEO_PAUSED = 6;
	private static final int CAST_VIDEO_IDLE = 8;

	private Context context;
	private CastContext castContext;
	private com.google.android.gms.cast.framework.CastStateListener castStateListener;
	private MediaStateCallback mediaStateCallback;

	private ArrayList<CastStateListener> stateListeners = new ArrayList<>();
	private ArrayList<CastVideoListener> videoListeners = new ArrayList<>();
	private SessionManagerListener<CastSession> sessionManagerListener = new SessionListener();

	/**
	 * True while the Cast framework reports any state other than NO_DEVICES_AVAILABLE.
	 */
	private boolean hasExistedDevice = false;
	/**
	 * Written by onStateChanged and by the session callbacks; it also gates setNewCastSession,
	 * which only attaches listeners while this is false.
	 */
	private boolean isSessionConnected = false;
	private CastSession castSession;
	/**
	 * Serial number taken from the receiver metadata key "sn"; -1 means none is known.
	 */
	private long loadedVideoSn = -1L;

	public CastCenter()
	{}

	public CastContext getCastContext()
	{
		return this.castContext;
	}

	public CastSession getCastSession()
	{
		return this.castSession;
	}

	public long getLoadedVideoSn()
	{
		return this.loadedVideoSn;
	}

	public boolean hasExistedDevice()
	{
		return this.hasExistedDevice;
	}

	/**
	 * Needs both a connection and a serial number: connected with loadedVideoSn 42 gives true, and
	 * connected with -1 gives false.
	 */
	public boolean hasLoadedData()
	{
		return this.isSessionConnected && this.loadedVideoSn != -1;
	}

	/**
	 * Must run before onActivityResumed or any Wi-Fi event, since setNewCastSession needs context
	 * and castContext. It replaces both listener lists, which drops listeners registered earlier.
	 * On TV devices castContext stays null, so isSessionConnected() stays false. If
	 * getSharedInstance throws, castContext is nulled and a long cast_play_service_version_too_old
	 * toast is shown, except on TV or WA series devices.
	 */
	public void init(Context context)
	{
		this.context = context;
		this.castStateListener = new StateListener();
		this.mediaStateCallback = new MediaStateCallback();

		this.stateListeners = new ArrayList<>();
		this.videoListeners = new ArrayList<>();

		try
		{
			if (!DeviceHelper.isTVDevice(this.context))
			{
				this.castContext = CastContext.getSharedInstance(this.context);
			}
		}
		catch (Exception e)
		{
			this.castContext = null;

			if (!DeviceHelper.isTVDevice(this.context) && !DeviceHelper.isWASeriesDevice())
			{
				ToastCompat.makeText(this.context, this.context.getString(R.string.cast_play_service_version_too_old), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Each link is null-checked before the next, so a missing session or remote media client gives
	 * false instead of an exception.
	 */
	public boolean isRemotePlaying()
	{
		return isSessionConnected && (this.castSession != null) && (this.castSession.getRemoteMediaClient() != null) &&
		       this.castSession.getRemoteMediaClient().isPlaying();
	}

	public boolean isSessionConnected()
	{
		return (this.castContext != null) && this.isSessionConnected;
	}

	/**
	 * Loads a fixed PNG onto the receiver as buffered media, but only when a device is present and
	 * the session has a remote media client. Its metadata carries no "sn", so a following
	 * onMetadataUpdated resets loadedVideoSn to -1.
	 */
	public void loadBahaImage()
	{
		if (this.hasExistedDevice && (this.castSession != null) && (this.castSession.getRemoteMediaClient() != null))
		{
			MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

			MediaInfo mediaInfo = new MediaInfo.Builder("http://images.example/anime/cast-connected.png")
			                                   .setContentType("image/png")
			                                   .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
			                                   .setMetadata(mediaMetadata)
			                                   .build();

			MediaLoadOptions mediaLoadOptions = new MediaLoadOptions.Builder().build();

			this.castSession.getRemoteMediaClient().load(mediaInfo, mediaLoadOptions);
		}
	}

	public void onActivityResumed()
	{
		setNewCastSession();
	}

	/**
	 * EventBus calls this on the main thread for each WifiReceiver.Event while this object is
	 * registered, retrying the attach to the Cast framework.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(WifiReceiver.Event event)
	{
		setNewCastSession();
	}

	public void registerStateListener(CastStateListener listener)
	{
		if (this.stateListeners == null)
		{
			this.stateListeners = new ArrayList<>();
		}

		this.stateListeners.add(listener);
	}

	public void resetLoadedVideoSn()
	{
		this.loadedVideoSn = -1L;
	}

	public void unRegisterStateListener(CastStateListener listener)
	{
		if (this.stateListeners == null)
		{
			this.stateListeners = new ArrayList<>();
		}
		else
		{
			this.stateListeners.remove(listener);
		}
	}

	/**
	 * On a resume, setNewCastSession runs before the listeners are told. Each listener then gets
	 * the one callback that matches sessionState; any value other than 1, 2 or 3 notifies nobody.
	 */
	private void onSessionChanged(int sessionState)
	{
		// A null list is replaced with an empty one and nothing is sent, since there is nobody to
		// notify.
		if (this.stateListeners == null)
		{
			this.stateListeners = new ArrayList<>();
			return;
		}

		if (sessionState == CAST_SESSION_RESUMED)
		{
			setNewCastSession();
		}

		for (CastStateListener listener : this.stateListeners)
		{
			if (sessionState == CAST_SESSION_STARTED)
			{
				listener.onCastSessionStart();
			}
			else if (sessionState == CAST_SESSION_ENDED)
			{
				listener.onCastSessionEnd();
			}
			else if (sessionState == CAST_SESSION_RESUMED)
			{
				listener.onCastSessionResumed();
			}
		}
	}

	/**
	 * CONNECTING gives hasExistedDevice true and isSessionConnected false. CONNECTED gives both
	 * true, and NO_DEVICES_AVAILABLE gives both false.
	 */
	private void onStateChanged(int state)
	{
		this.hasExistedDevice = (state != CastState.NO_DEVICES_AVAILABLE);
		this.isSessionConnected = (state == CastState.CONNECTED);

		sendToStateListeners(STATE_CHANGED);
	}

	private void sendToStateListeners(int what)
	{
		if (this.stateListeners == null)
		{
			this.stateListeners = new ArrayList<>();
			return;
		}

		for (CastStateListener listener : this.stateListeners)
		{
			if (what == STATE_CHANGED)
			{
				listener.onCastStateChanged();
			}
			else
			{
				listener.onCastSessionChanged();
			}
		}
	}

	private void sendToVideoListeners(int what)
	{
		if (this.videoListeners == null)
		{
			this.videoListeners = new ArrayList<>();
			return;
		}

		for (CastVideoListener listener : this.videoListeners)
		{
			switch (what)
			{
				case CAST_VIDEO_LOADING:
				{
					listener.onCastVideoLoading();
					break;
				}

				case CAST_VIDEO_LOADED:
				{
					listener.onCastVideoLoaded();
					break;
				}

				case CAST_VIDEO_LOAD_FAILED:
				{
					listener.onCastVideoLoadFailed();
					break;
				}

				case CAST_VIDEO_FINISHED:
				{
					listener.onCastVideoFinished();
					break;
				}

				case CAST_VIDEO_PLAYED:
				{
					listener.onCastVideoPlayed();
					break;
				}

				case CAST_VIDEO_PAUSED:
				{
					listener.onCastVideoPaused();
					break;
				}

				case CAST_VIDEO_IDLE:
				{
					listener.onCastVideoIdle();
					break;
				}
			}
		}
	}

	/**
	 * Only acts when a CastContext exists and no session is connected. It recreates null listener
	 * objects and attaches them, then reads castSession from the shared instance's current
	 * session, which is null when nothing is connected.
	 */
	private void setNewCastSession()
	{
		if ((this.castContext != null) && !this.isSessionConnected)
		{
			if (this.castStateListener == null)
			{
				this.castStateListener = new StateListener();
			}

			if (this.sessionManagerListener == null)
			{
				this.sessionManagerListener = new SessionListener();
			}

			this.castContext.addCastStateListener(this.castStateListener);
			this.castContext.getSessionManager().addSessionManagerListener(this.sessionManagerListener, CastSession.class);

			this.castSession = CastContext.getSharedInstance(this.context).getSessionManager().getCurrentCastSession();
		}
	}

	/**
	 * Keeps castSession and isSessionConnected in step with the session manager and forwards each
	 * change to onSessionChanged. The starting, resuming, ending and failure callbacks are empty.
	 */
	public class SessionListener implements SessionManagerListener<CastSession>
	{
		@Override
		public void onSessionEnded(CastSession session, int error)
		{
			// State is cleared only when the ended session is the tracked one, but listeners are
			// told either way.
			if (session == castSession)
			{
				castSession = null;
				isSessionConnected = false;
			}

			onSessionChanged(SESSION_CHANGED);
		}

		@Override
		public void onSessionEnding(CastSession session)
		{}

		@Override
		public void onSessionResumed(CastSession session, boolean wasSuspended)
		{
			castSession = session;
			isSessionConnected = true;

			// This registration is what lets MediaStateCallback receive status and metadata
			// updates for this session.
			if (session.getRemoteMediaClient() != null)
			{
				session.getRemoteMediaClient().registerCallback(mediaStateCallback);
			}

			onSessionChanged(CAST_SESSION_RESUMED);
		}

		@Override
		public void onSessionResumeFailed(CastSession session, int error)
		{}

		@Override
		public void onSessionResuming(CastSession session, String sessionId)
		{}

		@Override
		public void onSessionStarted(CastSession session, String sessionId)
		{
			castSession = session;
			isSessionConnected = true;

			if (session.getRemoteMediaClient() != null)
			{
				session.getRemoteMediaClient().registerCallback(mediaStateCallback);
			}

			onSessionChanged(CAST_SESSION_STARTED);
		}

		@Override
		public void onSessionStartFailed(CastSession session, int error)
		{}

		@Override
		public void onSessionStarting(CastSession session)
		{}

		@Override
		public void onSessionSuspended(CastSession session, int reason)
		{
			if (session == castSession)
			{
				castSession = null;
				isSessionConnected = false;
			}

			onSessionChanged(SESSION_CHANGED);
		}
	}

	public class StateListener implements com.google.android.gms.cast.framework.CastStateListener
	{
		@Override
		public void onCastStateChanged(int state)
		{
			onStateChanged(state);
		}
	}

	public class MediaStateCallback extends RemoteMediaClient.Callback
	{
		@Override
		public void onAdBreakStatusUpdated()
		{}

		/**
		 * A missing session, client, media info or metadata, or an empty "sn", resets
		 * loadedVideoSn to -1; otherwise the value is parsed as a decimal long, so "1234" gives
		 * 1234.
		 */
		@Override
		public void onMetadataUpdated()
		{
			if ((castSession != null) && (castSession.getRemoteMediaClient() != null))
			{
				MediaInfo mediaInfo = castSession.getRemoteMediaClient().getMediaInfo();

				if (mediaInfo == null)
				{
					resetLoadedVideoSn();
					return;
				}

				MediaMetadata mediaMetadata = mediaInfo.getMetadata();

				if (mediaMetadata == null)
				{
					resetLoadedVideoSn();
					return;
				}

				String sn = mediaMetadata.getString("sn");

				if (TextUtils.isEmpty(sn))
				{
					resetLoadedVideoSn();
				}
				else
				{
					loadedVideoSn = Long.parseLong(sn);
				}
			}
			else
			{
				resetLoadedVideoSn();
			}
		}

		@Override
		public void onPreloadStatusUpdated()
		{}

		@Override
		public void onQueueStatusUpdated()
		{}

		@Override
		public void onSendingRemoteMediaRequest()
		{}

		/**
		 * The idle-with-finished case is tested before plain idle, so a finished video reports
		 * onCastVideoFinished rather than onCastVideoIdle.
		 */
		@Override
		public void onStatusUpdated()
		{
			if ((castSession != null) && (castSession.getRemoteMediaClient() != null) &&
			    (castSession.getRemoteMediaClient().getMediaStatus() != null))
			{
				int state = castSession.getRemoteMediaClient().getMediaStatus().getPlayerState();
				int idleReason = castSession.getRemoteMediaClient().getMediaStatus().getIdleReason();

				if ((state == MediaStatus.PLAYER_STATE_IDLE) && (idleReason == MediaStatus.IDLE_REASON_FINISHED))
				{
					sendToVideoListeners(CAST_VIDEO_FINISHED);

					resetLoadedVideoSn();

					// From here the callback gets no further updates from this client until a
					// session start or resume registers it again.
					castSession.getRemoteMediaClient().unregisterCallback(mediaStateCallback);
				}
				else if (state == MediaStatus.PLAYER_STATE_PLAYING)
				{
					sendToVideoListeners(CAST_VIDEO_PLAYED);
				}
				else if (state == MediaStatus.PLAYER_STATE_PAUSED)
				{
					sendToVideoListeners(CAST_VIDEO_PAUSED);
				}
				else if (state == MediaStatus.PLAYER_STATE_IDLE)
				{
					sendToVideoListeners(CAST_VIDEO_IDLE);
				}
			}
		}
	}

	public static final class Event
	{
		public int id;
		public int state;
		public long playMs;

		public Event(int id)
		{
			this.id = id;
		}
	}
}
