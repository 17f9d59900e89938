/*
 * Hosts the subscription purchase screen. It sets up the toolbar, attaches one IAPFragment and
 * owns the BillingManager that the fragment uses. The manager reaches the fragment through
 * onManagerReady: at once if an existing manager has already reported a setup result, or later
 * from UpdateListener once billing setup succeeds.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.iap.BillingManager;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public class IAPActivity extends BaseActivity {

    private IAPFragment iapFragment;
    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap);

        // Order matters: setupFragment must assign iapFragment before init can pass the manager to
        // it.
        setActionBar();
        setupFragment();
        init();
    }

    private void setActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    private void setupFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment is looked up by tag so that, after the activity is recreated, the restored
        // fragment is shown and no second copy is added.
        iapFragment = (IAPFragment) fragmentManager.findFragmentByTag(IAPFragment.TAG);
        if (null == iapFragment) {
            iapFragment = IAPFragment.newInstance();
            fragmentTransaction.add(R.id.content, iapFragment, IAPFragment.TAG);
        } else {
            fragmentTransaction.show(iapFragment);
        }

        fragmentTransaction.commit();
    }

    private void init() {
        // The response code stays at BILLING_MANAGER_NOT_INITIALIZED (-1) until setup reports
        // back, so a larger value means an existing manager has finished its connection attempt.
        if (null != billingManager && BillingManager.BILLING_MANAGER_NOT_INITIALIZED <
                billingManager.getBillingClientResponseCode()) {
            iapFragment.onManagerReady(billingManager);
        } else {
            // The constructor starts connecting right away, and the fragment gets this manager
            // only through UpdateListener.
            billingManager = new BillingManager(this, new UpdateListener());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the activity is torn down.
        if (null != billingManager) {
            billingManager.onDestroy();
        }
        super.onDestroy();
    }

    private class UpdateListener implements BillingManager.BillingUpdatesListener {

        @Override
        public void onBillingClientSetupFinished() {
            if (null != iapFragment) {
                iapFragment.onManagerReady(billingManager);
            }
        }
    }
}
