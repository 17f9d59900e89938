/*
 * Hosts the in-app purchase screen. onCreate inflates the layout, sets up the secondary action bar
 * and attaches or reshows the purchase fragment. It then locks orientation, subscribes to the
 * event bus and obtains the member view model. onDestroy undoes the subscription and the
 * orientation lock. While the screen is alive, login-state events update the analytics identity
 * and ask the view model to reload member info, so the screen follows a sign-in or sign-out made
 * elsewhere.
 */
package tw.com.lanvotix.android.animad.iap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.PaymentActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.ActivityIapBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.OrientationManager;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.event.BahaEvent;

import unnamed.ComposeHelpers;

public class IapActivity extends BaseActivity {
    private MemberViewModel memberViewModel;

    /**
     * Paired with onDestroy, which undoes the first two steps. memberViewModel must be set here
     * before any login event reaches onEvent.
     */
    private void init() {
        OrientationManager.lockOrientation(this);
        EventBus.getDefault().register(this);
        memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);
    }

    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.iap_background_color));
    }

    private void setupFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager already holds the fragment under
        // IapFragment.TAG, so that fragment is shown rather than added again. Adding it again
        // would stack a second copy in R.id.content.
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fm, fm);
        IapFragment iapFragment = (IapFragment) fm.findFragmentByTag(IapFragment.TAG);
        if (iapFragment == null) {
            iapFragment = IapFragment.newInstance();
            transaction.add(R.id.content, iapFragment, IapFragment.TAG);
        } else {
            transaction.show(iapFragment);
        }
        transaction.commit();
    }

    /**
     * Passes the payment page address to the payment screen under the "url" extra.
     */
    private void startPaymentActivity() {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("url", "https://www.videoportal.example/animePayRouter.php");
        startActivity(intent);
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityIapBinding binding = ActivityIapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupSecondaryActionBar();
        setupFragment();
        init();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        OrientationManager.unlockOrientation(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the analytics and view model calls here need no thread
     * switch. On login the user id comes from the account and the properties come from the event.
     * On logout only the id is cleared. Both paths then refresh member info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        if (event.isLogin) {
            Analytics.setUserId(getBahamut().getUserId());
            Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(event.propertiesObj));
        } else {
            Analytics.removeUserId();
        }
        memberViewModel.updateMemberInfo();
    }
}
