/*
 * Exposes member and VIP state to the UI by delegating each call to the repository returned by
 * MemberRepository.getInstance. getMember gives observable LiveData, while the other getters
 * return current values directly. The two VIP checks at the end are derived from the member type
 * code.
 */
package tw.com.lanvotix.android.animad.iap;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

public class MemberViewModel extends AndroidViewModel {
    private MemberRepository memberRepository;

    public MemberViewModel(Application application) {
        super(application);
        // The Application, not an Activity, is handed over, so this view model holds no Activity
        // reference.
        memberRepository = MemberRepository.getInstance(application);
    }

    public LiveData<Member> getMember() {
        return memberRepository.getMemberLiveData();
    }

    public int getMemberType() {
        return memberRepository.getMemberType();
    }

    public int getVipInfo() {
        return memberRepository.getVipInfo();
    }

    public String getVipExpireDate() {
        return memberRepository.getVipExpireDate();
    }

    public void saveMemberInfo() {
        memberRepository.saveMemberInfo();
    }

    public void updateMemberInfo() {
        // Updating here means asking the repository to load member info again.
        memberRepository.loadMemberInfo();
    }

    public void verifyVip() {
        memberRepository.verifyVip();
    }

    public boolean checkIfVipExpired() {
        return memberRepository.isVipExpired();
    }

    public boolean isAgeAuthGranted() {
        return memberRepository.isAgeAuthGranted();
    }

    // Member type -2 marks a VIP purchase still waiting for verification
    public boolean isVerifyingVIP() {
        return -2 == memberRepository.getMemberType();
    }

    // Member types 2 to 5 are the VIP types
    public boolean isMemberVIP() {
        int type = memberRepository.getMemberType();
        // Example: type 3 returns true, while the verifying type -2 or any type outside 2 to 5
        // returns false.
        return type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 5;
    }
}
