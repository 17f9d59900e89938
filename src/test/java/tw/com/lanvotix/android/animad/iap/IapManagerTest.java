package tw.com.lanvotix.android.animad.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import tw.com.lanvotix.android.account.BahamutAccount;

/** The VIP purchase's billing set-up as IapFragment and AnimadActivity start it, on a device without the Play Store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapManagerTest {

    @Test
    public void withoutThePlayStoreBillingIsUnavailable() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        IapManager iap = new IapManager(app, BahamutAccount.getInstance(app), new IapEventListener() {
            @Override
            public void onBillingClientSetupFinished() {
                events.add("finished");
            }

            @Override
            public void onBillingClientSetupFailed(BillingResult result) {
                events.add("failed " + result.getResponseCode());
            }

            @Override
            public void onPurchasesUpdated(BillingResult result, List<? extends Purchase> purchases) {
                events.add("purchases");
            }

            @Override
            public void onPurchaseAcknowledged(BillingResult result) {
                events.add("acknowledged");
            }
        });

        iap.setupServiceConnection();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("failed " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), events);
        assertFalse(iap.isBillingAvailable());
        assertFalse(iap.isServiceReady());
    }
}
