/*
 * Keeps one shared Member in memory, fills it either from default SharedPreferences or from the
 * vip_info endpoint, and publishes it through memberLiveData. loadMemberInfo picks the source.
 * Stored values are used only when the stored member_id matches the logged-in account, a type is
 * stored, and the stored expiry date has not passed. Otherwise verifyVip fetches fresh data, then
 * saves and republishes it. The setting methods post a change to the server and update member only
 * when the call succeeds. Every path changes the same Member instance, so observers receive one
 * object whose fields change over time.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;
import tw.com.lanvotix.android.api.RequestParams;

import androidx.preference.PreferenceManager;

/**
 * 會員資訊儲存庫
 */
public class MemberRepository {

    public static final int ERROR_CODE_PARENT_MODE_REQUIRE_SETUP = 1001;

    private static final String ERROR_MSG_NO_LOGIN = "尚未登入";
    private static final String EXPIRE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String KEY_ACG_QUIZ_ENABLED = "showAnimeQuestion";
    private static final String KEY_AGE_AUTH_GRANTED = "adultContent";
    private static final String KEY_MEMBER_TYPE = "type";
    private static final String KEY_NOTIFICATION_SOURCE = "notifyingGeo";
    private static final String KEY_PARENT_MODE_ENABLED = "parentMode";
    private static final String KEY_SEND_MESSAGE_DENIED = "denySendMsg";
    private static final String KEY_VIP_EXPIRED_DATE = "expire";
    private static final String KEY_VIP_INFO = "info";

    /**
     * Written once under the class lock in getInstance; volatile lets the unlocked first check see
     * a fully built instance.
     */
    private static volatile MemberRepository instance;

    @NonNull
    public static MemberRepository getInstance(@NonNull Context context) {
        if (instance == null) synchronized (MemberRepository.class) {
            // Keeps the application context so the singleton never holds an Activity; later calls
            // return this instance whatever context they pass.
            if (instance == null) instance = new MemberRepository(context.getApplicationContext());
        }
        return instance;
    }

    private Context context;
    private BahamutAccount bahamut;
    private Member member;
    private MutableLiveData<Member> memberLiveData;
    /**
     * False until the first logged-in loadMemberInfo, which therefore always goes to the server
     * once for this instance before stored values are trusted.
     */
    private boolean hasVerifyVipOnCreate = false;

    private MemberRepository(Context context) {
        this.context = context;
        this.bahamut = BahamutAccount.getInstance(context);
        this.member = new Member();
        this.memberLiveData = new MutableLiveData<>();
        // Runs after every field is set, because loadMemberInfo may call verifyVip, which uses
        // bahamut and memberLiveData.
        loadMemberInfo();
    }

    /**
     * Maps the server's type string to the int kept in Member. For example "test" and "web" both
     * give 2, and any string not listed gives -1, which verifyVip then handles the same way as 1.
     */
    private int switchMemberType(@NonNull String rawType) {
        switch (rawType) {
            case "apple":
                return 4;
            case "test":
            case "web":
                return 2;
            case "free":
                return 1;
            case "google":
                return 3;
            case "serial":
                return 5;
        }
        return -1;
    }

    @NonNull
    public MutableLiveData<Member> getMemberLiveData() {
        return memberLiveData;
    }

    public int getMemberType() {
        return member.getMemberType();
    }

    @NonNull
    public String getNotificationSource() {
        return member.getNotificationSource();
    }

    @NonNull
    public String getVipExpireDate() {
        return member.getVipExpireDate();
    }

    public int getVipInfo() {
        return member.getVipInfo();
    }

    public boolean isAcgQuizEnabled() {
        return member.isAcgQuizEnabled();
    }

    public boolean isAgeAuthGranted() {
        return member.isAgeAuthGranted();
    }

    public boolean isParentModeEnabled() {
        return member.isParentModeEnabled();
    }

    public boolean isPostContentDenied() {
        return member.isPostContentDenied();
    }

