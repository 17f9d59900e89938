/*
 * Holds the notification list fetched from the notify_list endpoint, the action items for the
 * notification bottom sheet, and the times that decide whether inbox and notification notices
 * show. fetchNotifications moves requestStatus from PREPARING to PREPARED or FAILED and replaces
 * the list on success, so callers read getNotificationData once the status reaches PREPARED. The
 * notice checks compare update times set by callers with last checked times kept in default
 * SharedPreferences.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.NotificationData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.api.RequestParams;

import androidx.preference.PreferenceManager;

/**
 * 通知儲存庫
 */
public class NotificationRepository {

    /**
     * 通知動作選單資料
     */
    public enum NotificationActionItems {
        /**
         * The index becomes the item id given to SimpleBottomSheetListItem and equals
         * INDEX_TOGGLE_NOTIFICATION.
         */
        TOGGLE_NOTIFICATION(0, R.drawable.ic_round_notification_off_24, R.string.notification_comment_mute_notify);

        public static final int NOTIFICATION_ALWAYS_ON = 0;
        public static final int NOTIFICATION_ON = 1;
        public static final int NOTIFICATION_OFF = 2;

        public static final int INDEX_TOGGLE_NOTIFICATION = 0;

        public final int index;
        @DrawableRes
        public final int iconRes;
        @StringRes
        public final int labelRes;

        NotificationActionItems(int index, @DrawableRes int iconRes, @StringRes int labelRes) {
            this.index = index;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    public interface Callback {

        void onToggleNotificationComplete();

    }

    private static volatile NotificationRepository instance;

    private BahamutAccount bahamut;
    private MutableLiveData<RequestStatus> requestStatus;
    private List<NotificationData> data;
    private List<SimpleBottomSheetListItem> actionItems;

    private SharedPreferences prefs;

    /**
     * Both are held only in memory and start at 0, so neither notice shows until a caller sets a
     * time newer than the stored check time.
     */
    private long inboxLastUpdateTime;
    private long notificationLastUpdateTime;

    public static NotificationRepository getInstance(@NonNull Context context) {
        if (null == instance) synchronized (NotificationRepository.class) {
            // Later calls return this instance whatever context they pass.
            if (null == instance) instance = new NotificationRepository(context);
        }
        return instance;
    }

    private NotificationRepository(@NonNull Context context) {
        this.bahamut = BahamutAccount.getInstance(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        this.data = new ArrayList<>();
        this.actionItems = new ArrayList<>();
        this.requestStatus = new MutableLiveData<>(RequestStatus.NOT_PREPARED);

        // Labels are resolved once here, so they stay in the language that was active when the
        // singleton was built.
        for (NotificationActionItems actionItem : NotificationActionItems.values()) {
            actionItems.add(new SimpleBottomSheetListItem(
                actionItem.index,
                actionItem.iconRes,
                context.getString(actionItem.labelRes)
            ));
        }
    }

    private void parseResponseData(@NonNull final JsonArray rawData) {
        // A new list is created rather than cleared, so a list obtained earlier from
        // getNotificationData keeps the old items.
        this.data = new ArrayList<>();
        for (JsonElement raw : rawData) {
            NotificationData item = new NotificationData(raw.getAsJsonObject());
            this.data.add(item);
        }
    }

    /**
     * 取得通知列表
     * @param darkTheme 是否使用暗色模式
     * @return 請求狀態
     */
    @NonNull
    public LiveData<RequestStatus> fetchNotifications(boolean darkTheme) {
        requestStatus.setValue(RequestStatus.PREPARING);

        RequestParams params = new RequestParams();
        if (darkTheme) {
            params.put("darkTheme", true);
        }

        bahamut.get("https://api.videosite.example/anime/v1/notify_list.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                requestStatus.setValue(RequestStatus.FAILED);
            }

            @Override
            public void onSuccess(@NonNull JsonObject response) {
                // A missing or non-array list goes through onError, so the status ends as FAILED,
                // the same as after a network error.
                if (! response.has("list") || ! response.get("list").isJsonArray()) {
                    onError(0, "");
                    return;
                }

                parseResponseData(response.get("list").getAsJsonArray());
                requestStatus.setValue(RequestStatus.PREPARED);
            }
        });
        // Returned before the request finishes, while its value is still PREPARING.
        return requestStatus;
    }

    @NonNull
    public List<SimpleBottomSheetListItem> getActionItems() {
        return actionItems;
    }

    @NonNull
    public List<NotificationData> getNotificationData() {
        return data;
    }

    @NonNull
    public LiveData<RequestStatus> getRequestStatus() {
        return requestStatus;
    }

    public void setInboxLastUpdateTime(long inboxLastUpdateTime) {
        this.inboxLastUpdateTime = inboxLastUpdateTime;
    }

    public void setNotificationLastUpdateTime(long notificationLastUpdateTime) {
        this.notificationLastUpdateTime = notificationLastUpdateTime;
    }

    public boolean shouldShowInboxNotice() {
        // With no stored time the default 0 applies, so an update time of 5 shows the notice while
        // an update time of 0 does not.
        long lastCheckedTime = prefs.getLong("prefs_inbox_last_checked_time", 0);
        return inboxLastUpdateTime > lastCheckedTime;
    }

    public boolean shouldShowNotificationNotice() {
        long lastCheckedTime = prefs.getLong("prefs_notification_last_checked_time", 0);
        return notificationLastUpdateTime > lastCheckedTime;
    }

    public void toggleNotificationMuteState(
        @NonNull String adSn,
        int onOffState,
        @Nullable Callback callback
    ) {
        RequestParams params = new RequestParams();
        params.put("id", adSn);
        params.put("onoff", onOffState);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));
        // Only success is handled, so after a failure the callback is never called.
        bahamut.post("https://api.videosite.example/mobile_app/bahamut/v3/notify_onoff.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(@NonNull JsonObject response) {
                if (callback != null) callback.onToggleNotificationComplete();
            }
        });
    }

    public void updateInboxLastCheckedTime() {
        // commit writes synchronously, so the new time is on disk when the method returns.
        prefs.edit()
            .putLong("prefs_inbox_last_checked_time", System.currentTimeMillis())
            .commit();
    }

    public void updateNotificationLastCheckedTime() {
        prefs.edit()
            .putLong("prefs_notification_last_checked_time", System.currentTimeMillis())
            .commit();
    }

}
