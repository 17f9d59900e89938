/*
 * Runs the phone home activity, its tabs, dialogs, settings, search and push handling under
 * Robolectric, with the app's requests answered by TestServer. Each test starts from a reset
 * server and freshly built account. Most tests then log in through the account's normal login
 * handler and launch the home through the intent LauncherActivity starts. Waiting is done by
 * await, which alternates idling the paused main looper with short real sleeps so the network
 * threads can answer. Compose screens are read and driven through their semantics trees: nodes
 * collects them, composeText flattens them to text, and click and scrollToClick invoke their
 * actions. Every activity built through open is recorded so endProcess can shut it down before
 * clearing cookies and process state.
 */
package tw.com.lanvotix.android.animad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.AnimadLoginActivity;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.fcm.AnimadFirebaseMessagingService;
import tw.com.lanvotix.android.animad.iap.IapManager;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.player.PlaybackService;
import tw.com.lanvotix.android.animad.repository.MemberRepository;
import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.viewModel.CategorySearchViewModel;
import tw.com.lanvotix.android.animad.viewModel.SearchViewModel;

/** The phone home and its tabs, started as LauncherActivity starts them, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnimadActivityTest {
    /**
     * Controllers of every activity built through open, in the order they were opened; endProcess
     * pauses, stops and destroys each one. LauncherActivity, which launchHome sets up directly,
     * and the PlaybackService built in bindPlayer are not in this list.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by launchHome, or by the push test, which opens the home from a notification; tapSetting
     * and most assertions read it, so it must be set before they run.
     */
    AnimadActivity home;
    /**
     * Set by tapSetting; tap reads its fragments, so tap only works after tapSetting has opened a
     * settings page.
     */
    SettingActivity settingsPage;

    /** Starts as a new process would: no singleton of an earlier test in this JVM, the app's account made afresh. */
    @Before
    public void setUp() throws Exception {
        // Runs before the account is rebuilt below, so the account's first requests see the server
        // in its reset state.
        TestServer.reset();
        // With the choreographer paused, frames are not drawn on their own; that is why tests call
        // layoutAll before reading Compose content that changes after a scroll or a tap.
        ShadowChoreographer.setPaused(true);
        // Must come before initBahamut, so that initBahamut builds a new account rather than
        // finding one left by an earlier test.
        ProcessState.forget();
        // initBahamut is private to AnimadApplication, so it is looked up by reflection, made
        // accessible and invoked on Robolectric's application instance.
        Method initAccount = AnimadApplication.class.getDeclaredMethod("initBahamut");
        initAccount.setAccessible(true);
        initAccount.invoke(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() throws Exception {
        try {
            // Two seconds of looper time first let callbacks that the test left pending or delayed
            // run against live activities before they are torn down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Each recorded screen goes through pause, stop and destroy in the order it was
            // opened.
            for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
            // A further second runs whatever the destroy calls posted to the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // In the finally block, so cookies and singletons are cleared even when teardown
            // throws; otherwise a logged-in cookie could reach the next test. The null argument
            // means no completion callback.
            CookieManager.getInstance().removeAllCookies(null);
            ProcessState.forget();
        }
    }

    void launchHome() throws Exception {
        // The launcher hands off by starting an activity; Robolectric records that intent instead
        // of launching it, so it is read back from the application's shadow.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the home from the launcher's own intent gives it whatever extras the launcher
        // adds.
        home = open(Robolectric.buildActivity(AnimadActivity.class, intent));
        // Twenty steps of pass: 20 × 100 ms of looper time and 20 × 50 ms of real sleep, about one
        // second of wall time, for the home's first requests.
        pass(20);
    }

    <T extends android.app.Activity> T open(ActivityController<T> screen) {
        // The controller is added before setup runs, so it is torn down in endProcess even if
        // setup throws.
        screens.add(screen);
        return screen.setup().get();
    }

    /** A past viewing on this account, reported as the player reports it (deviceid.php, then elapse.php). */
    private static void watched(long videoSn) throws Exception {
        // Called before launchHome in the tests that use it, so the history it records is already
        // on the server when the home first loads.
        BahamutAccount account = BahamutAccount.getInstance(RuntimeEnvironment.getApplication());
        // One holder serves both replies; getAndSet(null) below empties it after the device id is
        // read, so the second await waits for the elapse reply and does not see the first answer.
        AtomicReference<JsonObject> answer = new AtomicReference<>();
        // Requests run asynchronously. The handler fills the holder only on success, so a failed
        // request leaves it null and await fails with "timed out".
        account.get("https://api.lanvotix.com.tw/mobile_app/anime/v1/deviceid.php", new RequestParams(), handler(answer));
        await(() -> answer.get() != null);
        RequestParams params = new RequestParams();
        params.put("sn", videoSn);
        // The device id from the first reply becomes the device parameter of the second call; sn
        // is the episode passed in and time is fixed at 30.
        params.put("device", answer.getAndSet(null).get("deviceid").getAsString());
        params.put("time", 30);
        account.get("https://api.lanvotix.com.tw/mobile_app/anime/v2/elapse.php", params, handler(answer));
        await(() -> answer.get() != null);
    }

    /**
     * Only onSuccess is overridden: a success stores the parsed reply, and any other outcome keeps
     * the base class behaviour and leaves the holder unchanged.
     */
    static BahamutResponseHandler handler(AtomicReference<JsonObject> answer) {
        return new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject result) {
                answer.set(result);
            }
        };
    }

    /**
     * Logs in as TestServer's ordinary member; the VIP tests call the two-argument form instead.
     */
    static void logIn() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
    }

    static void logIn(String id, String password) throws Exception {
        BahamutAccount account = BahamutAccount.getInstance(RuntimeEnvironment.getApplication());
        // Starts the account's normal login flow with the given credentials and null as its third
        // argument, then polls until the account reports it is logged in.
        account.getNormalLoginHandler().start(id, password, null);
        await(account::isLogged);
    }

    /** Runs the main looper and lets the network threads answer, a step at a time, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of pass(1): up to 10 s of looper time and about 5 s of real sleep.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) pass(1);
        // The condition is checked once more after the loop, so a condition that turns true on the
        // last step still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void pass(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // Advances the paused main looper's clock by 100 ms and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Background network threads are not driven by the looper, so real time has to pass
            // for their replies to arrive.
            Thread.sleep(50);
        }
    }

    /** Runs until a view under root shows the text. */
    static void awaitText(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            // Matches are appended to the same list on every poll and the list is never cleared;
            // only whether it is empty is checked.
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** The semantics nodes of the Compose screens under the view. */
    static List<SemanticsNode> nodes(View view) {
        List<SemanticsNode> found = new ArrayList<>();
        // Once a Compose root is reached, all of its semantics nodes are taken and its child views
        // are not searched further. A view that is neither a Compose root nor a group adds
        // nothing.
        if (view instanceof RootForTest) {
            found.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) view).getSemanticsOwner(), false, false));
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so nodes from earlier children come first in
            // the result.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(nodes(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    private static String describe(SemanticsNode node) {
        StringBuilder sb = new StringBuilder();
        // One line for each configuration value of the node. Any value whose string form contains
        // a label can match, so identifiers such as delete_button, which are not visible text, can
        // be found as well as titles.
        for (Map.Entry<?, ?> entry : node.getConfig()) sb.append(entry.getValue()).append('\n');
        return sb.toString();
    }

    /** Measures and lays out the Compose screens under the view, as a drawn frame would. */
    static void layoutAll(View view) {
        // Both checks run, so unlike nodes this also recurses into the children of a Compose root.
        if (view instanceof ViewRootForTest) ((ViewRootForTest) view).measureAndLayoutForTest();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) layoutAll(((ViewGroup) view).getChildAt(i));
    }

    /** The texts the Compose screens under the view show. */
    static String composeText(View view) {
        StringBuilder sb = new StringBuilder();
        // Tests compare positions in this text, with indexOf and ordered regexes, so they rely on
        // the order in which nodes returns the semantics nodes.
        for (SemanticsNode node : nodes(view)) sb.append(describe(node));
        return sb.toString();
    }

    /** Taps the node showing the label (or the clickable node around it) inside the first card showing the title. */
    static boolean click(View view, String title, String label) {
        // Returns at the first click action it invokes, with that action's result; it returns
        // false only when no node showing the title leads to a clickable target.
        for (SemanticsNode node : nodes(view)) {
            if (!describe(node).contains(title)) continue;
            // Widens from the title node through its ancestors. For example, with "鋼鐵少女隊" and
            // subscribe_button, the title node does not contain the tag, so the search moves up to
            // the first ancestor whose subtree holds the tagged node.
            for (SemanticsNode card = node; card != null; card = card.getParent()) {
                SemanticsNode target = find(card, label);
                // From the node that shows the label, climbs to the nearest node with a click
                // action; a null target skips this loop, and the search widens to the next
                // ancestor.
                for (SemanticsNode n = target; n != null; n = n.getParent()) {
                    // Reading with a null fallback lets nodes without a click action be skipped
                    // rather than fail.
                    AccessibilityAction<Function0<Boolean>> onClick = n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
                    if (onClick != null) return onClick.getAction().invoke();
                }
            }
        }
        return false;
    }

    static boolean click(View view, String label) {
        // When the title and the label are the same, the first node showing the label is its own
        // target and is tapped directly, or through its nearest clickable ancestor.
        return click(view, label, label);
    }

    private static SemanticsNode find(SemanticsNode node, String label) {
        // Depth-first and pre-order: the node itself is checked before its children, and the first
        // match in document order wins.
        if (describe(node).contains(label)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, label);
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the home down a row at a time until the node showing the label can be tapped, and taps it. */
    static void scrollToClick(View content, String label) throws InterruptedException {
        // A one-element array, because the lambda passed to await cannot assign to a local int; it
        // holds the next index to scroll to, starting at 0.
        int[] row = {0};
        await(() -> {
            for (SemanticsNode node : nodes(content)) {
                // Only the first node that can scroll to an index is used; the break below means
                // later scrollables, such as nested rows, are never scrolled here.
                AccessibilityAction<Function1<Integer, Boolean>> scroll = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getScrollToIndex(), () -> null);
                if (scroll != null) {
                    // Scrolls to the current index and then moves on to the next, so successive
                    // polls go to rows 0, 1, 2 and so on until the label can be tapped or await
                    // gives up after 100 steps.
                    scroll.getAction().invoke(row[0]++);
                    break;
                }
            }
            // Laid out by hand because frames are paused; without this, nodes that the scroll
            // brings into view would not exist yet for click to find.
            layoutAll(content);
            return click(content, label);
        });
    }

    /** Opens the web page the started intent asks for and returns its WebView. */
    WebView webPage(Intent started) throws Exception {
        // The target class is loaded by name from the intent's component, so any activity started
        // with an R.id.webview view can be opened; it is recorded through open for teardown.
        Class<? extends android.app.Activity> page = Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        return open(Robolectric.buildActivity(page, started)).findViewById(R.id.webview);
    }

    @Test
    public void homeShowsTheBottomNavigationAndTheServersCatalogue() throws Exception {
        launchHome();
        AHBottomNavigation navigation = home.findViewById(R.id.bottom_navigation);
        // Position 3 exists and position 4 does not, so the bar holds exactly four items.
        assertTrue(navigation.getViewAtPosition(3) != null && navigation.getViewAtPosition(4) == null);
        assertEquals(0, navigation.getCurrentItem());
        View content = home.findViewById(R.id.content);
        // The title comes from the catalogue TestServer returns, so this waits for the home's
        // first network round trip.
        await(() -> composeText(content).contains("星空下的約定"));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(IndexFragment.TAG).isVisible());
    }

    @Test
    public void scheduleTabListsEachDaysNewAnimeUnderItsDay() throws Exception {
        launchHome();
        View content = home.findViewById(R.id.content);
        // The section heading text comes from the app's resources; the home is polled until it
        // shows the heading, and the heading is then tapped.
        String schedule = home.getString(R.string.list_title_bangumi_schedule);
        await(() -> composeText(content).contains(schedule));
        assertTrue(click(content, schedule));
        await(() -> {
            // The tapped schedule content only appears in the semantics tree after a layout pass.
            layoutAll(content);
            return composeText(content).contains("週一");
        });
        // (?s) lets dots cross the newlines that composeText puts between values. The pattern
        // requires the first day heading, then the title, then its episode label, then the second
        // day heading, in that order.
        assertTrue(composeText(content).matches("(?s).*週一.*星空下的約定.*第3集.*週二.*"));
        for (SemanticsNode node : nodes(content)) {
            // Every horizontally scrollable node is sent to index 6. get is used rather than a
            // null fallback, so a horizontal scroller without a scroll-to-index action would throw
            // here.
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getHorizontalScrollAxisRange())) node.getConfig().get(SemanticsActions.INSTANCE.getScrollToIndex()).getAction().invoke(6);
        }
        await(() -> {
            layoutAll(content);
            return composeText(content).matches("(?s).*週日.*限界紀元.*");
        });
    }

    @Test
    public void aChannelCardOpensTheChannelsAnime() throws Exception {
        launchHome();
        View content = home.findViewById(R.id.content);
        await(() -> composeText(content).contains("星空下的約定"));
        // The channel card lies below the first screen, so the home is scrolled row by row until
        // it can be tapped.
        scrollToClick(content, "光影動畫");
        // The tap only records an intent; the channel page is built from it by hand so its list
        // loads.
        AniChannelActivity page = open(Robolectric.buildActivity(AniChannelActivity.class, shadowOf(home).getNextStartedActivity()));
        awaitText(page.getWindow().getDecorView(), "深夜食堂物語");
        awaitText(page.getWindow().getDecorView(), "魔法料理學園");
    }

    @Test
    public void aNewerRequiredReleaseAsksToUpdateBeforeUse() throws Exception {
        // Set before launchHome so that the version check made during start-up sees it.
        System.setProperty("stubserver.androidVersion", "423");
        launchHome();
        String update = home.getString(R.string.dialog_button_update);
        // Dialogs are matched by their positive button text rather than by taking the latest one,
        // since other start-up dialogs may also be showing.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && update.contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()
                && update.contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())).findFirst().get();
        assertEquals("請前往商店更新後繼續使用。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining the update makes the home finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(1);
        assertTrue(home.isFinishing());
    }

    @Test
    public void removingAContinueWatchingCardTakesItOffTheHome() throws Exception {
        logIn();
        // Records a viewing before the home loads, so the home has a continue-watching section to
        // show.
        watched(1001);
        launchHome();
        View content = home.findViewById(R.id.content);
        String continueTitle = home.getString(R.string.list_title_continue);
        await(() -> composeText(content).contains(continueTitle));
        // Taps the delete control inside the card that holds the continue-watching heading.
        assertTrue(click(content, continueTitle, "delete_button"));
        // Once its only card is removed, the section heading disappears with it.
        await(() -> !composeText(content).contains(continueTitle));
    }

    @Test
    public void seasonInfoFabOpensTheSeasonsShows() throws Exception {
        launchHome();
        View fab = home.findViewById(R.id.season_info_fab);
        // The button only becomes visible once the home's start-up data has arrived.
        await(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag(SeasonInfoFragment.TAG) != null);
        SeasonInfoFragment season = (SeasonInfoFragment) home.getSupportFragmentManager().findFragmentByTag(SeasonInfoFragment.TAG);
        // The fragment is found before its view is created, so its view is polled for separately.
        await(() -> season.getView() != null);
        awaitText(season.getView(), "限界紀元");
    }

    @Test
    public void theVipFabOnTheHomeOpensThePurchasePage() throws Exception {
        launchHome();
        View fab = home.findViewById(R.id.fab);
        await(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        // The button's click records a start of IapActivity, which is read back here instead of
        // opening it.
        assertEquals(IapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVipFabGoesWhenAVipLogsInAndComesBackAtLogout() throws Exception {
        launchHome();
        View fab = home.findViewById(R.id.fab);
        await(() -> fab.getVisibility() == View.VISIBLE);
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        // Both conditions are polled together: the member repository must report an Android VIP
        // and the button must be hidden by then.
        await(() -> MemberRepository.getInstance(home).getMemberType() == Member.MEM_ANDROID_VIP && fab.getVisibility() != View.VISIBLE);
        // After logout the button is expected to become visible again.
        BahamutAccount.getInstance(home).logout();
        await(() -> fab.getVisibility() == View.VISIBLE);
    }

    /** vip_info says VIP: the home drops the VIP FAB, and the payment menu and the settings entry lead to the web payment page. */
    @Test
    public void aVipsPaymentEntriesOpenTheWebPaymentPage() throws Exception {
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        launchHome();
        await(() -> MemberRepository.getInstance(home).getMemberType() == Member.MEM_ANDROID_VIP);
        // Five more steps let the home react to the member type it has just loaded before the
        // button is checked.
        pass(5);
        assertTrue(home.findViewById(R.id.fab).getVisibility() != View.VISIBLE);
        shadowOf(home).clickMenuItem(R.id.action_payment);
        Intent payment = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("https://ani.animesite.example/animePayRouter.php", payment.getStringExtra("url"));

        // The same payment entry is then tried from the settings page opened from the home menu.
        tapSetting("prefs_iap");
        awaitText(settingsPage.getWindow().getDecorView(), home.getString(R.string.prefs_iap_vip_android_title));
        // Only the end of the url is compared for the settings entry.
        assertTrue(shadowOf(settingsPage).getNextStartedActivity().getStringExtra("url").endsWith("/animePayRouter.php"));
    }

    @Test
    public void theSettingsEntryShowsAFreeMemberAndOpensThePurchasePage() throws Exception {
        logIn();
        launchHome();
        // Waits until the repository has loaded the free member type before the settings row is
        // tapped.
        await(() -> MemberRepository.getInstance(home).getMemberType() == Member.MEM_FREE);
        tapSetting("prefs_iap");
        awaitText(settingsPage.getWindow().getDecorView(), home.getString(R.string.prefs_iap_mem_free_title));
        assertEquals(IapActivity.class.getName(), shadowOf(settingsPage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsEntryAsksAGuestToLogIn() throws Exception {
        launchHome();
        // With no login, tapping the purchase row starts the login activity instead.
        tapSetting("prefs_iap");
        assertEquals(AnimadLoginActivity.class.getName(), shadowOf(settingsPage).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a device without the Play Store the start-up check for an unconfirmed purchase gets no billing: it asks nothing and stays due. */
    @Test
    public void theStartUpPurchaseCheckStaysDueWithoutBilling() throws Exception {
        logIn();
        launchHome();
        // iapManager is private to AnimadActivity, so it is read by reflection.
        Field manager = AnimadActivity.class.getDeclaredField("iapManager");
        manager.setAccessible(true);
        IapManager iap = (IapManager) manager.get(home);
        // Robolectric offers no billing service, so the manager ends up reporting billing
        // unavailable.
        await(() -> !iap.isBillingAvailable());
        // The default of true means this passes when the flag was never written; it fails only if
        // false was stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("iap_should_check_confirm", true));
        // Checks every dialog shown so far and fails if any of them shows the confirm-order
        // message.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(android.R.id.message) != null
                && home.getString(R.string.alert_order_require_confirm).contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())));
    }

    @Test
    public void theCdKeyEntryOpensTheRedeemPageSignedIn() throws Exception {
        logIn();
        launchHome();
        tapSetting("prefs_cdkey");
        // The settings page only records the intent, so the web page is built from it.
        WebViewActivity page = open(Robolectric.buildActivity(WebViewActivity.class, shadowOf(settingsPage).getNextStartedActivity()));
        String redeem = "https://video.example/redeem.php";
        assertEquals(redeem, shadowOf(page.getWebView()).getLastLoadedUrl());
        // The web page's cookies for the redeem address must include one carrying the logged-in
        // user's id; endProcess clears cookies, so it cannot come from an earlier test.
        assertTrue(CookieManager.getInstance().getCookie(redeem).contains("BAHAID=" + TestServer.USER));
    }

    @Test
    public void searchFindsTheMatchingTitleAndKeepsTheKeywordUntilCleared() throws Exception {
        logIn();
        // An ACTION_SEARCH intent carrying the keyword, as the system search would deliver it.
        Intent query = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchManager.QUERY, "星空");
        SearchActivity page = open(Robolectric.buildActivity(SearchActivity.class, query));
        SearchViewModel search = new ViewModelProvider(page).get(SearchViewModel.class);
        await(() -> !search.getSearchResultList().isEmpty());
        List<ScoreAnimeListData> found = search.getSearchResultList();
        // Exactly one result for the keyword, and it is the expected title.
        assertEquals(1, found.size());
        assertEquals("星空下的約定", ((AnimeListData) found.get(0)).title);

        // The second part checks that the earlier keyword is kept as a recent search on the home.
        launchHome();
        shadowOf(home).clickMenuItem(R.id.action_search);
        await(() -> home.findViewById(R.id.recent_search_recycler_view) != null);
        RecyclerView recent = home.findViewById(R.id.recent_search_recycler_view);
        // The recent-search list must hold exactly the one earlier keyword and be shown.
        await(() -> recent.getAdapter().getItemCount() == 1 && recent.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.clear_recent_search_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> recent.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        Intent query = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchManager.QUERY, "");
        SearchActivity page = open(Robolectric.buildActivity(SearchActivity.class, query));
        // Gives the page time to check the empty query and show its toast.
        pass(5);
        assertEquals(page.getString(R.string.animad_search_keyword_too_short), ShadowToast.getTextOfLatestToast());
        // The refused search must leave the result list empty.
        assertTrue(new ViewModelProvider(page).get(SearchViewModel.class).getSearchResultList().isEmpty());
    }

    @Test
    public void historyAsksForLoginThenListsWhatWasWatchedAndDeletesIt() throws Exception {
        launchHome();
        AHBottomNavigation navigation = home.findViewById(R.id.bottom_navigation);
        // Tab 2 is history; a guest tapping it is sent to login.
        navigation.getViewAtPosition(2).performClick();
        assertEquals(AnimadLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tap does not switch tabs, so the current item stays at the first tab.
        assertEquals(0, navigation.getCurrentItem());

        logIn();
        watched(1001);
        navigation.getViewAtPosition(2).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag(HistoryFragment.TAG) != null);
        View content = home.getSupportFragmentManager().findFragmentByTag(HistoryFragment.TAG).getView();
        await(() -> composeText(content).contains("星空下的約定"));
        assertTrue(click(content, "delete_button"));
        // The condition itself taps the dialog's delete button, so it only becomes true once that
        // button exists and is clicked. anyMatch stops at the first success, so only one dialog is
        // tapped.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(
                dialog -> click(dialog.getWindow().getDecorView(), home.getString(R.string.dialog_button_delete))));
        await(() -> !composeText(content).contains("星空下的約定"));
        // With the only entry gone, the history shows its no-data text.
        assertTrue(composeText(content).contains(home.getString(R.string.history_no_data)));
    }

    @Test
    public void subscribingFromAllAnimeShowsItUnderMyAnimeUntilUnsubscribed() throws Exception {
        logIn();
        launchHome();
        AHBottomNavigation navigation = home.findViewById(R.id.bottom_navigation);
        // Tab 1 holds the list of all anime, shown by the fragment tagged anime_list.
        navigation.getViewAtPosition(1).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag("anime_list") != null);
        View all = home.getSupportFragmentManager().findFragmentByTag("anime_list").getView();
        await(() -> composeText(all).contains("鋼鐵少女隊"));
        assertTrue(click(all, "鋼鐵少女隊", "subscribe_button"));

        // Tab 3 is the user's own list; it should show the show just subscribed to and not the
        // other title.
        navigation.getViewAtPosition(3).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag("favorite_fragment") != null);
        View mine = home.getSupportFragmentManager().findFragmentByTag("favorite_fragment").getView();
        await(() -> composeText(mine).contains("鋼鐵少女隊"));
        assertTrue(!composeText(mine).contains("星空下的約定"));
        Thread.sleep(1000);
        // The second tap on the same control in the user's list unsubscribes.
        assertTrue(click(mine, "鋼鐵少女隊", "subscribe_button"));
        pass(10);
        // A refresh from the menu reloads the user's list, which no longer holds the show.
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        await(() -> !composeText(mine).contains("鋼鐵少女隊"));
    }

    @Test
    public void allAnimeSortedByPopularityKeepsTheSort() throws Exception {
        launchHome();
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).getViewAtPosition(1).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag("anime_list") != null);
        View all = home.getSupportFragmentManager().findFragmentByTag("anime_list").getView();
        await(() -> composeText(all).contains("星空下的約定"));
        // By default the first title appears before the second in the list.
        assertTrue(composeText(all).indexOf("限界紀元") < composeText(all).indexOf("星空下的約定"));

        shadowOf(home).clickMenuItem(R.id.action_sort);
        // The sort menu opens as a popup window, found through the application's latest popup
        // rather than the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pass(2);
        ArrayList<View> items = new ArrayList<>();
        menu.findViewsWithText(items, home.getString(R.string.action_sort_popularity_monthly), View.FIND_VIEWS_WITH_TEXT);
        ((View) items.get(0).getParent()).performClick();
        await(() -> composeText(all).indexOf("星空下的約定") < composeText(all).indexOf("限界紀元"));
        // The chosen order is stored as sort mode 2 in default preferences, which is what keeps it
        // for later.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(home).getInt("prefs_all_anime_sort_mode", 0));
    }

    @Test
    public void categorySearchByTagListsOnlyThatTagsAnime() throws Exception {
        launchHome();
        // Opens the category sheet, then waits for its tags to load from the server.
        home.findViewById(R.id.selector_view).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag(CategorySearchFragment.TAG) != null);
        View sheet = home.getSupportFragmentManager().findFragmentByTag(CategorySearchFragment.TAG).getView();
        ArrayList<View> tags = new ArrayList<>();
        await(() -> {
            sheet.findViewsWithText(tags, "美食", View.FIND_VIEWS_WITH_TEXT);
            return !tags.isEmpty();
        });
        View tag = tags.get(0);
        while (!tag.hasOnClickListeners()) tag = (View) tag.getParent();
        tag.performClick();
        sheet.findViewById(R.id.confirm_button).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        CategorySearchResultActivity page = open(Robolectric.buildActivity(CategorySearchResultActivity.class, started));
        CategorySearchViewModel results = new ViewModelProvider(page).get(CategorySearchViewModel.class);
        await(() -> results.getResultList() != null && !results.getResultList().isEmpty());
        List<String> titles = new ArrayList<>();
        for (ScoreAnimeListData anime : results.getResultList()) titles.add(anime.title);
        // Sorted before comparison, so only which titles are returned is checked, not their order.
        assertEquals(List.of("深夜食堂物語", "魔法料理學園"), titles.stream().sorted().toList());
    }

    @Test
    public void notificationCentreListsTheUsersNotifications() throws Exception {
        logIn();
        launchHome();
        // The menu item only records an intent; the page is built from it so its list loads.
        shadowOf(home).clickMenuItem(R.id.action_notification);
        Intent started = shadowOf(home).getNextStartedActivity();
        NotificationActivity page = open(Robolectric.buildActivity(NotificationActivity.class, started));
        awaitText(page.getWindow().getDecorView(), "《星空下的約定》第 3 集已上架");
        awaitText(page.getWindow().getDecorView(), "你的留言獲得 1 個讚");
    }

    /** Opens Settings from the home menu and taps the preference with the key, as its row is tapped. */
    Preference tapSetting(String key) throws Exception {
        // Opens Settings through the home menu item, so launchHome must have run first.
        shadowOf(home).clickMenuItem(R.id.action_setting);
        settingsPage = open(Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()));
        return tap(key);
    }

    Preference tap(String key) {
        // Settings uses the framework preference fragment under the tag setting, so it is reached
        // through the framework fragment manager.
        PreferenceFragment settings = (PreferenceFragment) settingsPage.getFragmentManager().findFragmentByTag("setting");
        Preference preference = settings.findPreference(key);
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by identity with the Preference object and clicked through the
            // list, so the preference's own click handling runs as it would for a tap. If the key
            // has no row, nothing is clicked and the preference is still returned.
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, list.getAdapter().getItemId(i));
        }
        return preference;
    }

    @Test
    public void acgQuizSettingIsStoredAndKeptWhenTheServerTakesIt() throws Exception {
        logIn();
        launchHome();
        // Reads the current value with a default of true, so the test works whichever value the
        // earlier state left.
        boolean before = PreferenceManager.getDefaultSharedPreferences(home).getBoolean("prefs_acg_quiz_enabled", true);
        TwoStatePreference quiz = (TwoStatePreference) tapSetting("prefs_acg_quiz_enabled");
        // Twenty steps give the server round trip time to finish before the assertions.
        pass(20);
        assertEquals(!before, quiz.isChecked());
        // Using the old value as the default makes a missing key fail the check instead of passing
        // by chance.
        assertEquals(!before, PreferenceManager.getDefaultSharedPreferences(home).getBoolean("prefs_acg_quiz_enabled", before));
    }

    /** Lets the player bind its PlaybackService, as the system would. */
    static void bindPlayer() {
        // Registers the binder returned by a created PlaybackService, for the media session
        // service action, as the answer to any bind to that component; the service is not recorded
        // in screens and is never destroyed here.
        ComponentName player = new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(player, Robolectric.buildService(PlaybackService.class)
                .create().get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(player)));
    }

    @Test
    public void parentModeAsksForAPinThenTurnsOnWithIt() throws Exception {
        // Must run before launchHome, so that a bind to PlaybackService during the flow gets the
        // binder.
        bindPlayer();
        logIn();
        launchHome();
        TwoStatePreference parentMode = (TwoStatePreference) tapSetting("prefs_parent_mode_enabled");
        await(() -> settingsPage.getSupportFragmentManager().findFragmentByTag(ParentModeSettingFragment.TAG) != null);
        View dialog = settingsPage.getSupportFragmentManager().findFragmentByTag(ParentModeSettingFragment.TAG).getView();
        ((TextView) dialog.findViewById(R.id.pin_input)).setText("2468");
        dialog.findViewById(R.id.confirm_button).performClick();
        // The toast is polled for because enabling the mode only completes after the app's own
        // asynchronous work.
        await(() -> settingsPage.getString(R.string.parent_mode_enabled).equals(ShadowToast.getTextOfLatestToast()));
        // The switch and the stored value are checked a few steps after the toast, leaving the
        // preference time to update.
        pass(5);
        assertTrue(parentMode.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("prefs_parent_mode_enabled", false));
    }

    @Test
    public void switchingToTvModeIsStoredAndRestartsIntoTheTvHome() throws Exception {
        launchHome();
        tapSetting("prefs_is_tv_device");
        pass(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("prefs_is_tv_device", false));
        pass(2);
        // After accepting, the settings page restarts into TVAnimadComposeActivity.
        Intent restart = shadowOf(settingsPage).getNextStartedActivity();
        assertEquals(TVAnimadComposeActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheForgetsTheSearchSuggestions() throws Exception {
        Uri suggestions = Uri.parse("content://" + SuggestionsProvider.AUTHORITY + "/suggestions");
        Intent query = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchManager.QUERY, "星空");
        // A search records its keyword in the suggestions provider, giving exactly one row to
        // clear.
        open(Robolectric.buildActivity(SearchActivity.class, query));
        await(() -> count(suggestions) == 1);
        launchHome();
        tapSetting("prefs_clean");
        // The clean entry empties the suggestions and then shows its done toast.
        await(() -> count(suggestions) == 0);
        assertEquals(home.getString(R.string.animad_data_cleaned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsAndForumCardsOpenTheirArticlesInTheAppsWebPage() throws Exception {
        launchHome();
        View content = home.findViewById(R.id.content);
        await(() -> composeText(content).contains("星空下的約定"));
        scrollToClick(content, "新番情報：秋季強檔");
        String news = shadowOf(webPage(shadowOf(home).getNextStartedActivity())).getLastLoadedUrl();
        // Only a prefix is compared because the url ends with a screenWidth value that depends on
        // the screen configuration; the url is the failure message.
        assertTrue(news, news.startsWith("https://api.service.example/mobile_app/main/v3/gnn_detail_webview.php?sn=1001&screenWidth="));
        scrollToClick(content, "討論：本季最佳");
        String topic = shadowOf(webPage(shadowOf(home).getNextStartedActivity())).getLastLoadedUrl();
        // After the news page, the same home is scrolled further down to the forum card, whose
        // page is checked the same way.
        assertTrue(topic, topic.startsWith("https://api.service.example/mobile_app/forum/v4/c_webview.php?bsn=60076&snA=1&screenWidth="));
    }

    @Test
    public void inboxOpensTheMailboxWithTheAccountsCookies() throws Exception {
        logIn();
        launchHome();
        shadowOf(home).clickMenuItem(R.id.action_inbox);
        assertEquals("https://mailbox.animesite.example", shadowOf(webPage(shadowOf(home).getNextStartedActivity())).getLastLoadedUrl());
        // The mailbox page must get a cookie carrying the logged-in user's id, as the redeem page
        // does.
        assertTrue(CookieManager.getInstance().getCookie("https://mailbox.animesite.example").contains("BAHAID=" + TestServer.USER));
    }

    @Test
    public void acgQuizFabOpensTodaysQuestionAndScoresTheAnswer() throws Exception {
        logIn();
        // Marks the user as qualified for today, in yyyy-MM-dd form with Locale.US. commit writes
        // synchronously, so the values are in place before the home reads them at start-up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("acg_quiz_qualified", true)
                .putString("acg_quiz_qualified_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).commit();
        launchHome();
        View fab = home.findViewById(R.id.acg_quiz_fab);
        await(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        await(() -> home.getSupportFragmentManager().findFragmentByTag(AcgQuizFragment.TAG) != null);
        View quiz = home.getSupportFragmentManager().findFragmentByTag(AcgQuizFragment.TAG).getView();
        // Waits for the question to load before choosing an answer.
        awaitText(quiz, "星空下");
        quiz.findViewById(R.id.answer_2_button).performClick();
        quiz.findViewById(R.id.submit_answer_button).performClick();
        // The roll button only appears after the answer has been scored; the done flag must then
        // be stored as true.
        await(() -> quiz.findViewById(R.id.roll_button) != null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("acg_quiz_done", false));
    }

    @Test
    public void afterFiveWatchedAnimeTheAppAsksForAReviewInTheStore() throws Exception {
        logIn();
        for (long videoSn : new long[] {1001, 1011, 1021}) watched(videoSn);
        // The stored count is raised to 5 after three recorded viewings; together these bring the
        // app to the point where it asks for a review.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("anime_watch_count", 5).commit();
        launchHome();
        String like = home.getString(R.string.dialog_button_like);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && like.contentEquals(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(1);
        assertEquals("market://details?id=tw.com.lanvotix.android.animad", shadowOf(home).getNextStartedActivity().getDataString());
        // The count resets to 0; a default of -1 makes a missing key fail.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(home).getInt("anime_watch_count", -1));
        // The review prompt is then switched off; a default of true makes a missing key fail.
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(home).getBoolean("show_app_review", true));
    }

    @Test
    public void newArrivalsBadgeTheAllAnimeTabUntilItIsOpened() throws Exception {
        // badgeDrawable is private to AnimadActivity and is read by reflection.
        Field badge = AnimadActivity.class.getDeclaredField("badgeDrawable");
        badge.setAccessible(true);
        launchHome();
        await(() -> {
            try {
                return badge.get(home) != null;
            } catch (IllegalAccessException e) {
                // BooleanSupplier cannot throw checked exceptions, so the reflection error is
                // wrapped in an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        });
        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).getViewAtPosition(1).performClick();
        // Opening the all-anime tab clears the badge at once, without waiting.
        assertEquals(null, badge.get(home));
        // Opening the tab also stores lastAniUpTime, here the value 1765760400 from the server's
        // data.
        assertEquals(1765760400L, PreferenceManager.getDefaultSharedPreferences(home).getLong("lastAniUpTime", 0));
    }

    @Test
    public void aPushForTheUserPostsANotificationThatOpensTheEpisode() throws Exception {
        logIn();
        AnimadFirebaseMessagingService service = Robolectric.buildService(AnimadFirebaseMessagingService.class).create().get();
        // A data-only message addressed to the logged-in user, naming the title, the notice text,
        // the episode number 1003 and a thumbnail.
        RemoteMessage push = new RemoteMessage.Builder("animad@fcm.example").addData("userid", TestServer.USER).addData("title", "星空下的約定")
                .addData("info", "《星空下的約定》第 3 集已上架").addData("videoSn", "1003").addData("thumbnail", "https://images.example/anime/101.jpg").build();
        // Delivered on its own thread, as messages are delivered off the main thread, while await
        // keeps idling the main looper until that thread ends.
        Thread delivery = new Thread(() -> service.onMessageReceived(push));
        delivery.start();
        await(() -> !delivery.isAlive());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(8868);
        assertEquals("《星空下的約定》第 3 集已上架", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // A PendingIntent may hold either one intent or a stack of intents; either way the last
        // intent is the one opened.
        List<Intent> stack = shadowOf(shown.contentIntent).getSavedIntents() == null ? List.of(shadowOf(shown.contentIntent).getSavedIntent())
                : List.of(shadowOf(shown.contentIntent).getSavedIntents());
        // The notification's intent is opened as the home, which is expected to forward to the
        // episode.
        home = open(Robolectric.buildActivity(AnimadActivity.class, stack.get(stack.size() - 1)));
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The sn extra must carry 1003, the videoSn from the push.
        assertEquals(1003, video.getLongExtra("sn", 0));
    }

    @Test
    public void aPastSearchIsSuggestedForItsFirstCharacters() throws Exception {
        Intent query = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchManager.QUERY, "星空");
        open(Robolectric.buildActivity(SearchActivity.class, query));
        // The suggestions provider is queried at the standard suggest path, as the search box
        // would query it.
        Uri suggest = Uri.parse("content://" + SuggestionsProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        await(() -> {
            // The prefix goes in as the selection argument. The cursor is closed on every poll by
            // try-with-resources.
            try (Cursor found = RuntimeEnvironment.getApplication().getContentResolver().query(suggest, null, " ?", new String[] {"星"}, null)) {
                // The first suggestion's main text must be the earlier full keyword.
                return found.moveToFirst() && "星空".equals(found.getString(found.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        });
    }

    private static int count(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            // Returns the number of rows at the uri and closes the cursor before returning.
            return cursor.getCount();
        }
    }
}
