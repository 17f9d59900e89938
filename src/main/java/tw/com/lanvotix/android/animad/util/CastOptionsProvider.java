/*
 * Supplies the Cast framework's options: the receiver application id, a media notification, an
 * image picker and the receiver for media button intents. The notification's buttons reach
 * CastIntentReceiver. It lets the framework handle them and then posts PlayerManager events for
 * skip back and skip next, so the app's player changes video.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.AnimadActivity;
import tw.com.lanvotix.android.animad.player.PlayerManager;

public class CastOptionsProvider
		implements OptionsProvider
{
	@Override
	public CastOptions getCastOptions(Context context)
	{
		// Order matters here, because compatButtonActionsIndices refers to these actions by
		// position; indices 0 to 3 select skip back, play/pause, skip next and stop for the
		// compact view.
		List<String> buttonActions = new ArrayList<>();
		buttonActions.add(MediaIntentReceiver.ACTION_SKIP_PREV);
		buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
		buttonActions.add(MediaIntentReceiver.ACTION_SKIP_NEXT);
		buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

		int[] compatButtonActionsIndices = new int[]{0, 1, 2, 3};

		// Skip forward and back move by 10000 ms, which is 10 s, and tapping the notification
		// opens AnimadActivity.
		NotificationOptions notificationOptions = new NotificationOptions.Builder().setActions(buttonActions, compatButtonActionsIndices)
		                                                                           .setSkipStepMs(10000)
		                                                                           .setTargetActivityClassName(AnimadActivity.class.getName())
		                                                                           .build();

		CastMediaOptions mediaOptions = new CastMediaOptions.Builder().setImagePicker(new ImagePickerImpl())
		                                                              .setNotificationOptions(notificationOptions)
		                                                              .setMediaIntentReceiverClassName(CastIntentReceiver.class.getName())
		                                                              .build();

		// Cast sessions are bound to the receiver application that has this id.
		return new CastOptions.Builder().setReceiverApplicationId("YOUR_CAST_RECEIVER_APP_ID").setCastMediaOptions(mediaOptions).build();
	}

	/**
	 * Returning null adds no session providers besides Cast.
	 */
	@Override
	public List<SessionProvider> getAdditionalSessionProviders(Context context)
	{
		return null;
	}

	/**
	 * mediaOptions names this class, so the framework delivers the notification's button intents
	 * here.
	 */
	public static class CastIntentReceiver
			extends MediaIntentReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The framework's default handling runs first; only skip back and skip next then post
			// an event, and other actions post none.
			super.onReceive(context, intent);

			//由 cast 控制器變換影片

			// A receiver's context is no activity: the player's controller takes the switch as an event.
			if (intent.getAction() != null)
			{
				switch (intent.getAction())
				{
					case ACTION_SKIP_PREV:
					{
						EventBus.getDefault().post(new PlayerManager.Event(PlayerManager.Event.EVENT_SKIP_TO_PREVIOUS));
						break;
					}

					case ACTION_SKIP_NEXT:
					{
						EventBus.getDefault().post(new PlayerManager.Event(PlayerManager.Event.EVENT_SKIP_TO_NEXT));
						break;
					}
				}
			}
		}

		@Override
		public void onReceiveActionMediaButton(Session session, Intent intent)
		{
			super.onReceiveActionMediaButton(session, intent);
		}

		@Override
		public void onReceiveActionSkipNext(Session session)
		{
			super.onReceiveActionSkipNext(session);
		}

		@Override
		public void onReceiveActionSkipPrev(Session session)
		{
			super.onReceiveActionSkipPrev(session);
		}

		@Override
		public void onReceiveActionTogglePlayback(Session session)
		{
			super.onReceiveActionTogglePlayback(session);
		}
	}

	/**
	 * Ignores the hints and returns the first metadata image, or null when the metadata is null or
	 * holds no images.
	 */
	public static class ImagePickerImpl
			extends ImagePicker
	{
		@Override
		public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints)
		{
			if ((mediaMetadata != null) && (mediaMetadata.getImages().size() > 0))
			{
				return mediaMetadata.getImages().get(0);
			}

			return null;
		}
	}
}
