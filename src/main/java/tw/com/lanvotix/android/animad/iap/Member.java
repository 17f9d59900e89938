/*
 * Holds one user's membership state: member type, VIP info code, VIP expiry date string and
 * age-authorisation flag, together with the integer and string codes that express them. The
 * no-argument constructor starts from the "not exist" markers, and setValue replaces all four
 * fields at once.
 */
package tw.com.lanvotix.android.animad.iap;

public class Member {

    /**
     * Member type codes. The negative values are pending or unknown states, 0 is logged out, 1 is
     * free, and 2 to 5 are VIP kinds by source.
     */
    public static final int MEM_ON_VERIFY = -2;
    public static final int MEM_TYPE_NOT_EXIST = -1;
    public static final int MEM_NOT_LOGIN = 0;
    public static final int MEM_FREE = 1;
    public static final int MEM_WEB_VIP = 2;
    public static final int MEM_ANDROID_VIP = 3;
    public static final int MEM_IOS_VIP = 4;
    public static final int MEM_SERIAL = 5;

    public static final int VIP_INFO_NOT_EXIST = -1;
    public static final int VIP_INFO_SUBSCRIBE = 0;

    /**
     * Markers for an absent expiry date and member id. MemberRepository checks the expiry marker
     * before it tries to parse a date.
     */
    public static final String VIP_EXPIRED_DATE_NOT_EXIST = "";
    public static final String MEM_ID_NOT_EXIST = "";

    public static final boolean AGE_AUTH_GRANTED = true;
    public static final boolean AGE_AUTH_NOT_GRANT = false;

    /**
     * Type strings from the server, which MemberRepository maps to the codes above. TEST maps to
     * the same code as WEB.
     */
    public static final String TEST = "test";
    public static final String IOS = "apple";
    public static final String SERIAL = "serial";
    public static final String WEB = "web";
    public static final String FREE = "free";
    public static final String ANDROID = "google";

    private int memberType;
    private int vipInfo;
    private String expireDate;
    private boolean ageAuthGranted;

    public Member() {
        setDefaultMemberInfo();
    }

    public Member(int memberType, int vipInfo, String expireDate, boolean ageAuthGranted) {
        this.memberType = memberType;
        this.vipInfo = vipInfo;
        this.expireDate = expireDate;
        this.ageAuthGranted = ageAuthGranted;
    }

    /**
     * Resets all four fields to their absent markers. Used at construction and when verification
     * fails or returns nothing.
     */
    public void setDefaultMemberInfo() {
        memberType = MEM_TYPE_NOT_EXIST;
        vipInfo = VIP_INFO_NOT_EXIST;
        expireDate = VIP_EXPIRED_DATE_NOT_EXIST;
        ageAuthGranted = AGE_AUTH_NOT_GRANT;
    }

    /**
     * Replaces the whole state in one call, so a verification result leaves no stale fields.
     */
    public void setValue(int memberType, int vipInfo, String expireDate, boolean ageAuthGranted) {
        this.memberType = memberType;
        this.vipInfo = vipInfo;
        this.expireDate = expireDate;
        this.ageAuthGranted = ageAuthGranted;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getVipInfo() {
        return vipInfo;
    }

    public String getVipExpireDate() {
        return expireDate;
    }

    public boolean isAgeAuthGranted() {
        return ageAuthGranted;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setVipInfo(int vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void setVipExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setAgeAuthGranted(boolean ageAuthGranted) {
        this.ageAuthGranted = ageAuthGranted;
    }
}
