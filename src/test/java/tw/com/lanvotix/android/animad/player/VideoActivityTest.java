package tw.com.lanvotix.android.animad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.media3.session.MediaSessionService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.sql.HistoryTable;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

/** The player's jobs through VideoActivity, started as the app's cards start it (an Intent with sn), against the stand-in server. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, PlaybackService.class);
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void logIn(String id, String password) throws InterruptedException {
        BahamutAccount account = BahamutAccount.getInstance(app);
        account.getNormalLoginHandler().start(id, password, null);
        await(account::isLogged);
    }

    private ActivityController<VideoActivity> open(long sn) {
        return Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("sn", sn)).setup();
    }

    /** Opens the episode and taps play on the cover, as the user does. */
    private ActivityController<VideoActivity> play(long sn) throws InterruptedException {
        ActivityController<VideoActivity> page = open(sn);
        VideoViewModel video = new ViewModelProvider(page.get()).get(VideoViewModel.class);
        await(() -> video.getVideoData() != null);
        ((View) page.get().findViewById(R.id.cover_image).getParent()).performClick();
        return page;
    }

    private static void tap(ActivityController<VideoActivity> page, int id) throws InterruptedException {
        await(() -> page.get().findViewById(id) != null && page.get().findViewById(id).isShown());
        page.get().findViewById(id).performClick();
    }

    @Test
    public void aFreeEpisodePlaysTheServersStreamAndSavesItsProgress() throws Exception {
        logIn(TestServer.USER, TestServer.USER_PASSWORD);
        ActivityController<VideoActivity> page = play(1001);
        tap(page, R.id.agree_button);
        tap(page, R.id.rewarded_video_tutorial_play_button);
        PlayerManager player = new ViewModelProvider(page.get()).get(VideoViewModel.class).getPlayerManager();
        await(() -> player.getMediaItem() != null && player.isPlaying());
        assertTrue(player.getMediaItem().mediaId.endsWith("/stubhls/1001/playlist.m3u8"));

        page.pause();
        long[] history = HistoryTable.get(SqliteHelper.getInstance(app), 1001);
        assertNotNull(history);
        assertTrue(history[1] > 0);
    }
}
