/*
 * Keeps a member's account state in memory: a member type code, VIP info and expiry date, a
 * notification source string, and four boolean permission flags. Values come in through the full
 * constructor, through setValue in one call, or through the single-field setters. The no-argument
 * constructor and setDefaultMemberInfo reset everything to the not-exist and disabled defaults.
 * The named constants give meaning to the int codes and boolean values, so callers compare against
 * them instead of raw literals. Nothing is validated, so any int or string, null included, is
 * stored as given.
 */
package tw.com.lanvotix.android.animad.data;

public class Member {

    public static final String WEB = "web";
    public static final String ANDROID = "google";
    public static final String IOS = "apple";
    public static final String SERIAL = "serial";
    public static final String TEST = "test";
    public static final String FREE = "free";

    /**
     * The non-membership states use codes -2, 0 and -1, which keeps them apart from the membership
     * kinds numbered 1 to 5 below.
     */
    public static final int MEM_ON_VERIFY = -2;

    public static final int MEM_NOT_LOGIN = 0;

    public static final int MEM_TYPE_NOT_EXIST = -1;

    public static final int MEM_FREE = 1;
    public static final int MEM_WEB_VIP = 2;
    public static final int MEM_ANDROID_VIP = 3;
    public static final int MEM_IOS_VIP = 4;
    public static final int MEM_SERIAL = 5;

    /**
     * A missing expiry date is marked with this constant rather than null, so compare against it
     * instead of testing for null.
     */
    public static final String VIP_EXPIRED_DATE_NOT_EXIST = "";

    public static final int VIP_INFO_SUBSCRIBE = 0;  //member that subscribe his service
    /**
     * -1 means there is no VIP record. It is the value setDefaultMemberInfo restores.
     */
    public static final int VIP_INFO_NOT_EXIST = -1;


    //age authorize value
    public static final boolean AGE_AUTH_GRANTED = true;
    public static final boolean AGE_AUTH_NOT_GRANT = false;

    public static final boolean ACG_QUIZ_ENABLED = true;
    public static final boolean ACG_QUIZ_DISABLED = false;

    /**
     * The sense here is inverted: true means posting is denied. The reset default, false,
     * therefore allows posting.
     */
    public static final boolean POST_CONTENT_DENIED = true;
    public static final boolean POST_CONTENT_NOT_DENIED = false;

    public static final boolean PARENT_MODE_ENABLED = true;
    public static final boolean PARENT_MODE_DISABLED = false;


    public static final String MEM_ID_NOT_EXIST = "";

    /**
     * All eight fields below are assigned by the full constructor, setValue and
     * setDefaultMemberInfo. A new field has to be added to all three so that setting and resetting
     * stay complete.
     */
    private int memberType;
    private String notificationSource;

    private boolean ageAuthGranted;
    private boolean acgQuizEnabled;
    private boolean parentModeEnabled;
    private boolean isPostContentDenied;

    private int vipInfo;
    private String expireDate;


    /**
     * The parameter order matches setValue exactly. Swapping two boolean arguments compiles
     * silently, so keep the order.
     */
    public Member(int memberType,
                  int vipInfo,
                  String expireDate,
                  String notificationSource,
                  boolean acgQuizEnabled,
                  boolean parentModeEnabled,
                  boolean ageAuthGranted,
                  boolean isPostContentDenied) {

        this.memberType = memberType;
        this.vipInfo = vipInfo;
        this.expireDate = expireDate;
        this.notificationSource = notificationSource;
        this.acgQuizEnabled = acgQuizEnabled;
        this.parentModeEnabled = parentModeEnabled;
        this.ageAuthGranted = ageAuthGranted;
        this.isPostContentDenied = isPostContentDenied;
    }

    /**
     * Starts in the reset state by delegating to setDefaultMemberInfo rather than repeating the
     * defaults.
     */
    public Member() {
        setDefaultMemberInfo();
    }


    public int getMemberType() {
        return memberType;
    }

    public String getNotificationSource() {
        return notificationSource;
    }

    /**
     * Returns the expireDate field, which setVipExpireDate writes.
     */
    public String getVipExpireDate() {
        return expireDate;
    }

    public int getVipInfo() {
        return vipInfo;
    }

    public boolean isAcgQuizEnabled() {
        return acgQuizEnabled;
    }

    public boolean isAgeAuthGranted() {
        return ageAuthGranted;
    }

    public boolean isParentModeEnabled() {
        return parentModeEnabled;
    }

    public boolean isPostContentDenied() {
        return isPostContentDenied;
    }

    public void setAcgQuizEnabled(boolean acgQuizEnabled) {
        this.acgQuizEnabled = acgQuizEnabled;
    }

    public void setAgeAuthGranted(boolean ageAuthGranted) {
        this.ageAuthGranted = ageAuthGranted;
    }

    /**
     * Resets every field. After it runs, memberType is -1, vipInfo is -1, expireDate is the
     * not-exist marker, notificationSource is "tw", and all four flags are false.
     */
    public void setDefaultMemberInfo() {
        //初始化Member資訊
        this.memberType = MEM_TYPE_NOT_EXIST;

        this.vipInfo = VIP_INFO_NOT_EXIST;
        this.expireDate = VIP_EXPIRED_DATE_NOT_EXIST;
        // Unlike the other fields, the notification source is reset to a concrete value rather
        // than a not-exist marker, so a reset never leaves it null.
        this.notificationSource = "tw";

        this.acgQuizEnabled = ACG_QUIZ_DISABLED;
        this.parentModeEnabled = PARENT_MODE_DISABLED;

        this.ageAuthGranted = AGE_AUTH_NOT_GRANT;
        this.isPostContentDenied = POST_CONTENT_NOT_DENIED;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setNotificationSource(String notificationSource) {
        this.notificationSource = notificationSource;
    }

    public void setParentModeEnabled(boolean parentModeEnabled) {
        this.parentModeEnabled = parentModeEnabled;
    }

    public void setPostContentDenied(boolean isPostContentDenied) {
        this.isPostContentDenied = isPostContentDenied;
    }

    /**
     * Overwrites all eight fields in place, so every holder of this same object sees the new
     * values at once. The fields are assigned one by one, so a reader in between can see a mix of
     * old and new values.
     */
    public void setValue(int memberType,
                         int vipInfo,
                         String expireDate,
                         String notificationSource,
                         boolean acgQuizEnabled,
                         boolean parentModeEnabled,
                         boolean ageAuthGranted,
                         boolean isPostContentDenied) {

        this.memberType = memberType;
        this.vipInfo = vipInfo;
        this.expireDate = expireDate;
        this.notificationSource = notificationSource;
        this.acgQuizEnabled = acgQuizEnabled;
        this.parentModeEnabled = parentModeEnabled;
        this.ageAuthGranted = ageAuthGranted;
        this.isPostContentDenied = isPostContentDenied;
    }

    public void setVipExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setVipInfo(int vipInfo) {
        this.vipInfo = vipInfo;
    }
}
