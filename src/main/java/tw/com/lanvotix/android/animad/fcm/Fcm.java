/*
 * Keeps the device's push registration in step with the push service. validatePushToken fetches
 * the current Firebase token and calls registerPushToken only when it differs from the one saved
 * in a private SharedPreferences file. registerPushToken posts an add request through
 * BahamutAccount and saves the registration_id that the server returns. removePushToken posts a
 * remove request for the saved token, logs out when the request finishes if asked to, and clears
 * the saved value at once. Both requests use the form built by createTokenRequestParams.
 */
package tw.com.lanvotix.android.animad.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.api.RequestParams;

public class Fcm {
    public static final String TAG = "Fcm";

    private static final String COOKIE_DOMAIN_PUSH = "push.service.example";

    private static final String PREFS_NAME = "com.google.android.fcm";
    private static final String PREFS_PUSH_TOKEN = "push_token";

    /**
     * Intent extra keys: KEY_TO_FAVORITE is a boolean flag, and KEY_TO_ANIME carries the video
     * serial number as a long.
     */
    public static final String KEY_TO_FAVORITE = "animad_to_favorite";
    public static final String KEY_TO_ANIME = "animad_to_anime";

    private static final String REQUEST_ACTION_ADD = "add";
    private static final String REQUEST_ACTION_REMOVE = "remove";

    /**
     * validate the push token with firebase service.
     */
    public static void validatePushToken(final Context context) {
        // validate push token.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> registerPushTokenIfChanged(context, token));
    }

    /**
     * registers the push token if it differs from the saved one.
     */
    private static void registerPushTokenIfChanged(Context context, String newToken) {
        // The saved token defaults to an empty string, so with nothing saved any non-empty token
        // differs and gets registered. An empty new token also differs, but registerPushToken then
        // returns early.
        String savedToken = getSavedPushToken(context);

        // register token.
        if (!savedToken.equals(newToken)) {
            registerPushToken(context, newToken);
        }
    }

    /**
     * register push token.
     * @param context application context.
     * @param token push token.
     */
    public static void registerPushToken(final Context context, String token) {
        if (TextUtils.isEmpty(token)) return;

        BahamutAccount account = BahamutAccount.getInstance(context);
        account.post(
                "https://push.service.example/registration_id",
                createTokenRequestParams(
                        REQUEST_ACTION_ADD,
                        token,
                        Static.getAppVersionName(context),
                        Static.getCsrfVerifyCode(account, COOKIE_DOMAIN_PUSH)
                ),
                new BahamutResponseHandler(true) {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // What is saved is the id echoed by the server, not the token argument,
                        // and only on success. A failed request leaves the old saved value in
                        // place, so the next validation tries again.
                        String regId = response.get("registration_id").getAsString();
                        saveTokenToPreferences(context, regId);
                    }
                }
        );
    }

    public static void removePushToken(final Context context, final boolean doLogout) {
        final BahamutAccount bahamut = BahamutAccount.getInstance(context);
        String token = getSavedPushToken(context);

        // Sends whatever is saved, including an empty string when nothing was registered.
        bahamut.post(
                "https://push.service.example/registration_id",
                createTokenRequestParams(
                        REQUEST_ACTION_REMOVE,
                        token,
                        Static.getAppVersionName(context),
                        Static.getCsrfVerifyCode(bahamut, COOKIE_DOMAIN_PUSH)
                ),
                new BahamutResponseHandler(true) {
                    @Override
                    public void onSuccess(JsonObject response) {
                        // do nothing
                    }

                    @Override
                    public void onFinish() {
                        // Logout waits for the request's completion callback, so the remove
                        // request is issued while the account is still logged in.
                        if (doLogout) {
                            bahamut.logout();
                        }
                    }
                }
        );

        // Runs right after the request is queued rather than on its result, so the saved token is
        // empty even if the removal fails.
        clearSavedPushToken(context);
    }

    private static void clearSavedPushToken(Context context) {
        saveTokenToPreferences(context, "");
    }

    private static void saveTokenToPreferences(Context context, String token) {
        SharedPreferences prefs =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        prefs.edit().putString(PREFS_PUSH_TOKEN, token).apply();
    }

    private static String getSavedPushToken(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PREFS_PUSH_TOKEN, "");
    }

    private static RequestParams createTokenRequestParams(String action, String token, String versionName, String csrf) {
        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("registration_id", token);
        params.put("app_name", "AnimeApp");
        params.put("platform", "android");
        params.put("version", versionName);
        params.put("vcode", csrf);

        return params;
    }
}
