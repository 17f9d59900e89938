/*
 * Drives VideoActivity, PortraitVideoActivity and DanmakuFilterActivity under Robolectric against
 * TestServer with the same taps, list layouts and dialog buttons a user would use. setUp starts
 * the server and binds PlaybackService in-process; a test then logs in, opens a page through a
 * chain of helpers (open, loaded, play, playing, playAsVip) and waits with await, which advances
 * the main looper and sleeps so network threads can answer. Comment, reply and danmaku helpers
 * locate rows by their text and act on them. newProcess tears down the page, the service and all
 * stored state after each test so the next one starts from nothing.
 */
package tw.com.lanvotix.android.animad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.preference.PreferenceManager;
import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AgeAuthFragment;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.DanmakuFilterActivity;
import tw.com.lanvotix.android.animad.DanmakuReportFragment;
import tw.com.lanvotix.android.animad.EpisodeAdapter;
import tw.com.lanvotix.android.animad.EpisodeFragment;
import tw.com.lanvotix.android.animad.PlaybackSettingFragment;
import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.ProcessState;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.ReportFragment;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.VideoCommentAdapter;
import tw.com.lanvotix.android.animad.VideoCommentDetailAdapter;
import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.VideoCommentFragment;
import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.DanmakuData;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.player.danmaku.AnimadDanmakuContext;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListBottomSheet;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuListViewModel;
import tw.com.lanvotix.android.animad.player.danmaku.DanmakuViewModel;
import tw.com.lanvotix.android.animad.player.portrait.PlaybackSettingSlidingSheet;
import tw.com.lanvotix.android.animad.sql.HistoryTable;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

