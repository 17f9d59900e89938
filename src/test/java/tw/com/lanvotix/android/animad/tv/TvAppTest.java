/*
 * Drives the TV build end to end under Robolectric: each test starts from LauncherActivity with
 * the Leanback feature on, follows it into TVAnimadComposeActivity and then acts as a user would
 * against TestServer, which is reset first. Compose screens are read through their semantics
 * trees, gathered from showing dialogs before the current window, and clicks, scrolls, text entry
 * and IME actions go through semantics actions. View-based screens are used through findViewById
 * and findViewsWithText. Time advances by idling the main looper and sleeping the thread together,
 * so work off the main thread also gets real time to finish.
 */
package tw.com.lanvotix.android.animad.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.LauncherActivity;
import tw.com.lanvotix.android.animad.ProcessState;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.player.PlaybackService;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import tw.com.lanvotix.android.animad.tv.ui.TVLoginFragment;
import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackActivity;
import tw.com.lanvotix.android.animad.tv.ui.TVSearchActivity;
import tw.com.lanvotix.android.animad.tv.ui.TVSearchFragment;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSearchViewModel;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

/** The TV app as LauncherActivity starts it on a Leanback device, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvAppTest {

    /**
     * The home screen for the whole test; vm, logIn and most intent checks use it even while the
     * player is shown.
     */
    private TVAnimadComposeActivity activity;
    private ActivityController<TVAnimadComposeActivity> controller;
    /**
     * The activity whose window nodes, hold and viewWith search; it starts as the home screen,
     * becomes the player in openPlayer, and tests point it back at the home screen after finishing
     * the player.
     */
    private Activity shown;
    /**
     * Set only by openPlayer; endProcess tears these two down before the home screen.
     */
    private ActivityController<TVPlaybackActivity> playback;
    private ServiceController<PlaybackService> service;

    @Before
    public void startTv() throws Exception {
        // Reset comes before any screen starts, so each test sees the server's initial data.
        TestServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // DeviceHelper caches its device-type check in a static field and in the
        // "prefs_is_tv_device" preference; clearing both makes LauncherActivity detect the device
        // again with the Leanback feature set below, rather than reuse a result from an earlier
        // test in the same JVM.
        java.lang.reflect.Field checked = DeviceHelper.class.getDeclaredField("isDeviceTypeChecked");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("prefs_is_tv_device").commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // LauncherActivity only starts the home screen by intent; the test builds that activity
        // itself from the captured intent, so its extras carry over.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(TVAnimadComposeActivity.class.getName(), home.getComponent().getClassName());
        controller = Robolectric.buildActivity(TVAnimadComposeActivity.class, home).setup();
        activity = controller.get();
        shown = activity;
        // An announcement dialog, if one is showing, would come first in nodes and take clicks;
        // back dismisses it.
        Dialog announce = ShadowDialog.getLatestDialog();
        if (announce != null && announce.isShowing()) announce.onBackPressed();
        // Setup returns only once this home row title shows, so each test begins with the rows
        // loaded.
        await("星空下的約定");
    }

    /** The app ends as its process would: the screen is closed and the process-wide account dropped. */
    @After
    public void endProcess() throws Exception {
        // The player screen and service are torn down before the home controller, in reverse of
        // their start; the half second afterwards lets posted cleanup run before the process-wide
        // state is dropped.
        if (playback != null) playback.pause().stop().destroy();
        if (service != null) service.destroy();
        controller.pause().stop().destroy();
        run(500);
        ProcessState.forget();
    }

    static void run(long millis) throws InterruptedException {
        // Steps of 50 ms in both looper time and real time; a length that is not a multiple of 50
        // rounds up, e.g. run(75) makes two steps, 100 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    <T extends ViewModel> T vm(Class<T> type) {
        // The provider is scoped to the home activity, so it returns the instance that screen
        // already holds rather than a new one.
        return new ViewModelProvider(activity).get(type);
    }

    private List<SemanticsNode> nodes() {
        List<SemanticsNode> out = new ArrayList<>();
        // Showing dialogs are gathered before the current window, so every findFirst over nodes
        // prefers a match inside a dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) find(d.getWindow().getDecorView(), out);
        find(shown.getWindow().getDecorView(), out);
        return out;
    }

    private static void find(View v, List<SemanticsNode> out) {
        if (v instanceof ViewRootForTest) {
            ((ViewRootForTest) v).measureAndLayoutForTest();
            walk(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        // The search keeps descending past a compose root, so compose views nested deeper are
        // collected too.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }

    private static View composeView(View v) {
        // Depth first; gives the first compose root or null, and hold sends its raw touch events
        // to that view.
        if (v instanceof ViewRootForTest) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = composeView(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    private static void walk(SemanticsNode n, List<SemanticsNode> out) {
        // Pre-order, so a node comes before all of its descendants.
        out.add(n);
        for (SemanticsNode c : n.getChildren()) walk(c, out);
    }

    private static List<String> textOf(SemanticsNode n) {
        List<String> out = new ArrayList<>();
        // A node without a Text property gives an empty list; one node may hold several strings.
        List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (t != null) for (AnnotatedString s : t) out.add(s.getText());
        return out;
    }

    List<String> texts() {
        List<String> out = new ArrayList<>();
        for (SemanticsNode n : nodes()) out.addAll(textOf(n));
        return out;
    }

    /** Runs the app (in half-second steps, up to a minute, and 12 s of real time for the player's 5 s ad timeouts) until the condition holds. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 120 rounds of 500 ms looper time and 100 ms sleep give at most 60 s of app time and 12 s
        // of real time. It returns without an error when the limit is reached, so the caller's
        // later assertion is what reports a condition that never held.
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    /** Runs the app until a text shows (up to 20 s); gives the texts on screen. */
    List<String> await(String text) throws InterruptedException {
        // Each round is run(100), so 200 rounds make 20 s; the texts are returned whether or not
        // the text appeared.
        for (int i = 0; i < 200 && !texts().contains(text); i++) run(100);
        return texts();
    }

    /** Clicks the clickable that holds the text (in a dialog first), or else the nearest one beside it (a card's title),
     *  once the screen, which await first lays out, has started its effects; scrolls a text below the screen into view. */
    void click(String text) throws InterruptedException {
        await(text);
        run(300);
        // contains checks a node's text list, so the text must equal one of its entries exactly;
        // findFirst throws when no node matches.
        SemanticsNode n = nodes().stream().filter(it -> textOf(it).contains(text)).findFirst().get();
        // A node of zero height lies outside the visible area. The loop climbs its ancestors, asks
        // each that has a ScrollBy action to scroll down 200 px, and finds the node again after
        // each scroll that moved, until the node has height or the root is passed.
        for (SemanticsNode p = n; n.getBoundsInRoot().getHeight() == 0 && p != null; p = p.getParent()) {
            AccessibilityAction<Function2<Float, Float, Boolean>> scroll = SemanticsConfigurationKt.getOrNull(p.getConfig(), SemanticsActions.INSTANCE.getScrollBy());
            if (scroll == null || !scroll.getAction().invoke(0f, 200f)) continue;
            run(500);
            n = nodes().stream().filter(it -> textOf(it).contains(text)).findFirst().get();
        }
        AccessibilityAction<Function0<Boolean>> click;
        // Widens the search one ancestor at a time, so a clickable within the text's own subtree
        // wins first, then one beside it such as the card around a title.
        for (SemanticsNode in = n; (click = clickIn(in, n)) == null; ) in = in.getParent();
        click.getAction().invoke();
        run(1000);
    }

    private static AccessibilityAction<Function0<Boolean>> clickIn(SemanticsNode n, SemanticsNode text) {
        List<SemanticsNode> all = new ArrayList<>();
        walk(n, all);
        AccessibilityAction<Function0<Boolean>> nearest = null;
        float best = Float.MAX_VALUE;
        for (SemanticsNode c : all) {
            AccessibilityAction<Function0<Boolean>> a = SemanticsConfigurationKt.getOrNull(c.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            if (a == null) continue;
            androidx.compose.ui.geometry.Rect r = c.getBoundsInRoot(), t = text.getBoundsInRoot();
            // Sums of opposite edges are twice the centres, so d is twice the Manhattan distance
            // between centres. A clickable spanning x 0–100, y 0–50 and a text at x 10–30, y 10–20
            // give |100-40| + |50-30| = 80, twice the 30 + 10 between centres (50, 25) and (20,
            // 15).
            float d = Math.abs(r.getLeft() + r.getRight() - t.getLeft() - t.getRight()) + Math.abs(r.getTop() + r.getBottom() - t.getTop() - t.getBottom());
            // The strict comparison keeps the earlier node on a tie, and walk lists the starting
            // node before its descendants.
            if (d < best) {
                nearest = a;
                best = d;
            }
        }
        return nearest;
    }

    /** Logs in with account and password, as TVLoginFragment does through the account library. */
    void logIn(String id, String password) throws InterruptedException {
        BahamutAccount account = BahamutAccount.getInstance(activity);
        account.getNormalLoginHandler().start(id, password, null);
        // After isLogged turns true, two more seconds let the screens settle on the logged-in
        // state.
        until(account::isLogged);
        run(2000);
    }

    /** Puts the text into the first text field (a dialog's first). */
    void enter(String text) throws InterruptedException {
        // The first editable node, in a dialog before the window; setting the text directly skips
        // focus and the keyboard.
        SemanticsNode field = nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText())).findFirst().get();
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, List.of()));
        run(500);
    }

    /** Focuses the text field, presses the remote's centre key to edit, types and confirms. */
    void type(String text) throws InterruptedException {
        SemanticsNode field = nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText())).findFirst().get();
        // Focus comes first so the centre key reaches the field; both the down and the up of the
        // key are sent.
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getRequestFocus()).getAction().invoke();
        run(500);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        run(500);
        // Read again after the key press, so SetText and ImeAction come from the field's current
        // semantics rather than from the node read before editing began.
        field = nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText())).findFirst().get();
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, List.of()));
        run(200);
        // The IME action confirms the entry as the keyboard's action key would; the two seconds
        // after it cover the work it starts.
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getOnImeAction()).getAction().invoke();
        run(2000);
    }

    @Test
    public void homeShowsDrawerAndServerRows() throws Exception {
        List<String> texts = texts();
        // The message prints every text found, so a failed check shows what the home screen held.
        assertTrue(texts.toString(), texts.containsAll(List.of("首頁", "所有動畫", "本季新番", "星空下的約定", "熱門動畫", "魔法料理學園")));
    }

    @Test
    public void homeTagsTheNewAnimeRowWithTheUpdateDay() throws Exception {
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("23:00 (一)"));
    }

    @Test
    public void detailPageListsEpisodesPlaysTheChosenOneAndOpensARelatedAnime() throws Exception {
        click("星空下的約定");
        List<String> texts = await("播放");
        assertTrue(texts.toString(), texts.containsAll(List.of("少年與少女在星空下立下約定。", "訂閱", "相關作品", "異國戰記")));
        click("更多集數");
        // The episode numbers are looked for only after 更多集數 has opened the episode list.
        assertTrue(texts().containsAll(List.of("1", "2", "3")));
        click("1");
        click("播放");
        // Only the intent is checked here; the player screen is never built in this test, and the
        // home screen goes on to the related anime.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlaybackActivity.class.getName(), play.getComponent().getClassName());
        // With 0 as the default, a missing extra cannot match 1001.
        assertEquals(1001L, play.getLongExtra("sn", 0));
        click("異國戰記");
        assertTrue(await("王國之間的漫長戰爭。").contains("王國之間的漫長戰爭。"));
    }

    /** Opens the anime's detail page from the home and plays it in the TV player. */
    private PlayerManager playFromDetail(String title) throws InterruptedException {
        click(title);
        click("播放");
        return openPlayer();
    }

    /** Opens the TV player the detail page started, agrees to the rating notice and starts after the tutorial and the server's ad. */
    PlayerManager openPlayer() throws InterruptedException {
        // Under Robolectric a bind to PlaybackService reaches nothing unless a binder is
        // registered for its component. This creates the service and registers what its onBind
        // returns for a media session client, so the player can connect to it.
        ComponentName component = new ComponentName(activity, PlaybackService.class);
        service = Robolectric.buildService(PlaybackService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component,
                service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)));
        // Builds the player from the intent the home screen started, and points shown at it so
        // texts and clicks search its window.
        playback = Robolectric.buildActivity(TVPlaybackActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shown = playback.get();
        PlayerManager player = new ViewModelProvider((TVPlaybackActivity) shown).get(VideoViewModel.class).getPlayerManager();
        await("同意");
        // The player must be ready before the rating notice is agreed to; the tutorial's play
        // button is a plain View, reached by its id.
        until(player::isReady);
        click("同意");
        shown.findViewById(R.id.rewarded_video_tutorial_play_button).performClick();
        // the server's own ad, first in the ad order, plays its 64 s before the episode
        until(() -> !player.isPlayingAd());
        // Each until is bounded to 60 s of looper time, so this second call keeps waiting while
        // the ad still plays, and it also needs a media item and a ready player before returning.
        until(() -> !player.isPlayingAd() && player.getMediaItem() != null && player.getTvPlayer().getPlaybackState() == Player.STATE_READY);
        return player;
    }

    /** Holds a finger on the text's card for its long press. */
    void hold(String text) throws InterruptedException {
        SemanticsNode n = nodes().stream().filter(it -> textOf(it).contains(text)).findFirst().get();
        androidx.compose.ui.geometry.Rect r = n.getBoundsInRoot();
        View root = composeView(shown.getWindow().getDecorView());
        // The touch goes to the centre of the card's bounds in root coordinates.
        float x = (r.getLeft() + r.getRight()) / 2, y = (r.getTop() + r.getBottom()) / 2;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        run(2500);
        // The up event keeps down time t, so both events form one gesture; the 2.5 s between them
        // is well past the long-press timeout.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        run(1000);
    }

    @Test
    public void playerGetsTheEpisodesStreamAfterRatingAndAdWait() throws Exception {
        PlayerManager player = playFromDetail("星空下的約定");
        // Only the end of the media id is checked, so the host part of the stream's address does
        // not matter.
        assertTrue(player.getMediaItem().mediaId.endsWith("/stubhls/1003/playlist.m3u8"));
    }

    @Test
    public void historyListsWhatThePlayerReportedAfterAMinuteAndDeletesIt() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        PlayerManager player = playFromDetail("星空下的約定");
        until(() -> player.getTvPlayer().getCurrentPosition() >= 62_000);
        // Each until is bounded to 60 s of looper time, so the same wait is repeated to reach 62 s
        // of playback.
        until(() -> player.getTvPlayer().getCurrentPosition() >= 62_000);
        // Finishing the player and pointing shown back at the home screen makes the following
        // clicks search the home window again.
        shown.finish();
        shown = activity;
        click("觀看紀錄");
        assertTrue(await("星空下的約定 [3]").contains("星空下的約定 [3]"));
        // The long press opens the choice that the 確定 click below confirms.
        hold("星空下的約定 [3]");
        click("確定");
        assertTrue(await("還沒有觀看紀錄").contains("還沒有觀看紀錄"));
    }

    @Test
    public void searchFindsByKeywordKeepsItAsRecentAndClears() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        click("搜尋");
        type("料理");
        List<String> texts = await("魔法料理學園");
        assertTrue(texts.toString(), texts.containsAll(List.of("最近搜尋", "料理", "魔法料理學園")));
        // A title that does not match the keyword must be absent, so the results are filtered
        // rather than the full list.
        assertFalse(texts.contains("星空下的約定"));
        click("清除");
        assertFalse(texts().contains("最近搜尋"));
        // Besides the screen, the view model's recent list must be empty, read through vm on the
        // home activity.
        assertEquals(List.of(), vm(TvSearchViewModel.class).getUiState().getValue().getRecentSearchList());
    }

    @Test
    public void weeklyScheduleListsEachDaysEpisodes() throws Exception {
        click("新番時刻表");
        List<String> texts = await("週一");
        assertTrue(texts.toString(), texts.containsAll(List.of("週一", "23:00", "星空下的約定", "第3集", "週三", "鋼鐵少女隊")));
    }

    @Test
    public void allAnimeSortsByPopularityAndFiltersByTag() throws Exception {
        click("所有動畫");
        click("本月熱門");
        List<String> sorted = texts();
        // The order of the texts on screen stands for the sort order, so the earlier index means
        // the earlier place in the list.
        assertTrue(sorted.toString(), sorted.indexOf("鋼鐵少女隊") < sorted.indexOf("限界紀元"));
        click("分類篩選");
        click("美食");
        // Back closes the tag dialog; the two seconds after it let the filtered list load.
        ShadowDialog.getLatestDialog().onBackPressed();
        run(2000);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("魔法料理學園", "深夜食堂物語")));
        assertFalse(texts.contains("星空下的約定"));
    }

    @Test
    public void allAnimeFilteredByATagNoAnimeHasShowsNone() throws Exception {
        click("所有動畫");
        click("分類篩選");
        click("戀愛");
        ShadowDialog.getLatestDialog().onBackPressed();
        run(2000);
        // Only absence is checked: with a tag no anime has, the title must not show.
        assertFalse(texts().toString(), texts().contains("星空下的約定"));
    }

    @Test
    public void settingsStoreAutoPlayNextAndCompatMode() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        click("設定");
        click("自動播放下一集：");
        click("關閉");
        // The default given to getBoolean is the opposite of the expected value, so a key never
        // written cannot pass; the same holds for the compat mode check below.
        assertFalse(prefs.getBoolean("prefs_enable_auto_play_next", true));
        click("相容模式：");
        click("開啟");
        assertTrue(prefs.getBoolean("enable_tv_compat_mode", false));
    }

    @Test
    public void subscribingOnTheDetailPageFillsMyCollection() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        click("星空下的約定");
        click("訂閱");
        assertTrue(await("已訂閱").contains("已訂閱"));
        click("我的動畫");
        assertTrue(await("星空下的約定").contains("星空下的約定"));
    }

    /** On a TV without the Play Store the VIP page has no local price, and buying is refused: no subscription plan is found. */
    @Test
    public void paymentPageShowsTheUnpaidStateWithoutBilling() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        click(activity.getString(R.string.tv_navigation_title_payment));
        String buy = activity.getString(R.string.iap_purchase_button);
        // The strings come from resources so the checks follow the app's own wording; the price
        // line is formatted with "--" in place of a price.
        assertTrue(await(buy).contains(activity.getString(R.string.iap_subscription_local_price, "--")));
        click(buy);
        String refused = activity.getString(R.string.alert_purchase_vip_sku_error);
        assertTrue(await(refused).contains(refused));
    }

    @Test
    public void profileShowsMembershipAndLogsOut() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        click("測試員");
        List<String> texts = await("會員方案");
        assertTrue(texts.toString(), texts.containsAll(List.of("tester", "一般會員", "未認證")));
        click("登出");
        // The first 登出 opens a confirmation holding the same word; because dialogs are searched
        // first, the second click lands in that confirmation.
        click("登出");
        assertFalse(BahamutAccount.getInstance(activity).isLogged());
    }

    /** Logs in as the VIP and turns parent mode on in the settings, with the PIN 2468. */
    void turnOnParentModeAsAVip() throws InterruptedException {
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        click("設定");
        click("家長模式：");
        click("開啟");
        // enter fills the first editable node, which is the PIN field in the dialog since dialogs
        // come first.
        enter("2468");
        click("確定");
    }

    @Test
    public void parentModeAsksForThePinBeforeARatedAnimePlays() throws Exception {
        turnOnParentModeAsAVip();
        click("首頁");
        click("深夜食堂物語");
        // The PIN check is passed before play, and the intent then carries the verified flag.
        click("家長模式驗證");
        enter("2468");
        click("確定");
        click("播放");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("parent_mode_verified", false));
    }

    @Test
    public void parentModeShowsTheWrongPinErrorAtEachWrongTry() throws Exception {
        turnOnParentModeAsAVip();
        // Turning parent mode off asks for the PIN; two different wrong PINs must each bring the
        // error text.
        click("關閉");
        enter("1357");
        click("確定");
        assertTrue(texts().contains("家長模式密碼錯誤"));
        enter("1358");
        click("確定");
        assertTrue(texts().toString(), texts().contains("家長模式密碼錯誤"));
    }

    @Test
    public void detailPageOffersVipUpgradeAndTheAgeAuthGuide() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        click("鋼鐵少女隊");
        click("升級 VIP");
        assertTrue(texts().toString(), texts().containsAll(List.of("VIP 會員權益", "立即訂閱")));
        // Two back presses, each given a second, lead from the VIP page back through the detail
        // page.
        activity.getOnBackPressedDispatcher().onBackPressed();
        run(1000);
        activity.getOnBackPressedDispatcher().onBackPressed();
        run(1000);
        click("深夜食堂物語");
        click("年齡認證");
        assertTrue(texts().toString(), texts().contains("掃描 QR Code 查看年齡驗證說明"));
    }

    /** The leanback search screen, left while the search typed into it still waits out its delay. */
    @Test
    public void leavingTheLeanbackSearchBeforeItsSearchRunsDropsIt() throws Exception {
        ActivityController<TVSearchActivity> search = Robolectric.buildActivity(TVSearchActivity.class).setup();
        run(1000);
        ((EditText) search.get().findViewById(R.id.lb_search_text_editor)).setText("料理");
        run(100);
        // There is no assertion: the test passes when destroying the screen while the typed search
        // still waits, and the three seconds after, throw nothing.
        search.pause().stop().destroy();
        run(3000);
    }

    /** The leanback search screen's result cards follow the favorite events the app posts. */
    @Test
    public void theLeanbackSearchResultsFollowFavoriteEvents() throws Exception {
        ActivityController<TVSearchActivity> search = Robolectric.buildActivity(TVSearchActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.lb_search_text_editor)).setText("料理");
        ObjectAdapter rows = ((TVSearchFragment) search.get().getSupportFragmentManager().findFragmentById(R.id.tv_search_fragment)).getResultsAdapter();
        // Waits until the first result row holds a card; the results adapter is read from the
        // fragment directly.
        until(() -> rows.size() > 0 && ((ListRow) rows.get(0)).getAdapter().size() > 0);
        AnimeListData card = (AnimeListData) ((ListRow) rows.get(0)).getAdapter().get(0);
        Event favorite = new Event(Static.EVENT_FAVORITE_CHANGE);
        favorite.extras.putLongArray("anime_sn", new long[] {card.animeSn});
        favorite.extras.putBoolean("favorite", true);
        // Each check follows its post with no looper run, so the subscriber must update the card
        // during post itself.
        EventBus.getDefault().post(favorite);
        assertTrue(card.favorite);
        // The clear event names no anime, yet it must take favorite off this card.
        EventBus.getDefault().post(new Event(Static.EVENT_FAVORITE_CLEAR));
        assertFalse(card.favorite);
        search.pause().stop().destroy();
    }

    /** The login dialog the drawer's 登入 opens for a guest. */
    View loginDialog() throws InterruptedException {
        click("登入");
        View login = ((TVLoginFragment) activity.getSupportFragmentManager().findFragmentByTag(TVLoginFragment.TAG)).requireView();
        // The login dialog is found by its fragment tag and counts as loaded once its QR text
        // shows.
        until(() -> login.findViewById(R.id.qr_code_text_view).getVisibility() == View.VISIBLE);
        return login;
    }

    @Test
    public void logInWithAccountAndPassword() throws Exception {
        View login = loginDialog();
        ((TextView) login.findViewById(R.id.user_id_view)).setText(TestServer.USER);
        ((TextView) login.findViewById(R.id.password_view)).setText(TestServer.USER_PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        until(BahamutAccount.getInstance(activity)::isLogged);
        assertTrue(await("測試員").contains("測試員"));
    }

    @Test
    public void logInByTheQrCodeAPhoneScansAndApproves() throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) loginDialog().findViewById(R.id.qr_code_view)).getDrawable()).getBitmap();
        // The pixels are copied into an ARGB int array, the input RGBLuminanceSource takes, and
        // ZXing's QR reader decodes the link the code holds.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        OkHttpClient phone = new OkHttpClient();
        // A separate client acts as the phone: it logs in as the VIP, then authorizes the token
        // from the link with that session's cookies.
        List<String> cookies = phone.newCall(new Request.Builder().url("https://api.lanvotix.com.tw/mobile_app/user/v4/do_login.php?uid="
                + TestServer.VIP + "&passwd=" + TestServer.VIP_PASSWORD).build()).execute().headers("Set-Cookie");
        // Each Set-Cookie value is cut at its first ';' to its name=value pair, and the pairs are
        // joined with "; " as a Cookie header expects.
        phone.newCall(new Request.Builder().url("https://api.lanvotix.com.tw/user/v1/link_login_authorize.php?token=" + Uri.parse(link).getQueryParameter("token"))
                .header("Cookie", cookies.stream().map(c -> c.split(";")[0]).collect(Collectors.joining("; "))).build()).execute().close();
        // The TV side learns of the approval on its own; the test only waits for the login and the
        // VIP's name on screen.
        until(BahamutAccount.getInstance(activity)::isLogged);
        assertTrue(await("會員大大").contains("會員大大"));
    }

    @Test
    public void atTheEndThePlayerAsksForABreakThenPlaysTheNextEpisode() throws Exception {
        click("星空下的約定");
        click("更多集數");
        click("1");
        openPlayer();
        // Twelve fast-forward key downs move playback toward the end; only down events are sent.
        for (int i = 0; i < 12; i++) shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        until(() -> texts().contains("已連續播放多集，要繼續播放下一集嗎？"));
        // Confirming starts the next episode, sn 1002 after the 1001 chosen above.
        click("確定");
        Intent next = shadowOf(shown).getNextStartedActivity();
        assertEquals(TVPlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002L, next.getLongExtra("sn", 0));
    }

    @Test
    public void playerDrawsDanmakuAtTheRefreshRateChosenInSettings() throws Exception {
        click("設定");
        click("彈幕更新率：");
        click("50Hz");
        click("首頁");
        playFromDetail("星空下的約定");
        // The 50 Hz choice is stored as a frame period: 1000 ms / 50 = 20 ms.
        assertEquals(20, new ViewModelProvider((TVPlaybackActivity) shown).get(DanmakuViewModel.class).getDanmakuContext().frameUpdateRate);
    }

    private View viewWith(String text, int flags) {
        ArrayList<View> out = new ArrayList<>();
        shown.getWindow().getDecorView().findViewsWithText(out, text, flags);
        // Gives the first match; with no match, get(0) throws.
        return out.get(0);
    }

    /** Shows the player's controls with the remote's menu key and clicks the control with the label. */
    private void control(String label) throws InterruptedException {
        // The menu key shows the controls, whose labels are matched on content description.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        run(1000);
        viewWith(label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        run(1000);
    }

    @Test
    public void theControlsSpeedOverlaySetsThePlaybackSpeed() throws Exception {
        PlayerManager player = playFromDetail("星空下的約定");
        control("速度");
        ((View) viewWith("1.5x", View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();
        run(1000);
        assertEquals(1.5f, player.getTvPlayer().getPlaybackParameters().speed, 0);
    }

    @Test
    public void theControlsEpisodeOverlayStartsTheChosenEpisode() throws Exception {
        playFromDetail("星空下的約定");
        control("選集");
        View item = viewWith("第 1 集", View.FIND_VIEWS_WITH_TEXT);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        // The intent is read from the player activity, which starts the next episode, not from the
        // home screen.
        Intent next = shadowOf(shown).getNextStartedActivity();
        assertEquals(TVPlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001L, next.getLongExtra("sn", 0));
    }
}
