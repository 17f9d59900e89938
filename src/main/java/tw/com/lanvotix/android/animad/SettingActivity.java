/*
 * Shows settings in a SettingFragment held by the platform android.app fragment manager, and keeps
 * it in step with member data. Each change in MemberViewModel's member LiveData is pushed into six
 * refresh methods on the fragment found under the "setting" tag. EventBus login-state events
 * update the analytics user identity and ask the view model to reload member info, and the
 * reloaded data comes back through the same observer.
 */
package tw.com.lanvotix.android.animad;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.event.BahaEvent;

import androidx.core.content.ContextCompat;

public class SettingActivity extends BaseActivity {

    private MemberViewModel memberViewModel;

    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
    }

    /**
     * The observer is bound to this activity's lifecycle. If no fragment is found under the tag,
     * that update is dropped.
     */
    private void setViewModel() {
        memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);
        memberViewModel.getMember().observe(this, (Member member) -> {
            SettingFragment fragment = (SettingFragment) getFragmentManager().findFragmentByTag("setting");
            if (fragment != null) {
                fragment.updateIAPPreference(member);
                fragment.updateCdkeyPreference();
                fragment.updateAgeAuthPreference(member);
                fragment.updateNotificationSourcePreference(member);
                fragment.updateAcgQuizEnabledPreference(member);
                fragment.updateParentModeEnabledPreference(member);
            }
        });
    }

    /**
     * After recreation the tagged fragment is restored and found here, so it is shown instead of
     * being added a second time.
     */
    private void setupFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        SettingFragment fragment = (SettingFragment) fragmentManager.findFragmentByTag("setting");
        if (fragment == null) {
            fragment = SettingFragment.newInstance();
            transaction.add(R.id.content, fragment, "setting");
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupSecondaryActionBar();

        setupFragment();
        setViewModel();
        // Registered after setViewModel, because onEvent dereferences memberViewModel.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        // Both branches reload member info. On login, the analytics user id and properties are set
        // first; on logout, the user id is cleared.
        if (event.isLogin) {
            Analytics.setUserId(getBahamut().getUserId());
            Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(event.propertiesObj));
            memberViewModel.updateMemberInfo();
        } else {
            Analytics.removeUserId();
            memberViewModel.updateMemberInfo();
        }
    }
}