    /**
     * Parsing yyyy-MM-dd in the default locale and time zone gives midnight at the start of the
     * stored day, so on the expiry day itself any moment after midnight already counts as expired.
     */
    public boolean isVipExpired() {
        String expireDate = member.getVipExpireDate();
        // An empty date, as stored for types 1 and -1 and as the preference default, counts as not
        // expired.
        if ("".equalsIgnoreCase(expireDate)) return false;

        DateFormat format = new SimpleDateFormat(EXPIRE_DATE_FORMAT, Locale.getDefault());
        try {
            Date today = new Date();
            Date expire = format.parse(expireDate);
            return today.after(expire);
        } catch (ParseException ignored) {

        }
        // Also reached when the string does not match yyyy-MM-dd, so an unparseable date counts as
        // not expired.
        return false;
    }

    /**
     * Each branch ends either by publishing member directly or by calling verifyVip, which
     * publishes later. LiveData.setValue requires the main thread, so callers must be on it.
     */
    public void loadMemberInfo() {
        if (! bahamut.isLogged()) {
            // User is not logged in
            member.setMemberType(0);
            // Only these fields are reset; vip info, expiry date and notification source keep
            // whatever member held before.
            member.setAcgQuizEnabled(false);
            member.setParentModeEnabled(false);
            member.setAgeAuthGranted(false);
            member.setPostContentDenied(false);
            memberLiveData.setValue(member);
            return;
        }

        // The flag is set before the call, so only the first logged-in load per instance is forced
        // to the server, even if that request fails.
        if (! hasVerifyVipOnCreate) {
            hasVerifyVipOnCreate = true;
            verifyVip();
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = prefs.getString("member_id", "");
        // A mismatch means the stored values belong to another account, so none of them are
        // reused.
        if (! bahamut.userIdEquals(userId)) {
            // User switched to another account
            verifyVip();
            return;
        }

        int memberType = prefs.getInt("member_type", - 1);
        // Set before the -1 check, but on that path verifyVip overwrites it with -2 at once.
        member.setMemberType(memberType);

        if (- 1 == memberType) {
            // There's no data
            verifyVip();
            return;
        }

        String expireDate = prefs.getString("vip_expire_date", "");
        // Must be set on member before isVipExpired, which reads the date from member rather than
        // from prefs.
        member.setVipExpireDate(expireDate);

        if (isVipExpired()) {
            verifyVip();
            return;
        }

        // The defaults here give a fresh state: quiz on, every other flag off, vip info -1.
        member.setVipInfo(prefs.getInt("vip_info", - 1));
        member.setAcgQuizEnabled(prefs.getBoolean("prefs_acg_quiz_enabled", true));
        member.setParentModeEnabled(prefs.getBoolean("prefs_parent_mode_enabled", false));
        member.setAgeAuthGranted(prefs.getBoolean("prefs_age_authentication", false));
        member.setPostContentDenied(prefs.getBoolean("prefs_post_content_denied", false));
        memberLiveData.setValue(member);
    }

    /**
     * 更改家長模式密碼
     * @param password 會員密碼
     * @param parentModePassword 家長模式密碼
     * @param callback 處理 API 回應結果
     */
    public void resetParentModePincode(
        @NonNull String password,
        @NonNull String parentModePassword,
        @Nullable SimpleApiCallback callback
    ) {
        // Sends the new parent mode password together with the account password. On failure the
        // callback gets a Bundle holding code and message.
        RequestParams params = new RequestParams();
        params.put("action", "parent_mode_change_password");
        params.put("value", parentModePassword);
        params.put("accountPassword", password);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        bahamut.post("https://api.videosite.example/user/v1/setting.php", params, new BahamutResponseHandler(true) {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                if (callback != null) {
                    Bundle extras = new Bundle();
                    extras.putInt("code", statusCode);
                    extras.putString("message", errorMsg);
                    callback.onResult(false, extras);
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObject response) {
                // Only the in-memory member changes; memberLiveData is not notified, and the value
                // reaches preferences on the next saveMemberInfo.
                member.setParentModeEnabled(true);
                if (callback != null) callback.onResult(true, null);
            }
        });
    }

    /**
     * Writes, under the same keys, every field that loadMemberInfo reads back, plus the current
     * account id so a later load can tell whether the data belongs to the logged-in user.
     * notificationSource is not stored. apply writes asynchronously, while the in-memory values
     * are already current.
     */
    public void saveMemberInfo() {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString("member_id", bahamut.getUserId())
            .putInt("member_type", member.getMemberType())
            .putInt("vip_info", member.getVipInfo())
            .putString("vip_expire_date", member.getVipExpireDate())
            .putBoolean("prefs_acg_quiz_enabled", member.isAcgQuizEnabled())
            .putBoolean("prefs_parent_mode_enabled", member.isParentModeEnabled())
            .putBoolean("prefs_age_authentication", member.isAgeAuthGranted())
            .putBoolean("prefs_post_content_denied", member.isPostContentDenied())
            .apply();
    }

    /**
     * 設定 ACG 動畫測驗開關
     * @param enabled true 為開啟動畫測驗
     * @param callback 處理 API 回應結果
     */
    public void setAcgQuizEnabled(boolean enabled, @Nullable SimpleApiCallback callback) {
        // Unlike the parent mode calls, a failure passes no extras, so the callback gets false
        // with a null Bundle.
        RequestParams params = new RequestParams();
        params.put("action", "show_anime_question");
        params.put("value", enabled);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        bahamut.post("https://api.videosite.example/user/v1/setting.php", params, new BahamutResponseHandler() {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                if (callback != null) callback.onResult(false, null);
            }

            @Override
            public void onSuccess(@NonNull JsonObject response) {
                // Changes member only after the server accepts, so a failed request leaves the
                // local flag as it was.
                member.setAcgQuizEnabled(enabled);
                if (callback != null) callback.onResult(true, null);
            }
        });
    }

