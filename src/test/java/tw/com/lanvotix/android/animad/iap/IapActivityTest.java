/*
 * Drives the VIP purchase page and the web payment page against the test server, with the app's
 * full start-up, on a device whose billing reports that it is unavailable. Tests log in through
 * the account's normal login, open a page, and then wait for dialogs, started activities or member
 * state, pumping the main looper while they poll. After each test the page is torn down and
 * ProcessState.forget() drops the singletons, so the next test's account and member repository
 * start empty.
 */
package tw.com.lanvotix.android.animad.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.AnimadLoginActivity;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.PaymentActivity;
import tw.com.lanvotix.android.animad.PaymentFragment;
import tw.com.lanvotix.android.animad.ProcessState;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.iap.ui.IapFragment;
import tw.com.lanvotix.android.animad.repository.MemberRepository;

/** The VIP purchase page as the VIP button and the payment menu open it, on a device without the Play Store (billing answers unpaid). */
@RunWith(AppTestRunner.class)
public class IapActivityTest {
    /**
     * The application Robolectric built for this test; every singleton here is fetched through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<IapActivity> page;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the server's reset state, before any login.
        TestServer.reset();
    }

    /** A device starts the app once per process; here the next test's app starts anew with its own account and member. */
    @After
    public void tearDown() throws Exception {
        // Only open() sets page. Its lifecycle is ended before the process state is dropped.
        if (page != null) page.pause().stop().destroy();
        ProcessState.forget();
    }

