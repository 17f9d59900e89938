/*
 * Exercises IapManager directly, outside any activity and under a plain Application. One test
 * covers its billing set-up, which fails with BILLING_UNAVAILABLE on this device; the other covers
 * the server check of a purchase. The listener and the callback record what they hear as strings
 * in a list, so one assertion checks both which callbacks came and in what order.
 */
package tw.com.lanvotix.android.animad.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.account.NormalLoginHandler;

/** The VIP purchase's billing set-up as IapFragment and AnimadActivity start it, on a device without the Play Store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapManagerTest {

    @Test
    public void withoutThePlayStoreBillingIsUnavailable() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // Each listener method appends a label; only the failure label carries the response code.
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
        // Idling the main looper runs whatever the set-up posted there before the events are read.
        ShadowLooper.idleMainLooper();

        // Exactly one event, a failure with BILLING_UNAVAILABLE and nothing else. The manager then
        // reports billing as unavailable and the service as not ready.
        assertEquals(List.of("failed " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), events);
        assertFalse(iap.isBillingAvailable());
        assertFalse(iap.isServiceReady());
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s in all, and idles the main looper on
     * each pass so posted callbacks run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aPurchaseTheServerCannotFindIsNotConfirmed() throws Exception {
        TestServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        BahamutAccount account = BahamutAccount.getInstance(app);
        // A new NormalLoginHandler logs the user in; the wait ends when the shared account
        // singleton reports it is logged in.
        new NormalLoginHandler(app).start(TestServer.USER, TestServer.USER_PASSWORD, null);
        await(account::isLogged);

        // No event listener is passed, since this test only calls handlePurchase.
        IapManager iap = new IapManager(app, account, null);
        Purchase purchase = new Purchase("{\"productId\":\"vip_monthly_subscription\",\"purchaseToken\":\"made-up\","
                + "\"purchaseState\":0}", "");
        List<String> results = new ArrayList<>();
        // onSuccess and onOrderConfirmed both record "confirmed", so the result only tells a
        // confirmation apart from the error paths.
        iap.handlePurchase(purchase, new IapManager.VerifyPurchaseCallback() {
            @Override
            public void onSuccess() {
                results.add("confirmed");
            }

            @Override
            public void onOrderConfirmed() {
                results.add("confirmed");
            }

            @Override
            public void onError(int code, String message) {
                results.add("error " + code);
            }

            @Override
            public void onFailure(Exception e) {
                results.add("failure " + e);
            }

            @Override
            public void onPurchaseStateError(int code, String message) {
                results.add("state " + message);
            }
        });
        await(() -> !results.isEmpty());
        // The first result must be a server error; if it is not, the whole list's text becomes the
        // assertion message.
        assertTrue(results.toString(), results.get(0).startsWith("error"));
    }
}