/**
 * The player's jobs through VideoActivity, started as the app's cards start it (an Intent with sn), and the danmaku
 * filter screen as Settings starts it, against the stand-in server.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {
    /**
     * The application every intent, preference and shadow lookup is made against.
     */
    private Application app;
    /**
     * The service controller is kept so newProcess can destroy it and the notification test can
     * replay intents into it with startCommand.
     */
    private ServiceController<PlaybackService> service;
    /**
     * The VideoActivity currently open; open() stores it here, and close(), commentMenu and tests
     * that call page.get() read it. Locals named page in several tests shadow this field but refer
     * to the same controller, because open assigns both.
     */
    private ActivityController<VideoActivity> page;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, PlaybackService.class);
        // The created service's binder is registered for its component, so the player page's bind
        // reaches this instance rather than a system-started one.
        service = Robolectric.buildService(PlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)));
    }

    /** Each test starts the app as a fresh install would: no player left running, no singletons (history DB included), preferences or cookies, Glide's view tag unused. */
    @After
    public void newProcess() throws Exception {
        // The page is finished and destroyed before the service, so the player page is torn down
        // while its session's service still exists.
        close();
        service.destroy();
        CookieManager.getInstance().removeAllCookies(null);
        // commit() writes synchronously, so the next test's setUp already sees empty preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        ProcessState.forget();
    }

    /** The user leaves the player page. */
    private void close() {
        // Nothing to do when no page was opened or it was already closed.
        if (page != null) {
            // finish() comes first so the activity is finishing when destroy() drives it through
            // pause, stop and destroy.
            page.get().finish();
            page.destroy();
            // Cleared so a second close() from newProcess does not destroy the same controller
            // twice.
            page = null;
        }
    }

    /**
     * Network answers arrive on background threads while the UI runs on the paused main looper, so
     * each pass idles 200 ms of looper time and then sleeps 20 ms of real time. The deadline is 60
     * s of wall-clock time, not looper time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // The condition is checked once more, so a condition met on the final pass still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private void logIn(String id, String password) throws InterruptedException {
        BahamutAccount account = BahamutAccount.getInstance(app);
        // The third argument is passed as null; the wait ends when the account reports itself
        // logged in.
        account.getNormalLoginHandler().start(id, password, null);
        await(account::isLogged);
    }

    private ActivityController<VideoActivity> open(long sn) {
        // The sn extra is a long, as the cards send it; setup() takes the page through create,
        // start and resume. The controller is also stored in the page field.
        return page = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("sn", sn)).setup();
    }

    /** Waits until the opened player page shows its episode's data. */
    private static <A extends FragmentActivity> ActivityController<A> loaded(ActivityController<A> page) throws InterruptedException {
        // An activity-scoped provider returns the same VideoViewModel instance the page uses, so
        // its video data can be polled here.
        VideoViewModel video = new ViewModelProvider(page.get()).get(VideoViewModel.class);
        await(() -> video.getVideoData() != null);
        // The cover's parent is the container that also holds the progress view; loading is
        // treated as done once that progress view is gone.
        View cover = (View) page.get().findViewById(R.id.cover_image).getParent();
        await(() -> cover.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        return page;
    }

    /** Opens the episode and taps play on the cover, as the user does. */
    private ActivityController<VideoActivity> play(long sn) throws InterruptedException {
        ActivityController<VideoActivity> page = loaded(open(sn));
        ((View) page.get().findViewById(R.id.cover_image).getParent()).performClick();
        return page;
    }

    private static void tap(ActivityController<? extends FragmentActivity> page, int id) throws InterruptedException {
        // Waits until the view both exists and is shown with all its ancestors visible, since
        // several buttons are inflated or revealed only after a server answer.
        await(() -> page.get().findViewById(id) != null && page.get().findViewById(id).isShown());
        page.get().findViewById(id).performClick();
    }

    @Test
    public void aFreeEpisodePlaysTheServersStreamAndSavesItsProgress() throws Exception {
        // A free member, so the age notice and the rewarded-ad tutorial appear before playback.
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        ActivityController<VideoActivity> page = play(1001);
        tap(page, R.id.agree_button);
        tap(page, R.id.rewarded_video_tutorial_play_button);
        // the server's own ad, first in the ad order, plays before the episode
        await(() -> page.get().findViewById(R.id.danmaku_list_button) != null);
        // The PlayerManager comes from the page's own VideoViewModel, so its media item and state
        // are the ones on screen.
        PlayerManager player = new ViewModelProvider(page.get()).get(VideoViewModel.class).getPlayerManager();
        await(() -> player.getMediaItem() != null && player.getPlaybackState() == Player.STATE_READY);
        assertTrue(player.getMediaItem().mediaId.endsWith("/stubhls/1001/playlist.m3u8"));
        View video = page.get().findViewById(R.id.video_view);
        // The portrait player is 16:9 with integer division: for example, a width of 1080 gives
        // 9720 / 16 = 607.
        assertEquals(video.getWidth() * 9 / 16, video.getHeight());

        // Pausing the page is the step after which the history row is read; the test expects the
        // second value in that row to be positive.
        page.pause();
        long[] history = HistoryTable.get(SqliteHelper.getInstance(app), 1001);
        assertNotNull(history);
        assertTrue(history[1] > 0);
    }

    @Test
    public void aVipOnlyEpisodeShowsAFreeMemberTheVipNoticeThatLeadsToPayment() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        ActivityController<VideoActivity> page = play(1012);
        tap(page, R.id.vip_payment_button);
        // getNextStartedActivity consumes the recorded intent, so each started activity is checked
        // only once.
        assertEquals(IapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a1080pEpisodeShowsAFreeMemberTheVipNoticeForTheLockedResolution() throws Exception {
        // Landscape qualifiers select the full-screen player layout.
        RuntimeEnvironment.setQualifiers("+land");
        // A member who has paged through the landscape player's tutorial before.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_player_tutorial_2", false).commit();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        ActivityController<VideoActivity> page = play(1002);
        tap(page, R.id.agree_button);
        tap(page, R.id.rewarded_video_tutorial_play_button);
        // the server's own ad, first in the ad order, plays before the episode
        await(() -> page.get().findViewById(R.id.danmaku_list_button) != null);
        PlayerManager player = new ViewModelProvider(page.get()).get(VideoViewModel.class).getPlayerManager();
        await(() -> player.getMediaItem() != null && player.getPlaybackState() == Player.STATE_READY);
        // In landscape the video view takes the whole window height.
        assertEquals(page.get().getWindow().getDecorView().getHeight(), page.get().findViewById(R.id.video_view).getHeight());
        // the video's surface and the danmaku over it are on the screen
        assertTrue(page.get().findViewById(R.id.surface_view).getGlobalVisibleRect(new Rect()));
        assertTrue(page.get().findViewById(R.id.danmaku_view).getGlobalVisibleRect(new Rect()));
        // the danmaku list button doesn't look like the danmaku toggle; the mute button names its action
        assertFalse(((BitmapDrawable) ((ImageView) page.get().findViewById(R.id.toggle_danmaku_button)).getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) ((ImageView) page.get().findViewById(R.id.danmaku_list_button)).getDrawable()).getBitmap()));
        assertEquals("封鎖", ((TextView) page.get().findViewById(R.id.mute_danmaku_button)).getText().toString());
        ViewGroup resolutions = page.get().findViewById(R.id.resolution_list);
        // Waits for more than one resolution row; the last row is the locked one checked below.
        await(() -> resolutions.getChildCount() > 1);
        page.get().findViewById(R.id.resolution_button).performClick();
        // The last resolution row is the one expected to carry the VIP label for a free member.
        View locked = resolutions.getChildAt(resolutions.getChildCount() - 1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.vip_label).getVisibility());
        locked.performClick();
        assertEquals(app.getString(R.string.dialog_message_resolution_restriction), dialogMessage());
    }

    /** Google Play services (and so the Cast framework) can't run here: the cast button finds no device, as with none nearby. */
    @Test
    public void theCastButtonSaysWhenNoCastDeviceIsFound() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        VideoActivity video = loaded(open(1001)).get();
        // The first toast appears while the page loads, before any tap, because the cast framework
        // cannot start here.
        assertEquals(app.getString(R.string.cast_play_service_version_too_old), ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.init_cast_button_layout).performClick();
        assertEquals(app.getString(R.string.cast_device_not_connected), ShadowToast.getTextOfLatestToast());
    }

    /** Plays as the VIP (no ads) until the player has the stream and the anime controller is up. */
    private ActivityController<VideoActivity> playAsVip(long sn) throws Exception {
        // A VIP account, so playing() needs only the age notice and no ad step.
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        return playing(sn);
    }

    private ActivityController<VideoActivity> playing(long sn) throws Exception {
        // Unlike the free-member tests, no rewarded-ad tutorial is tapped.
        ActivityController<VideoActivity> page = play(sn);
        tap(page, R.id.agree_button);
        PlayerManager player = new ViewModelProvider(page.get()).get(VideoViewModel.class).getPlayerManager();
        // Waits only for a media item, not for the ready state.
        await(() -> player.getMediaItem() != null);
        return page;
    }

    private static String danmakuAtServer(long sn) throws Exception {
        // A separate OkHttpClient reads the server's danmaku for the episode directly, bypassing
        // the app; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.lanvotix.com.tw/anime/v1/danmu.php?videoSn=" + sn).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void aDanmakuIsSentAndAnEmptyOneIsNot() throws Exception {
        ActivityController<VideoActivity> page = playAsVip(1001);
        // Snapshot of the server's danmaku body, compared as a whole string after the empty send.
        String before = danmakuAtServer(1001);
        EditText input = page.get().findViewById(R.id.danmaku_edit_text);
        page.get().findViewById(R.id.send_danmaku_button).performClick();
        // Sending with the empty field must leave the server's body exactly unchanged.
        assertEquals(before, danmakuAtServer(1001));

        input.setText("好看的一集");
        page.get().findViewById(R.id.send_danmaku_button).performClick();
        // The cleared input is the signal that the send finished; only then is the server read
        // again.
        await(() -> input.getText().length() == 0);
        // The JSON is searched for the text as a quoted field value.
        assertTrue(danmakuAtServer(1001).contains("\"text\":\"好看的一集\""));
    }

    @Test
    public void aFilterKeywordIsAddedAndDeletedFromTheSettingsFilterScreen() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        DanmakuFilterActivity filter = Robolectric.buildActivity(DanmakuFilterActivity.class,
                new Intent(app, DanmakuFilterActivity.class)).setup().get();
        RecyclerView keywords = filter.findViewById(R.id.danmaku_filter_keywords_recycler_view);
        // The switch turning on marks the screen as loaded from the server, after which the
        // keyword field is used.
        await(((CompoundButton) filter.findViewById(R.id.danmaku_filter_enable_switch))::isChecked);
        ((EditText) filter.findViewById(R.id.danmaku_filter_keyword_edittext)).setText("劇透");
        filter.findViewById(R.id.danmaku_filter_add_button).performClick();
        await(() -> keywords.getAdapter().getItemCount() == 1);

        // A RecyclerView creates no child rows until it is measured and laid out; measure(0, 0)
        // passes UNSPECIFIED specs, and the 1000 by 1000 layout gives the rows room, so the delete
        // button can be found.
        keywords.measure(0, 0);
        keywords.layout(0, 0, 1000, 1000);
        keywords.findViewById(R.id.keyword_delete).performClick();
        await(() -> keywords.getAdapter().getItemCount() == 0);
        filter.finish();
    }

    @Test
    public void theFilterScreenIsLeftBeforeAnAddedKeywordIsAnswered() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        ActivityController<DanmakuFilterActivity> filter = Robolectric.buildActivity(DanmakuFilterActivity.class,
                new Intent(app, DanmakuFilterActivity.class)).setup();
        // The view model is fetched before the screen is destroyed, so the test keeps a reference
        // to it after the page is gone.
        DanmakuListViewModel list = new ViewModelProvider(filter.get()).get(DanmakuListViewModel.class);
        await(((CompoundButton) filter.get().findViewById(R.id.danmaku_filter_enable_switch))::isChecked);
        ((EditText) filter.get().findViewById(R.id.danmaku_filter_keyword_edittext)).setText("劇透");
        filter.get().findViewById(R.id.danmaku_filter_add_button).performClick();
        // The screen is finished and destroyed right after the add tap, before the server can
        // answer.
        filter.get().finish();
        filter.destroy();
        // Passes once the view model's API flag turns true after the page has been destroyed.
        await(list::getApiEnabled);
    }

    /** Opens the episode's comment sheet from "more", as the user does, once it lists the seed comments. */
    private View commentSheet(long sn) throws InterruptedException {
        VideoActivity video = open(sn).get();
        View more = video.findViewById(R.id.more_comments_button);
        await(more::isShown);
        // "More" opens the sheet, or retries the top comment when that fetch failed, as a user taps it again.
        await(() -> video.getSupportFragmentManager().findFragmentByTag(VideoCommentFragment.TAG) != null || !more.performClick());
        View sheet = video.getSupportFragmentManager().findFragmentByTag(VideoCommentFragment.TAG).requireView();
        RecyclerView comments = sheet.findViewById(R.id.recycler_view);
        // At least two rows, the count of seed comments the tests rely on.
        await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 2);
        return sheet;
    }

    /** Lays the list out and returns its row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // The tall 5000-pixel layout lets more rows bind, so rows further down the list can be
        // found by text.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewsWithText matches rendered text or content description, case-insensitively
            // and by containment; the first row with any match is returned.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        // Fails the test rather than returning null when no laid-out row shows the text.
        throw new AssertionError("no row shows " + text);
    }

    private static CommentData comment(RecyclerView list, String text) {
        // Matches the adapter's data by exact content, not by what is laid out; a null result is
        // how the delete test proves removal.
        for (CommentData c : ((VideoCommentAdapter) list.getAdapter()).getCommentData()) if (text.equals(c.content)) return c;
        return null;
    }

    @Test
    public void theEpisodesCommentsAreReadAndANewOneIsPosted() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        View sheet = commentSheet(1001);
        RecyclerView comments = sheet.findViewById(R.id.recycler_view);
        // The count before posting; the new comment must add exactly one row.
        int read = comments.getAdapter().getItemCount();

        ((EditText) sheet.findViewById(R.id.comment_edit_text)).setText("期待下一集");
        sheet.findViewById(R.id.send_button).performClick();
        await(() -> comments.getAdapter().getItemCount() == read + 1);
    }

    /** A user who turned system animations off: Lottie ends each loading loop as it starts, and no end comes for a hide to wait for. */
    @Test
    public void withAnimationsOffTheLoadingViewHidesOnceTheCommentsLoadAndAPostIsHandled() throws Exception {
        // Set before login and before the page opens, so the scale is zero when the sheet's
        // loading animation starts.
        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        View sheet = commentSheet(1001);
        // After the comments load the loading view must not remain shown.
        assertFalse(sheet.findViewById(R.id.loading_view).isShown());
        RecyclerView comments = sheet.findViewById(R.id.recycler_view);
        int read = comments.getAdapter().getItemCount();
        ((EditText) sheet.findViewById(R.id.comment_edit_text)).setText("動畫關了也能留言");
        sheet.findViewById(R.id.send_button).performClick();
        // A handled post both adds one row and enables the send button again.
        await(() -> comments.getAdapter().getItemCount() == read + 1 && sheet.findViewById(R.id.send_button).isEnabled());
    }

    @Test
    public void aCommentIsPostedWithAPickedImage() throws Exception {
        // The server's state is reset before logging in.
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        View sheet = commentSheet(1001);
        RecyclerView comments = sheet.findViewById(R.id.recycler_view);
        sheet.findViewById(R.id.add_image_button).performClick();
        // The add-image button first shows a dialog; its positive button leads to the picker.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // page is the field that commentSheet's open() set, so the picker launch is looked for on
        // the open player page.
        await(() -> shadowOf(page.get()).peekNextStartedActivityForResult() != null);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 64 by 64 PNG is written to the cache directory to serve as the picked file.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result is delivered with RESULT_OK and the file's Uri, matched to the
        // intent that requested it.
        shadowOf(page.get()).receiveResult(shadowOf(page.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> sheet.findViewById(R.id.comment_preview_image_group).getVisibility() == View.VISIBLE);

        ((EditText) sheet.findViewById(R.id.comment_edit_text)).setText("截圖");
        sheet.findViewById(R.id.send_button).performClick();
        // The first call guards against a null before the second reads the comment's images.
        await(() -> comment(comments, "截圖") != null && !comment(comments, "截圖").images.isEmpty());
    }

    @Test
    public void commentsAreSortedNewestFirstFromTheSortMenu() throws Exception {
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        View sheet = commentSheet(1001);
        RecyclerView comments = sheet.findViewById(R.id.recycler_view);
        // Before sorting, the first seed comment is at the top of the list.
        assertEquals("第一集就很精彩！", ((VideoCommentAdapter) comments.getAdapter()).getCommentData().get(0).content);
        sheet.findViewById(R.id.sort_button).performClick();
        // The sort menu opens in a popup window, found through the application's latest popup
        // window.
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        // Row 1 of the sort menu is the newest-first choice this test picks.
        menu.getChildAt(1).findViewById(R.id.item_view).performClick();
        await(() -> comments.getAdapter().getItemCount() >= 2
                && "作畫很用心".equals(((VideoCommentAdapter) comments.getAdapter()).getCommentData().get(0).content));
    }

    @Test
    public void aCommentIsUnlikedAndLikedAgain() throws Exception {
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        RecyclerView comments = commentSheet(1001).findViewById(R.id.recycler_view);
        CommentData liked = comment(comments, "第一集就很精彩！");
        // The seed comment starts liked, so the first tap lowers the count by one and the second
        // restores it.
        int likes = liked.likeCount;
        row(comments, "第一集就很精彩！").findViewById(R.id.like_view).performClick();
        await(() -> comment(comments, "第一集就很精彩！").likeCount == likes - 1);
        // The row is looked up again because the list may rebind its views after the first like.
        row(comments, "第一集就很精彩！").findViewById(R.id.like_view).performClick();
        await(() -> comment(comments, "第一集就很精彩！").likeCount == likes);
    }

    /** Picks the only item of a comment's "more" menu and confirms it. */
    private void commentMenu(RecyclerView comments, String text) throws InterruptedException {
        row(comments, text).findViewById(R.id.menu_button).performClick();
        FragmentActivity activity = page.get();
        // The menu opens as a bottom sheet list found by its tag on the player page's fragment
        // manager.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(SimpleBottomSheetList.TAG) != null);
        RecyclerView items = activity.getSupportFragmentManager().findFragmentByTag(SimpleBottomSheetList.TAG).requireView().findViewById(R.id.recycler_view);
        // Waits for exactly one item; a different count means a different menu was opened.
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        // The single item is tapped; any confirmation dialog it opens is left to the caller.
        items.getChildAt(0).performClick();
    }

    @Test
    public void anOwnCommentIsDeleted() throws Exception {
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        RecyclerView comments = commentSheet(1001).findViewById(R.id.recycler_view);
        // The test treats this seed comment as the user's own, so its only menu item is delete.
        commentMenu(comments, "作畫很用心");
        assertEquals(app.getString(R.string.dialog_message_delete_comment), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The comment disappearing from the adapter data proves the deletion.
        await(() -> comment(comments, "作畫很用心") == null);
    }

    @Test
    public void anotherUsersCommentIsReportedWithAReason() throws Exception {
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        // Another user's comment, whose only menu item opens the report screen.
        commentMenu(commentSheet(1001).findViewById(R.id.recycler_view), "第一集就很精彩！");
        await(() -> page.get().getSupportFragmentManager().findFragmentByTag(ReportFragment.TAG) != null);
        View report = ((ReportFragment) page.get().getSupportFragmentManager().findFragmentByTag(ReportFragment.TAG)).requireView();
        RecyclerView reasons = report.findViewById(R.id.report_reason_recycler_view);
        await(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() > 0);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 1000);
        // The first reason is picked before confirming.
        reasons.getChildAt(0).performClick();
        report.findViewById(R.id.report_confirm_button).performClick();
        await(() -> app.getString(R.string.comment_accuse_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentsRepliesAreShownAndAReplyIsPosted() throws Exception {
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        RecyclerView comments = commentSheet(1001).findViewById(R.id.recycler_view);
        row(comments, "第一集就很精彩！").findViewById(R.id.reply_button).performClick();
        await(() -> page.get().getSupportFragmentManager().findFragmentByTag(VideoCommentDetailFragment.TAG) != null);
        View detail = page.get().getSupportFragmentManager().findFragmentByTag(VideoCommentDetailFragment.TAG).requireView();
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        await(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() >= 2);
        int shown = replies.getAdapter().getItemCount();
        ((EditText) detail.findViewById(R.id.comment_edit_text)).append("我也是");
        detail.findViewById(R.id.send_button).performClick();
        await(() -> replies.getAdapter().getItemCount() == shown + 1);
    }

    @Test
    public void anImageRemovedFromAReplyIsNotPostedWithIt() throws Exception {
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        RecyclerView comments = commentSheet(1001).findViewById(R.id.recycler_view);
        row(comments, "第一集就很精彩！").findViewById(R.id.reply_button).performClick();
        await(() -> page.get().getSupportFragmentManager().findFragmentByTag(VideoCommentDetailFragment.TAG) != null);
        View detail = page.get().getSupportFragmentManager().findFragmentByTag(VideoCommentDetailFragment.TAG).requireView();
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        await(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() >= 2);
        int shown = replies.getAdapter().getItemCount();
        detail.findViewById(R.id.add_image_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(page.get()).peekNextStartedActivityForResult() != null);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page.get()).receiveResult(shadowOf(page.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> detail.findViewById(R.id.comment_preview_image_group).getVisibility() == View.VISIBLE);

        // The picked image is removed before typing and sending.
        detail.findViewById(R.id.remove_preview_image_button).performClick();
        ((EditText) detail.findViewById(R.id.comment_edit_text)).append("不附圖了");
        detail.findViewById(R.id.send_button).performClick();
        await(() -> replies.getAdapter().getItemCount() == shown + 1);
        // The new reply is the last item, at the old count's index, and it must carry no image.
        assertTrue(((VideoCommentDetailAdapter) replies.getAdapter()).getCommentData().get(shown).images.isEmpty());
    }

    @Test
    public void aStarRatingIsEditedAndThenDeleted() throws Exception {
        ShadowChoreographer.setPaused(true);
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        VideoActivity video = loaded(open(1001)).get();
        RatingBar stars = video.findViewById(R.id.star_view);
        // Each rating is applied as a user drag would deliver it, by calling onRatingChanged with
        // fromUser true. The bar being enabled again is taken as the end of the previous request,
        // so 4 is sent and answered before 1.
        for (int rating : new int[]{4, 1}) {
            stars.setRating(rating);
            video.onRatingChanged(stars, rating, true);
            await(stars::isEnabled);
        }
        assertEquals(1, stars.getRating(), 0);
        // Rating 0 deletes the rating; a confirmation toast is expected.
        stars.setRating(0);
        video.onRatingChanged(stars, 0, true);
        await(() -> app.getString(R.string.anime_rating_deleted).equals(ShadowToast.getTextOfLatestToast()));
        // The deleted page is destroyed directly; open() below replaces the page field with the
        // new page.
        page.destroy();

        VideoActivity again = loaded(open(1001)).get();
        // On the reopened page a new rating offers to add the anime to favourites.
        again.onRatingChanged(again.findViewById(R.id.star_view), 3, true);
        assertEquals(app.getString(R.string.dialog_message_add_to_favourite), dialogMessage());
    }

    private static String dialogMessage() throws InterruptedException {
        // Waits for a showing dialog and reads the platform's standard message view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void blockedEpisodesShowTheNoticeOfTheirTokenAnswer() throws Exception {
        ShadowChoreographer.setPaused(true);
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        // Each sn here is an episode the test server answers with a different block.
        play(1031);
        assertEquals(app.getString(R.string.dialog_message_ip_forbidden), dialogMessage());
        page.destroy();

        ActivityController<VideoActivity> adult = play(1022);
        tap(adult, R.id.age_auth_button);
        await(() -> adult.get().getSupportFragmentManager().findFragmentByTag(AgeAuthFragment.TAG) != null);
        adult.destroy();

        // An episode that is both VIP-only and age-restricted, whose notice must end with the
        // combined suffix.
        ActivityController<VideoActivity> vipAdult = play(1051);
        await(() -> vipAdult.get().findViewById(R.id.vip_only_and_age_auth_notice) != null);
        TextView notice = vipAdult.get().findViewById(R.id.vip_only_and_age_auth_notice);
        assertTrue(notice.getText().toString().endsWith(app.getString(R.string.player_controller_vip_only_and_age_auth_notice_vip_and_age_auth_suffix)));
    }

    @Test
    public void aStarRatingIsPostedAndOffersToSubscribe() throws Exception {
        ShadowChoreographer.setPaused(true);
        TestServer.reset();
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        VideoActivity video = loaded(open(1001)).get();
        RatingBar stars = video.findViewById(R.id.star_view);
        stars.setRating(4);
        video.onRatingChanged(stars, 4, true);
        // A first rating offers subscription through a dialog.
        assertEquals(app.getString(R.string.dialog_message_add_to_favourite), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View fab = video.findViewById(R.id.subscribe_fab);
        // The subscribe button's tint switches to the subscribed colour once the subscription
        // succeeds.
        await(() -> fab.getBackgroundTintList().getDefaultColor() == app.getColor(R.color.fab_subscribed_background_color));
        page.destroy();

        // The rating on a reopened page comes from the server, so the wait is for it to reach 4.
        RatingBar saved = open(1001).get().findViewById(R.id.star_view);
        await(() -> saved.getRating() == 4);
    }

    /** The stand-in marks no episode of a free anime current: the list has no current holder, not the last one laid out. */
    @Test
    public void anEpisodeListWithNoEpisodeMarkedCurrentHasNoCurrentHolder() throws Exception {
        VideoActivity video = loaded(open(1001)).get();
        // A one-element array lets the lambda store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            // Searches every fragment for an EpisodeFragment whose root view is the episode list.
            for (Fragment f : video.getSupportFragmentManager().getFragments()) if (f instanceof EpisodeFragment && f.getView() != null) list[0] = (RecyclerView) f.getView();
            return list[0] != null && list[0].getAdapter().getItemCount() == 3;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1000, 1000);
        // All three episodes are laid out, yet none is marked current.
        assertEquals(3, list[0].getChildCount());
        assertNull(((EpisodeAdapter) list[0].getAdapter()).getCurrentEpisodeHolder());
    }

    @Test
    public void aPortraitEpisodeOpensAndPlaysInThePortraitPlayer() throws Exception {
        ShadowChoreographer.setPaused(true);
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        open(1044);
        // A portrait episode makes VideoActivity finish itself and start the portrait player.
        await(() -> page.get().isFinishing());
        // The portrait page is built from the intent VideoActivity started, so it gets the same
        // extras.
        ActivityController<PortraitVideoActivity> portrait = loaded(Robolectric.buildActivity(PortraitVideoActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup());
        ((View) portrait.get().findViewById(R.id.cover_image).getParent()).performClick();
        tap(portrait, R.id.agree_button);
        PlayerManager player = new ViewModelProvider(portrait.get()).get(VideoViewModel.class).getPlayerManager();
        await(() -> player.getMediaItem() != null && player.getPlaybackState() == Player.STATE_READY);
        assertTrue(player.getMediaItem().mediaId.endsWith("/stubhls/1044/playlist.m3u8"));
        // Turning to landscape must make the portrait player's video fill the window height.
        RuntimeEnvironment.setQualifiers("+land");
        portrait.configurationChange(app.getResources().getConfiguration());
        // Half a second of looper time lets the configuration change settle before the view is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Rect shown = new Rect();
        portrait.get().findViewById(R.id.video_view).getGlobalVisibleRect(shown);
        assertEquals(portrait.get().getWindow().getDecorView().getHeight(), shown.height());
        // The portrait page is not stored in the page field, so it is destroyed here.
        portrait.destroy();
    }

    /** Plays as the VIP and opens the danmaku sheet from the controls once its list shows the episode's danmaku. */
    private View danmakuSheet() throws Exception {
        ActivityController<VideoActivity> page = playAsVip(1001);
        DanmakuViewModel danmaku = new ViewModelProvider(page.get()).get(DanmakuViewModel.class);
        // Waits until the episode's three danmaku are loaded before opening the sheet.
        await(() -> danmaku.getDanmakuList() != null && danmaku.getDanmakuList().size() == 3);
        await(() -> page.get().findViewById(R.id.danmaku_list_button) != null);
        page.get().findViewById(R.id.danmaku_list_button).performClick();
        await(() -> page.get().getSupportFragmentManager().findFragmentByTag(DanmakuListBottomSheet.TAG) != null);
        View sheet = page.get().getSupportFragmentManager().findFragmentByTag(DanmakuListBottomSheet.TAG).requireView();
        // The instanceof check also guards against the list not being inflated yet.
        await(() -> sheet.findViewById(R.id.recycler_view) instanceof RecyclerView
                && ((RecyclerView) sheet.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        return sheet;
    }

    /** Picks a menu item of the listed danmaku with the given text and confirms it. */
    private ActivityController<VideoActivity> danmakuMenu(String text, int item) throws Exception {
        RecyclerView list = danmakuSheet().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row whose text contains the string is clicked, not only the first.
            if (((TextView) list.getChildAt(i).findViewById(R.id.danmaku_text)).getText().toString().contains(text)) list.getChildAt(i).performClick();
        }
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        // The item index selects report or mute from the danmaku's popup menu.
        menu.getChildAt(item).findViewById(R.id.item_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returns the page field that playAsVip's open() set.
        return page;
    }

    @Test
    public void aDanmakuIsReportedFromTheDanmakuList() throws Exception {
        TestServer.reset();
        danmakuMenu("開場曲好聽", DanmakuReportFragment.PopupMenuItems.INDEX_REPORT_DANMAKU);
        await(() -> app.getString(R.string.danmaku_report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMutedUsersDanmakuAreNoLongerShown() throws Exception {
        TestServer.reset();
        DanmakuViewModel danmaku = new ViewModelProvider(danmakuMenu("開場曲好聽", DanmakuReportFragment.PopupMenuItems.INDEX_MUTE_DANMAKU).get())
                .get(DanmakuViewModel.class);
        await(() -> app.getString(R.string.danmaku_mute_success).equals(ShadowToast.getTextOfLatestToast()));
        // Muting the sender drops one of the three danmaku.
        await(() -> danmaku.getDanmakuList().size() == 2);
    }

    @Test
    public void theDanmakuSettingsTakeEffectInThePlayer() throws Exception {
        TestServer.reset();
        View sheet = danmakuSheet();
        ((ViewPager2) sheet.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        await(() -> sheet.findViewById(R.id.scroll_danmaku_button) != null);
        sheet.findViewById(R.id.scroll_danmaku_button).performClick();
        ((SeekBar) sheet.findViewById(R.id.transparency_seek_bar)).setProgress(40);
        ((SeekBar) sheet.findViewById(R.id.danmaku_size_seek_bar)).setProgress(0);
        sheet.findViewById(R.id.danmaku_source_tw_checkbox).performClick();

        DanmakuViewModel danmaku = new ViewModelProvider(page.get()).get(DanmakuViewModel.class);
        AnimadDanmakuContext context = danmaku.getDanmakuContext();
        assertFalse(context.isVisible(BaseDanmaku.TYPE_SCROLL_RL));
        assertEquals(0.4f, context.transparency, 0.01f);
        assertTrue(context.scaleTextSize < 1f);
        // Unchecking the source checkbox leaves one danmaku, and checking it again brings back all
        // three.
        await(() -> danmaku.getDanmakuList().size() == 1 && "劇透禁止".equals(danmaku.getDanmakuList().get(0).content));
        sheet.findViewById(R.id.danmaku_source_tw_checkbox).performClick();
        await(() -> danmaku.getDanmakuList().size() == 3);
    }

    /** The full-screen player's settings panel, once closed, leaves none of its pages with the player page. */
    @Test
    public void theSettingsPanelTakesItsPageAlongWhenClosed() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        // Skips the landscape tutorial so the controls are reachable.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_player_tutorial_2", false).commit();
        ActivityController<VideoActivity> page = playAsVip(1001);
        await(() -> page.get().findViewById(R.id.setting_button) != null);
        page.get().findViewById(R.id.setting_button).performClick();
        await(() -> page.get().getSupportFragmentManager().findFragmentByTag(PlaybackSettingSlidingSheet.TAG) != null);
        View sheet = page.get().getSupportFragmentManager().findFragmentByTag(PlaybackSettingSlidingSheet.TAG).requireView();
        await(() -> sheet.findViewById(R.id.ui_lock_switch) != null);
        sheet.findViewById(R.id.close_button).performClick();
        await(() -> page.get().getSupportFragmentManager().findFragmentByTag(PlaybackSettingSlidingSheet.TAG) == null);
        // getFragments lists only the activity's own fragment manager, where no settings page may
        // remain.
        assertTrue(page.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PlaybackSettingFragment));
    }

    @Test
    public void theMediaNotificationsButtonsPauseAndSkipToTheNextEpisode() throws Exception {
        PlayerManager player = new ViewModelProvider(playAsVip(1001).get()).get(VideoViewModel.class).getPlayerManager();
        await(player::isPlaying);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, the media one, is expected.
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification media = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Notification.CATEGORY_TRANSPORT, media.category);
        // The saved intent behind notification action 1 is replayed into the service as a start
        // command, as the system would on a tap; the test treats action 1 as pause.
        service.withIntent(shadowOf(media.actions[1].actionIntent).getSavedIntent()).startCommand(0, 1);
        await(() -> !player.isPlaying());
        // Action 2 is treated as next episode, which starts the player page with the next sn.
        service.withIntent(shadowOf(media.actions[2].actionIntent).getSavedIntent()).startCommand(0, 2);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(1002, shadowOf(app).getNextStartedActivity().getLongExtra("sn", 0));
    }

    /** The danmaku the player shows for the episode. */
    private List<String> shownDanmaku(long sn) throws Exception {
        // playing() does not log in; the caller must already have logged in.
        DanmakuViewModel danmaku = new ViewModelProvider(playing(sn).get()).get(DanmakuViewModel.class);
        await(() -> danmaku.getDanmakuList() != null && !danmaku.getDanmakuList().isEmpty());
        List<String> shown = new ArrayList<>();
        for (DanmakuData d : danmaku.getDanmakuList()) shown.add(d.content);
        // The page is closed so the next call opens a new page with the current filter settings.
        close();
        return shown;
    }

    @Test
    public void theKeywordFilterHidesMatchingDanmakuWhileItIsOn() throws Exception {
        ShadowChoreographer.setPaused(true);
        TestServer.reset();
        logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        DanmakuFilterActivity filter = Robolectric.buildActivity(DanmakuFilterActivity.class,
                new Intent(app, DanmakuFilterActivity.class)).setup().get();
        CompoundButton on = filter.findViewById(R.id.danmaku_filter_enable_switch);
        await(on::isChecked);
        ((EditText) filter.findViewById(R.id.danmaku_filter_keyword_edittext)).setText("劇透");
        filter.findViewById(R.id.danmaku_filter_add_button).performClick();
        RecyclerView keywords = filter.findViewById(R.id.danmaku_filter_keywords_recycler_view);
        await(() -> keywords.getAdapter().getItemCount() == 1);
        // The filter screen stays open while the player pages are opened and closed.
        assertFalse(shownDanmaku(1001).contains("劇透禁止"));

        // Turning the switch off must make the keyword match show again.
        on.performClick();
        assertTrue(shownDanmaku(1001).contains("劇透禁止"));
        filter.finish();
    }

    @Test
    public void theNextEpisodeIsOfferedAtTheEndAndStartsFromTheBreakNotice() throws Exception {
        ActivityController<VideoActivity> page = playAsVip(1001);
        // The continue button on the break notice starts the next episode immediately.
        tap(page, R.id.player_auto_play_next_break_continue_button);
        // Both texts must have their %d placeholders filled with numbers.
        assertFalse(((TextView) page.get().findViewById(R.id.player_auto_play_next_break_title)).getText().toString().contains("%d"));
        assertFalse(((TextView) page.get().findViewById(R.id.player_auto_play_next_countdown_text)).getText().toString().contains("%d"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(1002, next.getLongExtra("sn", 0));
        assertTrue(next.getBooleanExtra("from_auto_play", false));
    }

    /** The user leaves an episode that auto-play opened before its delayed start runs. */
    @Test
    public void anAutoPlayedEpisodeLeftAtOnceDoesNotStartLater() throws Exception {
        // The page is opened as auto-play opens it, with from_auto_play set and no login.
        page = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)
                .putExtra("sn", 1001L).putExtra("from_auto_play", true)).setup();
        VideoViewModel video = new ViewModelProvider(page.get()).get(VideoViewModel.class);
        await(() -> video.getVideoData() != null);
        // Gives the page a short time before the user leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        close();
        // There is no assertion: the test passes if running the looper for a second after closing
        // throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anEpisodeResumesFromItsLocalHistoryRow() throws Exception {
        // A local history row is inserted before the page opens; 4000 is the position the test
        // checks.
        HistoryTable.insert(SqliteHelper.getInstance(app), 1001, 4000, 1440000);
        PlayerManager player = new ViewModelProvider(playAsVip(1001).get()).get(VideoViewModel.class).getPlayerManager();
        await(() -> player.getPlaybackState() == Player.STATE_READY);
        // Resuming must start at or after the stored position.
        assertTrue(player.getCurrentPosition() >= 4000);
    }
}