    /**
     * Polls up to 200 times. Each poll sleeps 50 ms of real time, so work on other threads can
     * progress, then runs 50 ms of main-looper time, about 10 s in all. It fails with "timed out"
     * if done is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Starts a normal login with no callback and waits until the account reports it is logged in.
     * It then runs one more second of main-looper tasks, so work posted after the login runs
     * before a page opens.
     */
    private void logIn(String id, String password) throws InterruptedException {
        BahamutAccount account = BahamutAccount.getInstance(app);
        account.getNormalLoginHandler().start(id, password, null);
        await(account::isLogged);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private IapActivity open() {
        // setup() runs create, start and resume. The controller is kept in page so tearDown can
        // end it.
        page = Robolectric.buildActivity(IapActivity.class, new Intent(app, IapActivity.class)).setup();
        return page.get();
    }

    /**
     * True only when the latest dialog has an android.R.id.message view whose text equals the
     * given string resource. False when no dialog has been shown or the dialog has no such view.
     */
    private boolean dialogSays(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text != null && app.getString(message).contentEquals(text.getText());
    }

    @Test
    public void loggedOutThePurchaseButtonOpensTheLogin() {
        // Logged out, the purchase button starts the login activity instead of a purchase; the
        // check reads the application's queue of started activities.
        IapActivity activity = open();
        activity.findViewById(R.id.purchase_button).performClick();
        assertEquals(AnimadLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutThePlayStoreBillingIsUnavailableAndNothingIsBought() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        IapActivity activity = open();
        // Opening the page alone sets up billing and shows the billing-unavailable dialog.
        await(() -> dialogSays(R.string.alert_order_billing_unavailable));
        // Forgetting that dialog means the next wait can only pass on a new one raised by the
        // button.
        ShadowDialog.reset();

        activity.findViewById(R.id.purchase_button).performClick();
        await(() -> dialogSays(R.string.alert_order_billing_unavailable));
        // The flag is read with a default of true, so the assertion passes whether the flag was
        // left true or never written; it fails only if something wrote false.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("iap_should_check_confirm", true));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the Play Store's web address.
        assertEquals("https://play.google.com/store", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aVipIsToldTheyHaveAlreadyBought() throws Exception {
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        IapActivity activity = open();
        // The wait lets the member repository load the account's membership before the click, so
        // the button sees a member type above 1.
        await(() -> MemberRepository.getInstance(app).getMemberType() > 1);
        ShadowDialog.reset();

        activity.findViewById(R.id.purchase_button).performClick();
        await(() -> dialogSays(R.string.alert_vip_already_purchased));
    }

    /** Membership is cached per account; a cached VIP expiry that has passed is checked again at vip_info on the next login. */
    @Test
    public void anExpiredCachedVipIsVerifiedAgainAtLogin() throws Exception {
        open();
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        MemberRepository member = MemberRepository.getInstance(app);
        // The VIP account reaches type 3 once it is verified; its expiry date is kept here to
        // compare after the second check.
        await(() -> member.getMemberType() == 3);
        String expire = member.getVipExpireDate();
        BahamutAccount.getInstance(app).logout();
        await(() -> member.getMemberType() == 0);
        // After logout the type falls to 0. The stored expiry is then replaced with a past date,
        // so the next login finds an expired cached VIP.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vip_expire_date", "2020-01-01").commit();

        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        await(() -> member.getMemberType() == 3);
        // The expiry matches the first login's value both in the repository and in preferences, so
        // the past date was replaced by a new check rather than kept.
        assertEquals(expire, member.getVipExpireDate());
        assertEquals(expire, PreferenceManager.getDefaultSharedPreferences(app).getString("vip_expire_date", ""));
    }

    /** The test's own call hands a purchase to the billing client's listener: the page sends it to the server, which doesn't confirm it. */
    @Test
    public void aPurchaseTheServerDoesNotConfirmLeavesTheReconfirmPending() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        IapActivity activity = open();
        IapFragment fragment = (IapFragment) activity.getSupportFragmentManager().findFragmentByTag(IapFragment.TAG);
        // Reflection reaches the fragment's IapManager, that manager's private getIapClient(), and
        // the client's purchaseUpdateListener, which the page uses to handle purchase updates.
        Field manager = IapFragment.class.getDeclaredField("iapManager");
        manager.setAccessible(true);
        Method client = IapManager.class.getDeclaredMethod("getIapClient");
        client.setAccessible(true);
        Field listener = IapClient.class.getDeclaredField("purchaseUpdateListener");
        listener.setAccessible(true);
        ShadowDialog.reset();

        // The purchase is built from its JSON form with an empty signature, carrying a token the
        // test made up.
        Purchase purchase = new Purchase("{\"productId\":\"vip_monthly_subscription\",\"purchaseToken\":\"from-the-test\",\"purchaseState\":0}", "");
        ((PurchasesUpdatedListener) listener.get(client.invoke(manager.get(fragment)))).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(purchase));
        // Sending the purchase to the server ends in the confirm-error dialog.
        await(() -> dialogSays(R.string.alert_order_confirm_error));
        // Read with a default of false, so a pass means the flag was written true and a
        // re-confirmation stays pending.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("iap_should_check_confirm", false));
        // The member stays at or below type 1.
        assertFalse(MemberRepository.getInstance(app).getMemberType() > 1);
    }

    /** The web payment page, as the main screen's payment menu opens it: the router page in a WebView with the account's cookies; back leaves it. */
    @Test
    public void thePaymentPageShowsTheRouterPage() throws Exception {
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        String router = "https://ani.animesite.example/animePayRouter.php";
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(app, PaymentActivity.class).putExtra("url", router)).setup();
        WebView web = ((PaymentFragment) payment.get().getSupportFragmentManager().findFragmentByTag(PaymentFragment.TAG)).getWebView();
        // The fragment's WebView loaded the router address given in the intent.
        assertEquals(router, shadowOf(web).getLastLoadedUrl());
        // The cookie store holds the logged-in VIP's BAHAID cookie for that address.
        assertTrue(CookieManager.getInstance().getCookie(router).contains("BAHAID=" + TestServer.VIP));

        // With no receipt page showing, back finishes the activity at once.
        payment.get().onBackPressed();
        assertTrue(payment.get().isFinishing());
        // This controller is not stored in page, so the test tears it down itself.
        payment.pause().stop().destroy();
    }

    /** On the payment page a LINE Pay link without the LINE app offers to install it, and the receipt page asks before it is left. */
    @Test
    public void thePaymentPageOffersLineAndAsksBeforeLeavingTheReceipt() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(app, PaymentActivity.class).putExtra("url", "https://ani.animesite.example/animePayRouter.php")).setup();
        WebView web = ((PaymentFragment) payment.get().getSupportFragmentManager().findFragmentByTag(PaymentFragment.TAG)).getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "line://pay/payment/1234"));
        await(() -> dialogSays(R.string.linepay_confirm_message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting starts the app's market details link.
        assertEquals("market://details?id=jp.naver.line.android", shadowOf(app).getNextStartedActivity().getDataString());

        // Reporting that the receipt form's page has started makes back ask before leaving instead
        // of finishing.
        client.onPageStarted(web, "https://pay.example/CreditOrderInfoFormPadMobile.jsp", null);
        payment.get().onBackPressed();
        await(() -> dialogSays(R.string.dialog_message_quit_payment));
        // The activity keeps running until the quit dialog is accepted.
        assertFalse(payment.get().isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(payment.get().isFinishing());
        payment.pause().stop().destroy();
    }

    /** A remote announcement whose message is null shows no announcement over the payment page. */
    @Test
    public void aNullAnnouncementMessageOpensThePaymentPageWithoutADialog() throws Exception {
        // The announcement's message is a JSON null in the remote config's in-app defaults. The
        // finally block restores an empty config even if the launch throws, because that singleton
        // is not among the state ProcessState.forget() drops.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("android_app_config", "{\"iap_announce\":{\"message\":null}}"));
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        ShadowDialog.reset();
        try {
            Robolectric.buildActivity(PaymentActivity.class,
                    new Intent(app, PaymentActivity.class).putExtra("url", "https://ani.animesite.example/animePayRouter.php")).setup().pause().stop().destroy();
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("android_app_config", "{}"));
        }
        // No dialog at all was shown since the reset before the launch.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
