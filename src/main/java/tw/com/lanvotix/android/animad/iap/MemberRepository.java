/*
 * Keeps the single app-wide membership state: one Member instance, published through a LiveData
 * and loaded from shared preferences or refreshed from the server. loadMemberInfo chooses the
 * source. Logged-out users get MEM_NOT_LOGIN. The first load, a different user, a missing type or
 * an expired date trigger verifyVip, and otherwise the cached values are published. verifyVip
 * publishes MEM_ON_VERIFY, fetches VIP info, fills the Member from the reply or from defaults,
 * then saves and publishes it again.
 */
package tw.com.lanvotix.android.animad.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.api.RequestParams;

public class MemberRepository {

    private static final String KEY_MEMBER_TYPE = "type";
    private static final String KEY_VIP_INFO = "info";
    private static final String KEY_VIP_EXPIRED_DATE = "expire";
    private static final String KEY_AGE_AUTH_GRANTED = "adultContent";

    private static final String EXPIRE_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile MemberRepository instance;

    private Context context;
    private BahamutAccount bahamut;
    private Member member;
    private MutableLiveData<Member> memberLiveData;

    /**
     * Makes the first load after creation always go to the server. Later loads may use the cache.
     */
    private boolean hasVerifyVipOnCreate = false;

    private MemberRepository(Context context) {
        this.context = context;
        this.bahamut = BahamutAccount.getInstance(context);

        member = new Member();
        memberLiveData = new MutableLiveData<>();

        loadMemberInfo();
    }

    public static MemberRepository getInstance(Context context) {
        if (instance == null) {
            //DCL
            synchronized (MemberRepository.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton holds no activity.
                    instance = new MemberRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadMemberInfo() {
        if (!bahamut.isLogged()) {
            member.setMemberType(Member.MEM_NOT_LOGIN);
            member.setAgeAuthGranted(Member.AGE_AUTH_NOT_GRANT);
            // The same Member object is changed and published again each time. setValue requires
            // the main thread, so loadMemberInfo must run there.
            memberLiveData.setValue(member);
            return;
        }

        if (!hasVerifyVipOnCreate) {
            hasVerifyVipOnCreate = true;
            verifyVip();
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = prefs.getString("member_id", Member.MEM_ID_NOT_EXIST);
        // The cache belongs to another user, or to none, so the data is fetched again.
        if (!bahamut.userIdEquals(userId)) {
            verifyVip();
            return;
        }

        int memberType = prefs.getInt("member_type", Member.MEM_TYPE_NOT_EXIST);
        member.setMemberType(memberType);
        if (Member.MEM_TYPE_NOT_EXIST == memberType) {
            verifyVip();
            return;
        }

        member.setVipExpireDate(prefs.getString("vip_expire_date", Member.VIP_EXPIRED_DATE_NOT_EXIST));
        // Cached VIP info and the age flag are read only while the stored expiry date has not
        // passed.
        if (isVipExpired()) {
            verifyVip();
        } else {
            member.setVipInfo(prefs.getInt("vip_info", Member.VIP_INFO_NOT_EXIST));
            member.setAgeAuthGranted(prefs.getBoolean("prefs_age_authentication", Member.AGE_AUTH_NOT_GRANT));
            memberLiveData.setValue(member);
        }
    }

    public void saveMemberInfo() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The user id is saved with the data so loadMemberInfo can reject another account's cache.
        editor.putString("member_id", bahamut.getUserId())
                .putInt("member_type", member.getMemberType())
                .putInt("vip_info", member.getVipInfo())
                .putString("vip_expire_date", member.getVipExpireDate())
                .putBoolean("prefs_age_authentication", member.isAgeAuthGranted())
                .apply();
    }

    public void verifyVip() {
        // Publishing MEM_ON_VERIFY first gives observers a pending state. IAPFragment treats it as
        // not free.
        member.setMemberType(Member.MEM_ON_VERIFY);
        memberLiveData.setValue(member);

        bahamut.get("https://api.example/mobile_app/anime/v1/vip_info.php", new RequestParams(), new BahamutResponseHandler(true) {
            @Override
            public void onError(int statusCode, String message) {
                member.setDefaultMemberInfo();
            }

            @Override
            public void onSuccess(JsonObject response) {
                // An empty JSON object means no membership data, so defaults are used.
                if (response.size() < 1) {
                    member.setDefaultMemberInfo();
                } else {
                    int memberType = switchMemberType(response.get(KEY_MEMBER_TYPE).getAsString());

                    boolean ageAuthGranted;
                    if (response.has(KEY_AGE_AUTH_GRANTED) && response.get(KEY_AGE_AUTH_GRANTED).getAsBoolean()) {
                        ageAuthGranted = Member.AGE_AUTH_GRANTED;
                    } else {
                        ageAuthGranted = Member.AGE_AUTH_NOT_GRANT;
                    }

                    // Free and unknown types carry no VIP info or expiry. Only the other types
                    // read the info and expire keys.
                    if (Member.MEM_FREE == memberType || Member.MEM_TYPE_NOT_EXIST == memberType) {
                        member.setValue(memberType, Member.VIP_INFO_NOT_EXIST, Member.VIP_EXPIRED_DATE_NOT_EXIST, ageAuthGranted);
                    } else {
                        int vipInfo = response.get(KEY_VIP_INFO).getAsInt();
                        String expiredDate = response.get(KEY_VIP_EXPIRED_DATE).getAsString();
                        if (expiredDate.isEmpty()) {
                            expiredDate = Member.VIP_EXPIRED_DATE_NOT_EXIST;
                        }
                        member.setValue(memberType, vipInfo, expiredDate, ageAuthGranted);
                    }
                }
            }

            @Override
            public void onFinish() {
                saveMemberInfo();
                memberLiveData.setValue(member);
            }
        });
    }

    public MutableLiveData<Member> getMemberLiveData() {
        return memberLiveData;
    }

    public int getMemberType() {
        return member.getMemberType();
    }

    public int getVipInfo() {
        return member.getVipInfo();
    }

    public String getVipExpireDate() {
        return member.getVipExpireDate();
    }

    public boolean isAgeAuthGranted() {
        return member.isAgeAuthGranted();
    }

    /**
     * The date is parsed as the start of that day in the default time zone, so a VIP counts as
     * expired from the first moment of the expiry day. An absent or unparseable date counts as not
     * expired.
     */
    public boolean isVipExpired() {
        String expireDate = member.getVipExpireDate();
        if (Member.VIP_EXPIRED_DATE_NOT_EXIST.equalsIgnoreCase(expireDate)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(EXPIRE_DATE_FORMAT, Locale.getDefault());
        try {
            return new Date().after(sdf.parse(expireDate));
        } catch (ParseException ex) {
            return false;
        }
    }

    /**
     * An unknown string becomes MEM_TYPE_NOT_EXIST, which verifyVip stores like a free member,
     * with no VIP info or expiry.
     */
    private int switchMemberType(String memberType) {
        int type;
        switch (memberType) {
            case Member.ANDROID:
                type = Member.MEM_ANDROID_VIP;
                break;
            case Member.IOS:
                type = Member.MEM_IOS_VIP;
                break;
            case Member.SERIAL:
                type = Member.MEM_SERIAL;
                break;
            case Member.WEB:
            case Member.TEST:
                type = Member.MEM_WEB_VIP;
                break;
            case Member.FREE:
                type = Member.MEM_FREE;
                break;
            default:
                type = Member.MEM_TYPE_NOT_EXIST;
                break;
        }
        return type;
    }
}
