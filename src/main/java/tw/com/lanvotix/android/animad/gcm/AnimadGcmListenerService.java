/*
 * Turns each incoming push message into a notification for the account that is signed in.
 * onMessageReceived first gives execCommand a chance to act on a control command, and stops if one
 * ran. Otherwise it checks the target user and video serial, loads the thumbnail synchronously,
 * and builds two PendingIntents with back stacks: the play button in the custom view opens the
 * video, and the notification body opens the favorites screen. notify then applies the user's
 * show, ringtone and vibration preferences and posts under one fixed id, so a newer message
 * replaces the one already shown.
 */
package tw.com.lanvotix.android.animad.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.FutureTarget;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.concurrent.ExecutionException;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AnimadActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.util.GlideApp;

public class AnimadGcmListenerService extends GcmListenerService {
    public static final String KEY_TO_ANIME = "animad_to_anime";
    public static final String KEY_TO_FAVORITE = "animad_to_favorite";
    /**
     * A single fixed id, so each post updates the same notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 8868;
    /**
     * The two request codes must differ. Both intents target AnimadActivity and differ only in
     * extras, which PendingIntent matching ignores, so one code would make FLAG_UPDATE_CURRENT
     * merge them into one intent.
     */
    private static final int REQUEST_ANIME = 2;
    private static final int REQUEST_FAVORITE = 1;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        BahamutAccount account = BahamutAccount.getInstance(this);

        // A handled command ends processing, so no notification is shown for it.
        if (execCommand(account, data)) return;

        // 檢查此推播是否寄給目前登入的帳號
        String targetUserId = data.getString("userid");
        String info = data.getString("info");
        String thumb = data.getString("thumbnail");
        String title = data.getString("title");
        // sn stays 0 when videoSn is missing or not a number, because Long.valueOf then throws.
        // That 0 makes the check below drop the message.
        long sn = 0L;
        try {
            sn = Long.valueOf(data.getString("videoSn"));
        } catch (Exception ignored) {
        }

        // Posts only if someone is logged in, the message's userid matches that account, and a
        // usable video serial came with it.
        if (!account.isLogged() || !account.useridEquals(targetUserId) || sn == 0L) {
            return;
        }

        // 載入縮圖
        Bitmap icon;
        try {
            FutureTarget<Bitmap> bitmapFutureTarget = GlideApp.with(getApplicationContext())
                    .asBitmap()
                    .load(thumb)
                    .submit();
            // get() blocks until Glide has loaded or failed. On failure, the app's own
            // notification icon is decoded as a fallback image.
            icon = bitmapFutureTarget.get();
        } catch (ExecutionException | InterruptedException e) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification);
        }

        // 自定義通知欄
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_remote_view);

        Intent toAnime = new Intent(this, AnimadActivity.class);
        toAnime.putExtra(KEY_TO_ANIME, sn);
        TaskStackBuilder builder = TaskStackBuilder.create(this);
        builder.addParentStack(AnimadActivity.class);
        builder.addNextIntent(toAnime);
        // FLAG_UPDATE_CURRENT refreshes the extras, so the play button always carries the newest
        // video serial.
        PendingIntent toAnimeIntent = builder.getPendingIntent(REQUEST_ANIME, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setImageViewBitmap(R.id.notification_image, icon);
        views.setTextViewText(R.id.notification_info, info);
        views.setOnClickPendingIntent(R.id.notification_play, toAnimeIntent);

        // 原廠通知欄
        Intent toFavorite = new Intent(this, AnimadActivity.class);
        toFavorite.putExtra(KEY_TO_FAVORITE, true);
        builder = TaskStackBuilder.create(this);
        builder.addParentStack(AnimadActivity.class);
        builder.addNextIntent(toFavorite);
        PendingIntent toFavoriteIntent = builder.getPendingIntent(REQUEST_FAVORITE, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setAutoCancel(true);
        notification.setOnlyAlertOnce(true);
        notification.setSmallIcon(R.drawable.ic_notification);
        notification.setTicker(getString(R.string.notification_ticker));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle(getString(R.string.animad));
        notification.setContentText(info);
        notification.setContentIntent(toFavoriteIntent);

        // The custom RemoteViews is not put on the builder; notify attaches it after build.
        this.notify(notification, views);

    }

    @SuppressWarnings("deprecation")
    private void notify(NotificationCompat.Builder notification, RemoteViews view) {
        // Settings come from the default shared preferences. Missing keys default to showing the
        // notification, to the default ringtone and to vibrating.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // 是否顯示推播通知: 否
        boolean showNotification = pref.getBoolean("show_notification", true);
        // When notifications are turned off, nothing is posted at all.
        if (!showNotification) return;
        // ringtone
        String ringtoneUri = pref.getString("ringtone", "default");
        Uri sound = null;
        // "default" picks the system notification sound, an empty string means silence (sound
        // stays null), and any other value is taken as a sound URI.
        if ("default".equals(ringtoneUri)) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else if (!ringtoneUri.isEmpty()) {
            sound = Uri.parse(ringtoneUri);
        }
        if (sound != null) {
            notification.setSound(sound);
        }
        // vibrator
        if (pref.getBoolean("use_vibrator", true)) {
            // setDefaults replaces any other defaults, so only vibration comes from the system
            // defaults.
            notification.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        Notification build = notification.build();
        // The deprecated bigContentView field sets the expanded layout. It must be assigned on the
        // built Notification, after build().
        build.bigContentView = view;

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, build);
    }

    /**
     * Returns true only for "/KICKOUT", after logging the account out. Unknown commands return
     * false, and the message then goes through normal notification handling.
     */
    private boolean execCommand(BahamutAccount account, Bundle data) {
        if (!data.containsKey("command")) return false;
        String command = data.getString("command", "");
        switch (command) {
            case "/KICKOUT":
                account.logout();
                return true;
        }
        return false;
    }
}
