/*
 * Receives Firebase Cloud Messaging traffic for the app. onMessageReceived first runs any server
 * command in the data payload. If the user enabled notifications and is logged in, it then turns
 * the message into a system notification. A message with an empty data payload becomes a plain
 * title and body notification. Data naming this user and a video becomes a custom RemoteViews
 * notification with a thumbnail and a play button. Every notification passes through
 * buildNotification, which applies ringtone, vibration and channel from the FcmUtil preferences,
 * and is posted under the single NOTIFICATION_ID, so a new one replaces the previous one.
 */
package tw.com.lanvotix.android.animad.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUriExposedException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AnimadActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

import androidx.core.app.NotificationCompat;

public class AnimadFirebaseMessagingService extends FirebaseMessagingService {
    public static final String EVENT_IN_MAIL_RECEIVED = "animad.event.IN_MAIL_RECEIVED";
    private static final String TAG = "AnimadFirebaseMessagingService";

    private static final int NOTIFICATION_ID = 8868;
    private static final String NOTIFICATION_CHANNEL_ID = String.valueOf(NOTIFICATION_ID);

    public static final class Event {
        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    /**
     * Mutates and returns the same builder. Calling it twice on one builder reapplies every
     * setting, which showNotificationWithFallback relies on before it clears the sound.
     */
    private NotificationCompat.Builder buildNotification(
            @NonNull NotificationCompat.Builder builder,
            @Nullable RemoteViews contentView) {

        // A null ringtone, meaning the user picked none, leaves the builder without a sound.
        Uri ringtone = FcmUtil.getPreferredRingtone(this);
        if (ringtone != null) {
            builder.setSound(ringtone);
        }

        if (FcmUtil.isVibrateEnabled(this)) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        if (requireNotificationChannel()) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        if (contentView != null) {
            builder.setContent(contentView);
        }

        return builder;
    }

    /**
     * addParentStack places the parent chain declared for AnimadActivity beneath the intent, so
     * Back from the opened screen follows that chain.
     */
    private PendingIntent buildPendingIntent(int requestCode, Intent intent) {
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(AnimadActivity.class);
        stackBuilder.addNextIntent(intent);

        // PendingIntents that differ only in their extras count as the same one, so the distinct
        // request codes keep the favorite and play intents apart. FLAG_UPDATE_CURRENT then swaps
        // in the latest videoSn each time, and FLAG_IMMUTABLE stops the receiver from altering the
        // intent.
        return stackBuilder.getPendingIntent(requestCode,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static final int REQUEST_FAVORITE = 1;

    /**
     * Tap target for the whole notification: it asks AnimadActivity to open favorites and also
     * carries the video serial number.
     */
    private PendingIntent createDefaultIntent(@NonNull FcmData data) {
        Intent intent = new Intent(this, AnimadActivity.class);
        intent.putExtra(Fcm.KEY_TO_FAVORITE, true);
        intent.putExtra(Fcm.KEY_TO_ANIME, data.videoSn);

        return buildPendingIntent(REQUEST_FAVORITE, intent);
    }

    /**
     * Base settings shared by both kinds of notification: dismissed on tap, timestamped now, and
     * alerting only when nothing is already shown under this id. Callers add the title, text and
     * intents.
     */
    private NotificationCompat.Builder createNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setTicker(getString(R.string.notification_ticker));

        builder.setWhen(System.currentTimeMillis());

        return builder;
    }

    private static final int REQUEST_ANIME = 2;

    /**
     * Tap target for the play button in the custom view. Unlike the default intent, it carries
     * only the video serial number.
     */
    private PendingIntent createPlayAnimeIntent(@NonNull FcmData data) {
        Intent intent = new Intent(this, AnimadActivity.class);
        intent.putExtra(Fcm.KEY_TO_ANIME, data.videoSn);

        return buildPendingIntent(REQUEST_ANIME, intent);
    }

    private RemoteViews createRemoteViews(PendingIntent intent, FcmData data) {
        int uiNightMode = getResources().getConfiguration().uiMode;
        // uiMode packs the UI type and the night flag into one int. Masking with
        // UI_MODE_NIGHT_MASK isolates the night bits, and only UI_MODE_NIGHT_YES selects the dark
        // layout; NIGHT_NO or NIGHT_UNDEFINED get the light one.
        int layout = Configuration.UI_MODE_NIGHT_YES == (uiNightMode & Configuration.UI_MODE_NIGHT_MASK) ? R.layout.notification_remote_view_dark_mode : R.layout.notification_remote_view;

        RemoteViews contentView = new RemoteViews(getPackageName(), layout);
        contentView.setImageViewBitmap(R.id.notification_image, data.thumbnail);
        contentView.setTextViewText(R.id.notification_info, data.info);
        contentView.setOnClickPendingIntent(R.id.notification_play, intent);

        return contentView;
    }

    /**
     * Returns true only for the command /KICKOUT, which logs the account out and records an
     * analytics event. A missing, empty or unknown command returns false, so the message is
     * handled as a notification instead.
     */
    private boolean execCommand(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        if (!data.containsKey("command")) return false;

        String command = data.get("command");
        if (TextUtils.isEmpty(command)) return false;

        boolean isCommandExecuted = true;
        switch (command) {
            case "/KICKOUT":
                BahamutAccount.getInstance(getApplicationContext()).logout();
                logKickOutEvent();
                break;
            default: isCommandExecuted = false; break;
        }

        return isCommandExecuted;
    }

    private NotificationManager getNotificationManager() {
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel is created on every call, before posting, so it already exists when the
        // first notification is shown.
        if (requireNotificationChannel()) {
            NotificationChannel channel =
                    new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID,
                            getString(R.string.animad),
                            NotificationManager.IMPORTANCE_HIGH
                    );

            manager.createNotificationChannel(channel);
        }

        return manager;
    }

