/*
 * Robolectric tests that drive the app's account flows end to end against TestServer. They cover
 * login from the History tab, two-step codes, email registration, logout, QR approval through a
 * phone deep link, token renewal, server-ended sessions, the maintenance page, and social sign-in
 * and binding. setUp resets the server and makes sure a single AnimadAccount is in use. tearDown
 * waits for HTTP calls to drain, destroys every screen still tracked, and clears the login.
 * Screens must be started through open or openStarted so they are tracked in opened. await polls a
 * condition while stepping the paused main looper.
 */
package tw.com.lanvotix.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.TestServer;
import tw.com.lanvotix.android.animad.AnimadActivity;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.AnimadApiCore;
import tw.com.lanvotix.android.animad.account.AnimadLoginActivity;
import tw.com.lanvotix.android.animad.account.AnimadProvider;
import tw.com.lanvotix.android.animad.account.AnimadQRLoginAuthActivity;
import tw.com.lanvotix.android.animad.account.AnimadRegisterActivity;
import tw.com.lanvotix.android.api.store.CookieStore;

/** The account jobs as the app joins them (its login-gated actions, the login page, the QR deep link), against the stand-in server. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {
    /**
     * Maps each activity a test opened to its controller, so tearDown can destroy whatever is
     * still open and awaitClosed can remove one screen once it finishes.
     */
    private final Map<Activity, ActivityController<?>> opened = new HashMap<>();
    private Application app;
    private BahamutAccount account;

    @Before
    public void setUp() throws Exception {
        // Resetting first puts the server's state back to the seed, so changes one test makes do
        // not reach the next.
        TestServer.reset();
        // With the choreographer paused, frame callbacks run only as the main looper clock is
        // advanced, as await and enterAccount do.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        account = BahamutAccount.getInstance(app);
        // Another test class may have left the library's default account.
        if (!(account instanceof AnimadAccount)) {
            // The static account reference is cleared before the app's own account is created. The
            // app's provider is then installed on that account's social login handler.
            BahamutAccount.bahamut = null;
            account = AnimadAccount.Companion.newInstance(app);
            account.getSocialLoginHandler().setProvider(new AnimadProvider());
        }
    }

    /** Lets the last requests answer and closes the screens, so nothing of one test reaches the next. */
    @After
    public void tearDown() throws Exception {
        // Waits until the app's HTTP client has no running or queued calls, so no answer arrives
        // after the screens below are destroyed or during the next test.
        Dispatcher calls = ((AnimadApiCore) account.getApiCore()).getHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Each remaining screen is taken through pause, stop and destroy, in the order the system
        // uses.
        for (ActivityController<?> screen : opened.values()) screen.pause().stop().destroy();
        // The app's repositories keep this test's account (one per process on a device): it must not stay logged in.
        account.getCookieStore().clear();
        // Dropping the static account makes the next setUp build a fresh one.
        BahamutAccount.bahamut = null;
    }

    /**
     * Polls up to 200 times, about 10 s in all, each time sleeping 50 ms of real time and then
     * running 50 ms of main looper time. The sleep gives background work time to finish, and the
     * looper step runs what it posted to the main thread.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so a condition that became true on
        // the last step still passes. Otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views can be found at once.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.put(controller.get(), controller);
        return controller.get();
    }

    /** Waits for the screen to finish, then destroys it as the system does. */
    private void awaitClosed(Activity screen) throws InterruptedException {
        await(screen::isFinishing);
        // remove returns the controller stored by open, and that controller is then destroyed. A
        // screen not started through open has no entry, and this line then throws
        // NullPointerException.
        opened.remove(screen).pause().stop().destroy();
    }

    /** The screen the app has just started (its next started activity), which must be of this class. */
    private <T extends Activity> T openStarted(Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call returns a different started
        // activity. peekNextStartedActivity is used elsewhere to look without consuming.
        Intent next = shadowOf(app).getNextStartedActivity();
        // Comparing class names fails the test at once when the app started a different screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Types the id and moves on to the password, as a user does: the page asks the server about two-step then. */
    private static void enterAccount(Activity page, String id) throws InterruptedException {
        page.findViewById(R.id.account).requestFocus();
        type(page, R.id.account, id);
        page.findViewById(R.id.password).requestFocus();
        // The half-second real sleep gives the two-step query time to answer before the looper
        // step handles the reply.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private void logInOn(Activity page, String id, String password) throws InterruptedException {
        enterAccount(page, id);
        type(page, R.id.password, password);
        // After the click the page must finish on its own, or awaitClosed fails the test when
        // await times out.
        page.findViewById(R.id.action).performClick();
        awaitClosed(page);
    }

    private AnimadActivity home() {
        return open(AnimadActivity.class, new Intent(app, AnimadActivity.class));
    }

    /** The login page the app opens from a login-gated action: the home screen's History tab. */
    private AnimadLoginActivity loginPage() {
        AHBottomNavigation tabs = home().findViewById(tw.com.lanvotix.android.animad.R.id.bottom_navigation);
        // Position 2 is the History tab. Tapping it while logged out starts the login page instead
        // of switching tabs.
        tabs.getViewAtPosition(2).performClick();
        return openStarted(AnimadLoginActivity.class);
    }

    private void logIn(String id, String password) throws InterruptedException {
        logInOn(loginPage(), id, password);
    }

    @Test
    public void theHistoryTabAsksForLoginAWrongPasswordShowsTheErrorAndTheRightOneOpensIt() throws Exception {
        AHBottomNavigation tabs = home().findViewById(tw.com.lanvotix.android.animad.R.id.bottom_navigation);
        tabs.getViewAtPosition(2).performClick();
        // The current item stays 0 because the logged-out tap does not switch tabs.
        assertEquals(0, tabs.getCurrentItem());
        AnimadLoginActivity page = openStarted(AnimadLoginActivity.class);
        enterAccount(page, TestServer.USER);
        type(page, R.id.password, "wrong");
        page.findViewById(R.id.action).performClick();
        TextView error = page.findViewById(R.id.errorHint);
        // The error text is set asynchronously, so the test waits for any text before comparing it
        // with the server's wrong-password message.
        await(() -> error.getText().length() > 0);
        assertEquals("帳號或密碼錯誤", error.getText().toString());
        assertFalse(account.isLogged());

        type(page, R.id.password, TestServer.USER_PASSWORD);
        page.findViewById(R.id.action).performClick();
        awaitClosed(page);
        assertEquals(TestServer.USER, account.getUserId());
        // A successful login must also put the rune cookie into the WebView cookie manager for the
        // cookie URL.
        assertTrue(CookieManager.getInstance().getCookie(CookieStore.COOKIE_URL).contains(CookieStore.COOKIE_RUNE + "="));
        tabs.getViewAtPosition(2).performClick();
        // Once logged in, the same tap does switch to position 2.
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void anAccountWithTwoStepAsksForTheCodeAndLogsInWithIt() throws Exception {
        AnimadLoginActivity page = loginPage();
        enterAccount(page, TestServer.TWO_STEP);
        await(page::getHasTwoStep);
        type(page, R.id.password, TestServer.TWO_STEP_PASSWORD);
        type(page, R.id.twoStep, TestServer.TWO_STEP_CODE);
        // No action click is made here: the test expects the page to submit and finish once both
        // fields are filled.
        awaitClosed(page);
        assertEquals(TestServer.TWO_STEP, account.getUserId());
    }

    @Test
    public void theTwoStepCodeIsStillAskedForAfterTheScreenTurns() throws Exception {
        AnimadLoginActivity page = loginPage();
        enterAccount(page, TestServer.TWO_STEP);
        await(page::getHasTwoStep);
        Bundle state = new Bundle();
        // Saving state, destroying the page and rebuilding it from the same intent and that state
        // reproduces a configuration change such as a rotation.
        opened.remove(page).pause().stop().saveInstanceState(state).destroy();
        ActivityController<AnimadLoginActivity> screen = Robolectric.buildActivity(AnimadLoginActivity.class, page.getIntent()).setup(state);
        AnimadLoginActivity turned = screen.get();
        // The new controller goes into opened so awaitClosed and tearDown can find it.
        opened.put(turned, screen);
        type(turned, R.id.password, TestServer.TWO_STEP_PASSWORD);
        type(turned, R.id.twoStep, TestServer.TWO_STEP_CODE);
        awaitClosed(turned);
        assertEquals(TestServer.TWO_STEP, account.getUserId());
    }

    @Test
    public void registeringByEmailSendsTheMailAndReturnsToLogin() throws Exception {
        AnimadLoginActivity page = loginPage();
        page.findViewById(R.id.register).performClick();
        type(page, R.id.email, "newfan@mail.example");
        page.findViewById(R.id.action).performClick();
        // The page returns to the login action once the server accepts the mail.
        await(() -> page.getCurrentAction() == MultiLoginActivity.ACTION_LOGIN);
        // The cast fails the test if the latest dialog is not a MaterialDialog.
        MaterialDialog sent = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(sent.isShowing());
        assertEquals(page.getString(R.string.ba_register_send_success),
                ((TextView) sent.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void logoutFromTheMenuClearsTheLogin() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        AnimadActivity home = home();
        // Waits until checkTokenCheckTime reports false after home opens, before starting the
        // logout.
        await(() -> !account.getCookieStore().checkTokenCheckTime());
        // For a logged-in account this menu item shows an AlertDialog, and its positive button
        // confirms the logout.
        shadowOf(home).clickMenuItem(tw.com.lanvotix.android.animad.R.id.action_login);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !account.isLogged());
        // Logout must remove the rune cookie from the app's store and the id cookie from the
        // WebView's cookies.
        assertTrue(account.getCookieStore().getCookies().stream().noneMatch(c -> c.name().equals(CookieStore.COOKIE_RUNE)));
        assertFalse(CookieManager.getInstance().getCookie(CookieStore.COOKIE_URL).contains(CookieStore.COOKIE_ID + "="));
    }

    @Test
    public void aPhoneApprovesTheTvQrLoginFromTheDeepLinkLoggingInFirst() throws Exception {
        // The account's QR handler plays the TV side: it asks the server for a link and a session
        // id, and later logs in with that session.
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

        // Opening the link as a VIEW intent while logged out makes the auth screen start the login
        // page first. Logging in there returns to it.
        AnimadQRLoginAuthActivity phone = open(AnimadQRLoginAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link.get())));
        logInOn(openStarted(AnimadLoginActivity.class), TestServer.USER, TestServer.USER_PASSWORD);
        TextView deviceName = phone.findViewById(tw.com.lanvotix.android.animad.R.id.device_name_view);
        String fetching = phone.getString(tw.com.lanvotix.android.animad.R.string.login_auth_info_fetching);
        // The device name shows the fetching text until the session info arrives, so the confirm
        // button is pressed only after that.
        await(() -> !deviceName.getText().toString().contains(fetching));
        phone.findViewById(tw.com.lanvotix.android.animad.R.id.confirm_button).performClick();
        awaitClosed(phone);

        AtomicBoolean tvLoggedIn = new AtomicBoolean();
        // A new callback replaces the one that recorded the link, so from here only login success
        // is tracked.
        tv.setCallback(new QRcodeLoginHandler.EmptyCallback() {
            @Override
            public void onLoginSuccess() {
                tvLoggedIn.set(true);
            }
        });
        // The TV side logs in with the session id the phone has just approved, and the test waits
        // for the success callback.
        tv.login(session.get());
        await(tvLoggedIn::get);
    }

    @Test
    public void openingTheAppRenewsTheLoginWithNewTokens() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        // The rune from before home opens is kept, to show that renewal replaced it.
        String rune = account.getCookieStore().getRune();
        home();
        await(() -> !account.getCookieStore().checkTokenCheckTime());
        account.getCookieStore().sync();
        assertTrue(account.isLogged());
        assertNotEquals(rune, account.getCookieStore().getRune());
    }

    /** The session is ended from another device: the server forgets the app's tokens. */
    private void endSessionElsewhere() throws Exception {
        CookieStore store = account.getCookieStore();
        // Posts to the logout endpoint with the app's current rune and enur cookies, using a
        // separate OkHttp client. The app's own client and cookie store never see this request.
        Request elsewhere = new Request.Builder().url(CookieStore.COOKIE_URL + "/mobile_app/user/v1/logout.php")
                .header("Cookie", "BAHARUNE=" + store.getRune() + "; BAHAENUR=" + store.getEnur())
                .post(new FormBody.Builder().build()).build();
        // execute is synchronous, so the session has ended before the method returns. close
        // releases the response.
        new OkHttpClient().newCall(elsewhere).execute().close();
    }

    @Test
    public void renewalOfASessionTheServerEndedLogsOut() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        endSessionElsewhere();
        // Opening home starts a renewal that the server now refuses, and the account must end up
        // logged out.
        home();
        await(() -> !account.isLogged());
    }

    @Test
    public void anApiAnswerOf401LogsOut() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        endSessionElsewhere();
        // Any API call now meets the ended session. An empty handler is enough because the test
        // checks only the logout the account performs.
        account.get("https://api.portal.example/user/v1/social_list.php", null,
                new tw.com.lanvotix.android.animad.account.BahamutResponseHandler() {
                });
        await(() -> !account.isLogged());
    }

    @Test
    public void aServerAnsweringAbove500OpensTheMaintenancePage() throws Exception {
        System.setProperty("stubserver.maintenance", "1");
        home();
        // peek leaves the intent in place so openStarted can consume and check it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        BahaSleepActivity sleep = openStarted(BahaSleepActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view in the window must show the server error text.
        sleep.getWindow().getDecorView().findViewsWithText(shown, sleep.getString(R.string.ba_server_error), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        sleep.findViewById(R.id.close).performClick();
        // Close finishes the sleep screen directly, so isFinishing is already true without
        // waiting.
        assertTrue(sleep.isFinishing());
    }

    /** Stand-ins for the device's browser and the identity provider, which signs the user in at once with this id token. */
    private void signInWith(Activity page, View button, String idToken) {
        // A browser is registered for BROWSABLE http and https VIEW intents, and its package is
        // installed with a signature. AppAuth must find a browser before it starts an
        // authorization.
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

        // The click starts AuthorizationManagementActivity. Its intent is kept so the result can
        // be returned to the page at the end.
        button.performClick();
        Intent authorize = shadowOf(app).getNextStartedActivity();
        ActivityController<AuthorizationManagementActivity> auth =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, authorize).setup();
        // The management activity then starts the browser, and that intent's URI carries the
        // request's redirect_uri and state.
        Uri request = shadowOf(app).getNextStartedActivity().getData();
        // No browser runs: the redirect goes straight to the app's receiver with the request's
        // state and the given id token. The receiver then starts AppAuth's redirect receiver.
        Robolectric.buildActivity(SocialLoginReceiverActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(request.getQueryParameter("redirect_uri")).buildUpon()
                        .appendQueryParameter("state", request.getQueryParameter("state"))
                        .appendQueryParameter("id_token", idToken).build())).setup();
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The redirect receiver's intent reaches the paused management activity as a new intent,
        // and resuming it produces the result intent.
        auth.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        // The page gets that result as if from startActivityForResult with the original authorize
        // intent.
        shadowOf(page).receiveResult(authorize, Activity.RESULT_OK, shadowOf(auth.get()).getResultIntent());
    }

    @Test
    public void socialLoginComesBackThroughTheReceiverAndLogsIn() throws Exception {
        AnimadLoginActivity page = loginPage();
        // The test expects this token to log in directly as the VIP account, with no dialog.
        signInWith(page, page.findViewById(R.id.googleLogin), "google:google-sub-1001:vipfan@gmail.example");
        awaitClosed(page);
        assertEquals(TestServer.VIP, account.getUserId());
    }

    @Test
    public void anUnknownSocialAccountRegistersAfterTheIdCheck() throws Exception {
        AnimadLoginActivity page = loginPage();
        // For this unknown account the test expects a confirmation dialog and then the register
        // screen.
        signInWith(page, page.findViewById(R.id.googleLogin), "google:google-sub-2002:newfan@gmail.example");
        confirm();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The register intent is peeked and kept, because the register screen's result is later
        // delivered to the page against it.
        Intent registerIntent = shadowOf(app).peekNextStartedActivity();
        AnimadRegisterActivity register = openStarted(AnimadRegisterActivity.class);
        type(register, R.id.account, TestServer.USER);
        register.findViewById(R.id.button).performClick();
        TextView error = register.findViewById(R.id.errorHint);
        await(() -> error.getVisibility() == View.VISIBLE);
        // Taking an existing id is refused with the server's id-in-use message.
        assertEquals("此帳號已被使用", error.getText().toString());

        type(register, R.id.account, "newfan");
        register.findViewById(R.id.button).performClick();
        await(register::isFinishing);
        // Activities built one by one in Robolectric do not hand results to each other, so the
        // register screen's result code and intent are passed to the page by hand.
        shadowOf(page).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        awaitClosed(page);
        assertEquals("newfan", account.getUserId());
    }

    /** Presses the positive button of the dialog the page shows next. */
    private static void confirm() throws InterruptedException {
        // Waits until the newest dialog is a showing MaterialDialog, so an earlier dialog is not
        // pressed.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for dismissal stops the next confirm from taking this same dialog as the latest.
        await(() -> !dialog.isShowing());
    }

    private static String googleAction(ViewGroup list) {
        // Reads the action label of child 1, the row the test checks is labelled for the Google
        // platform.
        return ((TextView) list.getChildAt(1).findViewById(R.id.action)).getText().toString();
    }

    @Test
    public void aSocialAccountWithAMembersMailLogsInToBindAndIsBoundAndUnboundInTheList() throws Exception {
        AnimadLoginActivity page = loginPage();
        String google = "google:google-sub-3003:tester@mail.example";
        // This token's mail belongs to an existing member. The test expects two confirmations, a
        // login as that member, and then a third confirmation for the binding.
        signInWith(page, page.findViewById(R.id.googleLogin), google);
        confirm();
        confirm();
        enterAccount(page, TestServer.USER);
        type(page, R.id.password, TestServer.USER_PASSWORD);
        page.findViewById(R.id.action).performClick();
        confirm();
        awaitClosed(page);

        // After binding, the app opens the social login list, which the test checks next.
        SocialLoginListActivity list = openStarted(SocialLoginListActivity.class);
        ViewGroup rows = list.findViewById(R.id.recyclerView);
        // Waits until the list has one row per entry in the handler's PLATFORM array, so that
        // child 1 exists.
        await(() -> rows.getChildCount() == SocialLoginHandler.Companion.getPLATFORM().length);
        assertEquals("Google", ((TextView) rows.getChildAt(1).findViewById(R.id.platform)).getText().toString());
        String bind = list.getString(R.string.social_bind), unbind = list.getString(R.string.social_unbind);
        assertEquals(bind, googleAction(rows));
        // Binding repeats the sign-in from that row's action button, and the row's label must then
        // change from bind to unbind.
        signInWith(list, rows.getChildAt(1).findViewById(R.id.action), google);
        await(() -> unbind.equals(googleAction(rows)));
        // A second tap on the same button unbinds, and the label returns to bind.
        rows.getChildAt(1).findViewById(R.id.action).performClick();
        await(() -> bind.equals(googleAction(rows)));
    }
}