    /**
     * Changes memory only; saveMemberInfo does not persist this field, so only verifyVip or this
     * setter refills it.
     */
    public void setNotificationSource(@NonNull String notificationSource) {
        member.setNotificationSource(notificationSource);
    }

    /**
     * 更改家長模式
     * @param enabled true = 開啟, false = 關閉
     * @param parentModePassword 家長模式密碼
     * @param callback 處理 API 回應結果
     */
    public void setParentModeEnabled(
        boolean enabled,
        @NonNull String parentModePassword,
        @Nullable SimpleApiCallback callback
    ) {
        RequestParams params = new RequestParams();
        params.put("action", "parent_mode");
        params.put("value", enabled);
        // An empty password is left out of the request instead of being sent as an empty value.
        if (! parentModePassword.isEmpty()) {
            params.put("parentModePassword", parentModePassword);
        }
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        bahamut.post("https://api.videosite.example/user/v1/setting.php", params, new BahamutResponseHandler(true) {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                Bundle extras = new Bundle();
                extras.putInt("code", statusCode);
                extras.putString("message", errorMsg);
                if (callback != null) callback.onResult(false, extras);
            }

            @Override
            public void onSuccess(@NonNull JsonObject response) {
                // Stores the requested state, not a value read from the response.
                member.setParentModeEnabled(enabled);
                if (callback != null) callback.onResult(true, null);
            }
        });
    }

    /**
     * 驗證家長模式密碼
     * @param videoSn 動畫 SN
     * @param password 家長模式密碼
     * @param callback 處理 API 回應結果
     */
    public void verifyParentModePincode(
        long videoSn,
        @NonNull String password,
        @Nullable SimpleApiCallback callback
    ) {
        // Checks the parent mode password for one video. A success also marks parent mode enabled
        // locally, and a failure hands the status code and message to the callback.
        RequestParams params = new RequestParams();
        params.put("videoSn", videoSn);
        params.put("password", password);
        params.put("bahamutCsrfToken", bahamut.getCsrfToken());
        bahamut.post("https://api.videosite.example/anime/v1/parent_mode_verify.php", params, new BahamutResponseHandler(true) {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                if (callback != null) {
                    Bundle result = new Bundle();
                    result.putInt("code", statusCode);
                    result.putString("message", errorMsg);
                    callback.onResult(false, result);
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObject result) {
                member.setParentModeEnabled(true);
                if (callback != null) callback.onResult(true, null);
            }
        });
    }

    /**
     * Publishes member with type -2 before the request, so until the result arrives observers see
     * a value unlike any type that switchMemberType returns. Saving and publishing sit in onFinish
     * rather than in each branch, so whatever onError or onSuccess left in member is stored and
     * posted.
     */
    public void verifyVip() {
        member.setMemberType(-2);
        memberLiveData.setValue(member);

        RequestParams params = new RequestParams();
        bahamut.get("https://api.videosite.example/mobile_app/anime/v1/vip_info.php", params, new BahamutResponseHandler(true) {
            @Override
            public void onError(int statusCode, @NonNull String errorMsg) {
                // When the server answers with the ERROR_MSG_NO_LOGIN text while bahamut still
                // reports a login, the local session is ended through AnimadAccount. On this path
                // bahamut must be an AnimadAccount for the cast to hold.
                if (ERROR_MSG_NO_LOGIN.equals(errorMsg) && bahamut.isLogged()) {
                    ((AnimadAccount) bahamut).onLogoutSuccess(null);
                }
                // Every error falls back to Member's defaults, not only the logout case.
                member.setDefaultMemberInfo();
            }

            @Override
            public void onFinish() {
                saveMemberInfo();
                memberLiveData.setValue(member);
            }

            @Override
            public void onSuccess(@NonNull JsonObject response) {
                // An empty object gets the same defaults as an error.
                if (response.isEmpty()) {
                    member.setDefaultMemberInfo();
                    return;
                }

                // 判斷訂閱會員型別
                String rawType = response.get(KEY_MEMBER_TYPE).getAsString();
                // The type key is read without a has check, while each flag below falls back to
                // false and the notification source to "tw" when missing.
                int memberType = switchMemberType(rawType);

                String notificationSource = response.has(KEY_NOTIFICATION_SOURCE)
                    ? response.get(KEY_NOTIFICATION_SOURCE).getAsString().toLowerCase()
                    : "tw";
                boolean isAgeAuthGranted = response.has(KEY_AGE_AUTH_GRANTED) && response.get(KEY_AGE_AUTH_GRANTED).getAsBoolean();
                // The server sends this as a number; any positive value denies sending, so 3 gives
                // true and 0 gives false.
                boolean sendMessageDenied = response.has(KEY_SEND_MESSAGE_DENIED)
                    && response.get(KEY_SEND_MESSAGE_DENIED).getAsInt() > 0;
                boolean acgQuizEnabled = response.has(KEY_ACG_QUIZ_ENABLED)
                    && response.get(KEY_ACG_QUIZ_ENABLED).getAsBoolean();
                boolean parentModeEnabled = response.has(KEY_PARENT_MODE_ENABLED)
                    && response.get(KEY_PARENT_MODE_ENABLED).getAsBoolean();
                // Types 1 and -1 get vip info -1 and an empty expiry date, which isVipExpired
                // treats as not expired, so the next load can reuse the stored data.
                if (1 == memberType || -1 == memberType) {
                    // If user is not a VIP
                    member.setValue(
                        memberType,
                        -1,
                        "",
                        notificationSource,
                        acgQuizEnabled,
                        parentModeEnabled,
                        isAgeAuthGranted,
                        sendMessageDenied
                    );
                    return;
                }

                // For every other type, both info and expire are read without a has check.
                int vipInfo = response.get(KEY_VIP_INFO).getAsInt();
                String vipExpireDate = response.get(KEY_VIP_EXPIRED_DATE).getAsString();
                if (vipExpireDate.isEmpty()) vipExpireDate = "";
                member.setValue(
                    memberType,
                    vipInfo,
                    vipExpireDate,
                    notificationSource,
                    acgQuizEnabled,
                    parentModeEnabled,
                    isAgeAuthGranted,
                    sendMessageDenied
                );
            }
        });
    }

}