    /**
     * An empty data payload means a notification-payload message, which is shown with its own
     * title and body. Otherwise the data is parsed, which includes a blocking thumbnail download.
     * The message is dropped unless its userid matches the logged-in account and its videoSn
     * parsed to a non-zero value.
     */
    private void handleNotification(BahamutAccount account, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        if (data.isEmpty()) {
            showNotification(createNotificationBuilder(remoteMessage), null);
            return;
        }

        FcmData fcmData = FcmData.parseMessageData(this, data);
        if (!account.userIdEquals(fcmData.userId) || fcmData.videoSn == 0) return;

        PendingIntent intent = createPlayAnimeIntent(fcmData);
        RemoteViews contentView = createRemoteViews(intent, fcmData);
        // The custom view's play button opens the video, while tapping the rest of the
        // notification opens favorites with the same video.
        showNotification(createNotificationBuilder(fcmData, createDefaultIntent(fcmData)), contentView);
    }

    private void logKickOutEvent() {
        BahamutAccount account = BahamutAccount.getInstance(getApplicationContext());
        String userId = account.getUserId();
        if (userId == null) {
            userId = "";
        }

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "kicked by fcm");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, userId);
        instance.logEvent("DebugLog", bundle);
    }

    private boolean requireNotificationChannel() {
        return DeviceHelper.isAtLeastOreo();
    }

    private void showNotification(@NonNull NotificationCompat.Builder builder, @Nullable RemoteViews contentView) {
        if (DeviceHelper.isNougat()) {
            showNotificationWithFallback(builder, contentView);

            return;
        }

        Notification notification = buildNotification(builder, contentView).build();
        getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    private void showNotificationWithFallback (
            @NonNull NotificationCompat.Builder builder, @Nullable RemoteViews contentView) {
        Notification notification = buildNotification(builder, contentView).build();

        try {
            getNotificationManager().notify(NOTIFICATION_ID, notification);
        } catch (FileUriExposedException e) {
            // The ringtone is the only URI this class sets, so the retry drops it. Rebuilding the
            // same builder reapplies the sound, so it must be cleared after buildNotification and
            // before build for the retry to post silently.
            NotificationCompat.Builder backup = buildNotification(builder, contentView);
            backup.setSound(null);
            Notification backupNotification = backup.build();
            getNotificationManager().notify(NOTIFICATION_ID, backupNotification);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Commands run before the settings and login checks, so a kick-out is applied even when
        // notifications are switched off.
        if (execCommand(message)) return;

        final BahamutAccount account = BahamutAccount.getInstance(getApplicationContext());
        if (!FcmUtil.isShowNotification(this) || !account.isLogged()) return;

        handleNotification(account, message);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        BahamutAccount account = BahamutAccount.getInstance(getApplicationContext());
        // The token is sent only for a logged-in account; otherwise it is neither sent nor saved
        // here.
        if (!account.isLogged()) return;

        Fcm.registerPushToken(getApplicationContext(), token);
    }

    private NotificationCompat.Builder createNotificationBuilder(@NonNull FcmData fcmData, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.setContentTitle(getString(R.string.animad));
        builder.setContentText(fcmData.info);
        builder.setContentIntent(contentIntent);

        return builder;
    }

    /**
     * Used only for notification-payload messages; reads the title and body from
     * remoteMessage.getNotification().
     */
    private NotificationCompat.Builder createNotificationBuilder(@NonNull RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.setContentTitle(notification.getTitle());
        builder.setContentText(notification.getBody());

        return builder;
    }
}
