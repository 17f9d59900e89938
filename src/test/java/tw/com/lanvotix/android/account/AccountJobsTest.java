package tw.com.lanvotix.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.TestServer;
import tw.com.lanvotix.android.animad.account.AnimadQRLoginAuthActivity;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.api.store.CookieStore;

/** The account jobs through the library's own screens and handlers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {
    private BahamutAccount account;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
        BahamutAccount.bahamut = null;
        account = BahamutAccount.getInstance(RuntimeEnvironment.getApplication());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void type(MultiLoginActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Types the id and moves on to the password, as a user does: the page asks the server about two-step then. */
    private static void enterAccount(MultiLoginActivity page, String id) throws InterruptedException {
        page.findViewById(R.id.account).requestFocus();
        type(page, R.id.account, id);
        page.findViewById(R.id.password).requestFocus();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private void logIn(String id, String password) throws InterruptedException {
        account.getNormalLoginHandler().start(id, password, null);
        await(account::isLogged);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsIn() throws Exception {
        MultiLoginActivity page = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        enterAccount(page, TestServer.USER);
        type(page, R.id.password, "wrong");
        page.findViewById(R.id.action).performClick();
        TextView error = page.findViewById(R.id.errorHint);
        await(() -> error.getText().length() > 0);
        assertEquals("帳號或密碼錯誤", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(account.isLogged());

        type(page, R.id.password, TestServer.USER_PASSWORD);
        page.findViewById(R.id.action).performClick();
        await(page::isFinishing);
        assertTrue(account.isLogged());
        assertEquals(TestServer.USER, account.getUserId());
        assertTrue(CookieManager.getInstance().getCookie(CookieStore.COOKIE_URL).contains(CookieStore.COOKIE_RUNE + "="));
    }

    @Test
    public void anAccountWithTwoStepAsksForTheCodeAndLogsInWithIt() throws Exception {
        MultiLoginActivity page = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        enterAccount(page, TestServer.TWO_STEP);
        await(page::getHasTwoStep);
        type(page, R.id.password, TestServer.TWO_STEP_PASSWORD);
        type(page, R.id.twoStep, TestServer.TWO_STEP_CODE);
        await(page::isFinishing);
        assertEquals(TestServer.TWO_STEP, account.getUserId());
    }

    @Test
    public void logoutClearsTheLogin() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        account.logout();
        await(() -> !account.isLogged());
        assertTrue(account.getCookieStore().getCookies().stream().noneMatch(c -> c.name().equals(CookieStore.COOKIE_RUNE)));
    }

    @Test
    public void registeringByEmailSendsTheMailAndReturnsToLogin() throws Exception {
        MultiLoginActivity page = Robolectric.buildActivity(MultiLoginActivity.class,
                MultiLoginActivity.Companion.createRegisterIntent(RuntimeEnvironment.getApplication())).setup().get();
        type(page, R.id.email, "newfan@mail.example");
        page.findViewById(R.id.action).performClick();
        await(() -> page.getCurrentAction() == MultiLoginActivity.ACTION_LOGIN);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLoggedInPhoneApprovesTheTvQrLogin() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        QRcodeLoginHandler tv = account.getQrCodeLoginHandler();
        AtomicReference<String> link = new AtomicReference<>(), session = new AtomicReference<>();
        tv.setCallback(new QRcodeLoginHandler.EmptyCallback() {
            @Override
            public void onGotLink(String l, String sessionId, int expired) {
                link.set(l);
                session.set(sessionId);
            }
        });
        tv.requireLinkForScan();
        await(() -> link.get() != null);

        String token = Uri.parse(link.get()).getQueryParameter("token");
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("crazyanime://qrlogin?token=" + token));
        AnimadQRLoginAuthActivity phone = Robolectric.buildActivity(AnimadQRLoginAuthActivity.class, deepLink).setup().get();
        TextView deviceName = phone.findViewById(tw.com.lanvotix.android.animad.R.id.device_name_view);
        String fetching = phone.getString(tw.com.lanvotix.android.animad.R.string.login_auth_info_fetching);
        await(() -> !deviceName.getText().toString().contains(fetching));
        phone.findViewById(tw.com.lanvotix.android.animad.R.id.confirm_button).performClick();
        await(phone::isFinishing);

        AtomicReference<Boolean> tvLoggedIn = new AtomicReference<>(false);
        tv.setCallback(new QRcodeLoginHandler.EmptyCallback() {
            @Override
            public void onLoginSuccess() {
                tvLoggedIn.set(true);
            }
        });
        tv.login(session.get());
        await(tvLoggedIn::get);
    }

    @Test
    public void renewalKeepsTheLoginWithNewTokens() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        String rune = account.getCookieStore().getRune();
        account.syncLoginData();
        await(() -> !account.getCookieStore().checkTokenCheckTime());
        account.getCookieStore().sync();
        assertTrue(account.isLogged());
        assertNotEquals(rune, account.getCookieStore().getRune());
    }

    /** The session is ended from another device: the server forgets the app's tokens. */
    private void endSessionElsewhere() throws Exception {
        CookieStore store = account.getCookieStore();
        Request elsewhere = new Request.Builder().url(CookieStore.COOKIE_URL + "/mobile_app/user/v1/logout.php")
                .header("Cookie", "BAHARUNE=" + store.getRune() + "; BAHAENUR=" + store.getEnur())
                .post(new FormBody.Builder().build()).build();
        new OkHttpClient().newCall(elsewhere).execute().close();
    }

    @Test
    public void renewalOfASessionTheServerEndedLogsOut() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        endSessionElsewhere();
        account.syncLoginData();
        await(() -> !account.isLogged());
    }

    @Test
    public void anApiAnswerOf401LogsOut() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        endSessionElsewhere();
        account.get("https://api.portal.example/user/v1/social_list.php", null, new BahamutResponseHandler() {
        });
        await(() -> !account.isLogged());
    }

    /** Stand-ins for the device's browser and the identity provider: the provider answers at once with an id token. */
    private static Intent signInAs(Intent browserIntent, String idToken) {
        Uri request = browserIntent.getData();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(request.getQueryParameter("redirect_uri")).buildUpon()
                .appendQueryParameter("state", request.getQueryParameter("state"))
                .appendQueryParameter("id_token", idToken).build());
    }

    @Test
    public void socialLoginComesBackThroughTheReceiverAndLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        browser.filter = new IntentFilter(Intent.ACTION_VIEW);
        browser.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.filter.addDataScheme("http");
        browser.filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.browser";
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowApplication started = shadowOf(app);

        MultiLoginActivity page = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        page.findViewById(R.id.googleLogin).performClick();
        Intent authorize = shadowOf(page).getNextStartedActivity();
        ActivityController<AuthorizationManagementActivity> auth =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, authorize).setup();
        Intent redirect = signInAs(started.getNextStartedActivity(), "google:google-sub-1001:vipfan@gmail.example");

        Robolectric.buildActivity(SocialLoginReceiverActivity.class, redirect).setup();
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, started.getNextStartedActivity()).setup();
        auth.pause().newIntent(started.getNextStartedActivity()).resume();
        shadowOf(page).receiveResult(authorize, Activity.RESULT_OK, shadowOf(auth.get()).getResultIntent());
        await(page::isFinishing);
        assertEquals(TestServer.VIP, account.getUserId());
    }

    @Test
    public void aLinkedAccountIsUnboundFromTheList() throws Exception {
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        SocialLoginListActivity page = Robolectric.buildActivity(SocialLoginListActivity.class).setup().get();
        ViewGroup list = page.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == SocialLoginHandler.Companion.getPLATFORM().length);
        View google = list.getChildAt(1);
        assertEquals("Google", ((TextView) google.findViewById(R.id.platform)).getText().toString());
        assertEquals(page.getString(R.string.social_unbind), ((TextView) google.findViewById(R.id.action)).getText().toString());

        google.findViewById(R.id.action).performClick();
        String bind = page.getString(R.string.social_bind);
        await(() -> bind.equals(((TextView) list.getChildAt(1).findViewById(R.id.action)).getText().toString()));
    }
}
