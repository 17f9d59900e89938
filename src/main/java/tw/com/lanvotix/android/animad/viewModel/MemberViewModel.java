/*
 * Exposes the signed-in member's state held by MemberRepository: the member LiveData, the member
 * type, VIP details, and switches such as parent mode and the quiz setting. Reads return the
 * repository's current values. Methods that take a SimpleApiCallback pass it through for the
 * repository to call. saveMemberInfo, updateMemberInfo and verifyVip start repository work and
 * return nothing here.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.repository.MemberRepository;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public class MemberViewModel extends AndroidViewModel {
    private MemberRepository memberRepository;

    public MemberViewModel(Application app) {
        super(app);
        memberRepository = MemberRepository.getInstance(app);
    }

    public boolean checkIfVipExpired() {
        return memberRepository.isVipExpired();
    }

    /**
     * Both parent-mode methods call the same repository method and differ only in the boolean
     * flag. Any checks on the pincode, and when the callback fires, are decided by
     * setParentModeEnabled.
     */
    public void disableParentModeEnabled(String pincode, SimpleApiCallback callback) {
        memberRepository.setParentModeEnabled(false, pincode, callback);
    }

    public void enableParentModeEnabled(String pincode, SimpleApiCallback callback) {
        memberRepository.setParentModeEnabled(true, pincode, callback);
    }

    public LiveData<Member> getMember() {
        return memberRepository.getMemberLiveData();
    }

    public int getMemberType() {
        return memberRepository.getMemberType();
    }

    public String getNotificationSource() {
        return memberRepository.getNotificationSource();
    }

    public String getVipExpireDate() {
        return memberRepository.getVipExpireDate();
    }

    public int getVipInfo() {
        return memberRepository.getVipInfo();
    }

    public boolean isAcgQuizEnabled() {
        return memberRepository.isAcgQuizEnabled();
    }

    public boolean isAgeAuthGranted() {
        return memberRepository.isAgeAuthGranted();
    }

    /**
     * Returns true for member types 2, 3, 4 and 5 and false for every other value, including -2,
     * which isVerifyingVIP checks instead. No single type value therefore makes both methods
     * return true.
     */
    public boolean isMemberVIP() {
        int memberType = memberRepository.getMemberType();
        return (memberType == 2) || (memberType == 3) || (memberType == 4) || (memberType == 5);
    }

    public boolean isParentModeEnabled() {
        return memberRepository.isParentModeEnabled();
    }

    public boolean isPostContentDenied() {
        return memberRepository.isPostContentDenied();
    }

    /**
     * True only when the member type is exactly -2.
     */
    public boolean isVerifyingVIP() {
        return -2 == memberRepository.getMemberType();
    }

    public void resetParentModePincode(String oldPincode, String newPincode, SimpleApiCallback callback) {
        memberRepository.resetParentModePincode(oldPincode, newPincode, callback);
    }

    public void saveMemberInfo() {
        memberRepository.saveMemberInfo();
    }

    public void setAcgQuizEnabled(boolean enabled, SimpleApiCallback callback) {
        memberRepository.setAcgQuizEnabled(enabled, callback);
    }

    /**
     * 設定推播通知來源。
     *
     * */
    public void setNotificationSource(String source) {
        memberRepository.setNotificationSource(source);
    }

    /**
     * Calls the repository's loadMemberInfo; the member LiveData from getMember comes from the
     * same repository.
     */
    public void updateMemberInfo() {
        memberRepository.loadMemberInfo();
    }

    public void verifyParentModePincode(long subject, String pin, SimpleApiCallback callback) {
        memberRepository.verifyParentModePincode(subject, pin, callback);
    }

    public void verifyVip() {
        memberRepository.verifyVip();
    }
}
