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
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.LauncherActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.player.PlaybackService;
import tw.com.lanvotix.android.animad.player.PlayerManager;
import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackActivity;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSearchViewModel;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

/** The TV app as LauncherActivity starts it on a Leanback device, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvAppTest {

    private TVAnimadComposeActivity activity;
    private ActivityController<TVAnimadComposeActivity> controller;
    private Activity shown;

    @Before
    public void startTv() throws Exception {
        TestServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field checked = DeviceHelper.class.getDeclaredField("isDeviceTypeChecked");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("prefs_is_tv_device").commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(TVAnimadComposeActivity.class.getName(), home.getComponent().getClassName());
        controller = Robolectric.buildActivity(TVAnimadComposeActivity.class, home).setup();
        activity = controller.get();
        shown = activity;
        Dialog announce = ShadowDialog.getLatestDialog();
        if (announce != null && announce.isShowing()) announce.onBackPressed();
        await("星空下的約定");
    }

    /** The app ends as its process would: the screen is closed and the process-wide account dropped. */
    @After
    public void endProcess() throws Exception {
        controller.pause().stop().destroy();
        run(500);
        dropAccount();
    }

    /** The first test starts as a new process too, whatever ran before in this JVM. */
    @BeforeClass
    public static void dropAccount() throws Exception {
        java.lang.reflect.Field account = BahamutAccount.class.getDeclaredField("bahamut");
        account.setAccessible(true);
        account.set(null, null);
    }

    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    <T extends ViewModel> T vm(Class<T> type) {
        return new ViewModelProvider(activity).get(type);
    }

    private List<SemanticsNode> nodes() {
        List<SemanticsNode> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) find(d.getWindow().getDecorView(), out);
        find(shown.getWindow().getDecorView(), out);
        return out;
    }

    private static void find(View v, List<SemanticsNode> out) {
        if (v instanceof ViewRootForTest) {
            ((ViewRootForTest) v).measureAndLayoutForTest();
            walk(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }

    private static void walk(SemanticsNode n, List<SemanticsNode> out) {
        out.add(n);
        for (SemanticsNode c : n.getChildren()) walk(c, out);
    }

    private static List<String> textOf(SemanticsNode n) {
        List<String> out = new ArrayList<>();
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
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    /** Runs the app until a text shows (up to 20 s); gives the texts on screen. */
    List<String> await(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !texts().contains(text); i++) run(100);
        return texts();
    }

    /** Clicks the clickable that holds the text (in a dialog first), or else the nearest one beside it (a card's title),
     *  once the screen, which await first lays out, has started its effects. */
    void click(String text) throws InterruptedException {
        await(text);
        run(300);
        SemanticsNode n = nodes().stream().filter(it -> textOf(it).contains(text)).findFirst().get();
        AccessibilityAction<Function0<Boolean>> click;
        while ((click = clickIn(n)) == null) n = n.getParent();
        click.getAction().invoke();
        run(1000);
    }

    private static AccessibilityAction<Function0<Boolean>> clickIn(SemanticsNode n) {
        List<SemanticsNode> all = new ArrayList<>();
        walk(n, all);
        for (SemanticsNode c : all) {
            AccessibilityAction<Function0<Boolean>> a = SemanticsConfigurationKt.getOrNull(c.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            if (a != null) return a;
        }
        return null;
    }

    /** Logs in with account and password, as TVLoginFragment does through the account library. */
    void logIn(String id, String password) throws InterruptedException {
        BahamutAccount account = BahamutAccount.getInstance(activity);
        account.getNormalLoginHandler().start(id, password, null);
        until(account::isLogged);
        run(2000);
    }

    /** Focuses the text field, presses the remote's centre key to edit, types and confirms. */
    void type(String text) throws InterruptedException {
        SemanticsNode field = nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText())).findFirst().get();
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getRequestFocus()).getAction().invoke();
        run(500);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        run(500);
        field = nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText())).findFirst().get();
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, List.of()));
        run(200);
        SemanticsConfigurationKt.getOrNull(field.getConfig(), SemanticsActions.INSTANCE.getOnImeAction()).getAction().invoke();
        run(2000);
    }

    @Test
    public void homeShowsDrawerAndServerRows() throws Exception {
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("首頁", "所有動畫", "本季新番", "星空下的約定", "熱門動畫", "魔法料理學園")));
    }

    @Test
    public void detailPageListsEpisodesAndRelatedAndPlaysTheChosenOne() throws Exception {
        click("星空下的約定");
        List<String> texts = await("播放");
        assertTrue(texts.toString(), texts.containsAll(List.of("少年與少女在星空下立下約定。", "訂閱", "相關作品", "異國戰記")));
        click("更多集數");
        assertTrue(texts().containsAll(List.of("1", "2", "3")));
        click("1");
        click("播放");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1001L, play.getLongExtra("sn", 0));
    }

    @Test
    public void playerGetsTheEpisodesStreamAfterRatingAndAdWait() throws Exception {
        click("星空下的約定");
        click("播放");
        ComponentName component = new ComponentName(activity, PlaybackService.class);
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)));
        shown = Robolectric.buildActivity(TVPlaybackActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        PlayerManager player = new ViewModelProvider((TVPlaybackActivity) shown).get(VideoViewModel.class).getPlayerManager();
        await("同意");
        until(player::isReady);
        click("同意");
        shown.findViewById(R.id.rewarded_video_tutorial_play_button).performClick();
        until(() -> player.getMediaItem() != null && player.getTvPlayer().getPlaybackState() == Player.STATE_READY);
        assertTrue(player.getMediaItem().mediaId.endsWith("/stubhls/1003/playlist.m3u8"));
    }

    @Test
    public void searchFindsByKeywordKeepsItAsRecentAndClears() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        click("搜尋");
        type("料理");
        List<String> texts = await("魔法料理學園");
        assertTrue(texts.toString(), texts.containsAll(List.of("最近搜尋", "料理", "魔法料理學園")));
        assertFalse(texts.contains("星空下的約定"));
        click("清除");
        assertFalse(texts().contains("最近搜尋"));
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
        assertTrue(sorted.toString(), sorted.indexOf("鋼鐵少女隊") < sorted.indexOf("限界紀元"));
        click("分類篩選");
        click("美食");
        ShadowDialog.getLatestDialog().onBackPressed();
        run(2000);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("魔法料理學園", "深夜食堂物語")));
        assertFalse(texts.contains("星空下的約定"));
    }

    @Test
    public void settingsStoreAutoPlayNextAndCompatMode() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        click("設定");
        click("自動播放下一集：");
        click("關閉");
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
        click("登出");
        assertFalse(BahamutAccount.getInstance(activity).isLogged());
    }
}
