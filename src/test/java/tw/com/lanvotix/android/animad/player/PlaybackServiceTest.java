/*
 * Plays an HLS playlist from the test server end to end through PlaybackService's media session
 * under Robolectric. The test resets the account singleton and builds the account core itself,
 * binds the created service in-process, connects a MediaController, then sets the playlist as the
 * media ID and prepares and plays. waitFor keeps both the main looper and background threads
 * moving between steps, because connecting and buffering finish asynchronously.
 */
package tw.com.lanvotix.android.animad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.account.BahamutCore;
import tw.com.lanvotix.android.animad.account.AnimadApiCore;
import tw.com.lanvotix.android.animad.account.AnimadCookieStore;

/**
 * A plain Application is configured, so the test builds the account core by hand below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackServiceTest {

    /**
     * Polls up to 300 times; each pass runs main-looper tasks due within 50 ms and sleeps 20 ms
     * for background threads. It never fails on its own: after about 15 s of looper time it
     * returns and the assertions report the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void theServersHlsStreamPlaysThroughTheAppsHttpClient() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static account field by reflection so no instance from an earlier test is
        // reused, then builds the core with one cookie store shared by the API core and the
        // account core.
        Field instance = BahamutAccount.class.getDeclaredField("bahamut");
        instance.setAccessible(true);
        instance.set(null, null);
        AnimadCookieStore cookieStore = new AnimadCookieStore(app);
        BahamutCore.newInstance(app, new AnimadApiCore(app, cookieStore), cookieStore);

        ComponentName component = new ComponentName(app, PlaybackService.class);
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        // Registers the service's binder for this component, so the controller's bind connects to
        // it in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)));

        ListenableFuture<MediaController> future = new MediaController.Builder(app, new SessionToken(app, component)).buildAsync();
        waitFor(future::isDone);
        MediaController controller = future.get();
        // Only the media ID is set, and it holds the playlist URL on the test server.
        controller.setMediaItem(new MediaItem.Builder().setMediaId("https://api.streaming-service.example/stubhls/1001/playlist.m3u8").build());
        controller.prepare();
        controller.play();
        waitFor(controller::isPlaying);

        assertEquals(Player.STATE_READY, controller.getPlaybackState());
        assertTrue(controller.isPlaying());
    }
}
