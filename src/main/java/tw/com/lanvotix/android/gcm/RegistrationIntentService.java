/*
 * Fetches a GCM token on a worker thread, using the sender ID from manifest meta-data. If
 * sendRegistrationToServer accepts the token, it is cached with the version code and posted on the
 * default EventBus. A failure while getting or sending it removes the cached token.
 */
package tw.com.lanvotix.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.google.android.gms.iid.InstanceID;

import org.greenrobot.eventbus.EventBus;

public class RegistrationIntentService extends IntentService {
    private static final String META_DATA_SENDER_ID = "tw.com.lanvotix.android.gcm.sender_id";

    public RegistrationIntentService() {
        super("GCM");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        SharedPreferences sharedPreferences = getSharedPreferences("com.google.android.gcm", MODE_PRIVATE);

        String senderId = null;
        int appVersion = 0;

        try {
            senderId = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(META_DATA_SENDER_ID, null);
            appVersion = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A failed package lookup leaves senderId null too, so that case also ends here.
        if (senderId == null) {
            throw new IllegalArgumentException("empty gcm sender id");
        }

        try {
            InstanceID instanceID = InstanceID.getInstance(this);

            String token = instanceID.getToken(senderId,
                    "GCM",
                    null
            );

            // Storing and posting happen only when this returns true. The base version returns
            // false, so only an override can trigger them.
            if (sendRegistrationToServer(token)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", token);
                editor.putInt("appVersion", appVersion);
                editor.apply();

                Gcm.Event event = new Gcm.Event(1);
                event.data.putString("token", token);
                EventBus.getDefault().post(event);
            }

        } catch (Exception e) {
            // This drops any token cached by an earlier run once this attempt fails.
            sharedPreferences.edit().remove("token").apply();
        }
    }

    protected boolean sendRegistrationToServer(String token) {
        return false;
    }
}
