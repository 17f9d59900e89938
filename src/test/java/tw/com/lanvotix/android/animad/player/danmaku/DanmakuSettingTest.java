/*
 * Checks that turning scrolling danmaku off in the default preferences keeps them out of the drawn
 * view while fixed ones still draw. Two comments are parsed through DanmakuViewModel, prepared
 * into an AnimadDanmakuView, run for one second of looper time and drawn once, while the callback
 * records each text it reports as shown.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DanmakuSettingTest {

    @Test
    public void scrollingDanmakuTurnedOffAreNotShownAndFixedOnesAre() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the setting is already stored when the view model
        // below is created from the same application.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("scroll_danmaku_visibility", false).commit();
        DanmakuViewModel viewModel = new DanmakuViewModel(app);
        // Both entries share time 5 and differ only in position: 0 for the one the test expects to
        // stay hidden, 1 for the top one expected to draw.
        JsonArray danmu = JsonParser.parseString("["
                + "{\"text\":\"捲動\",\"color\":\"#FFFFFF\",\"size\":1,\"position\":0,\"time\":5,\"sn\":1,\"userid\":\"a\"},"
                + "{\"text\":\"頂端\",\"color\":\"#FF0026\",\"size\":1,\"position\":1,\"time\":5,\"sn\":2,\"userid\":\"b\"}]").getAsJsonArray();

        AnimadDanmakuView view = new AnimadDanmakuView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> shown = new ArrayList<>();
        view.setCallback(new AnimadDanmakuDrawHandler.Callback() {
            public void prepared() {}
            public void updateTimer(DanmakuTimer timer) {}
            public void danmakuShown(BaseDanmaku danmaku) { shown.add(danmaku.text.toString()); }
            public void drawingFinished() {}
        });
        view.prepare(viewModel.createDanmakuParser(danmu), viewModel.getDanmakuContext());
        // Idling lets the preparation posted to the main looper finish before start is called.
        shadowOf(Looper.getMainLooper()).idle();
        view.start(0);
        // The view gets the same 800 by 450 size as the bitmap it is drawn into, so comments have
        // an area to be placed in.
        view.layout(0, 0, 800, 450);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.draw(new Canvas(Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888)));

        // The list holds every text danmakuShown reported, in order, so a scrolling comment that
        // was drawn would make it differ.
        assertEquals(List.of("頂端"), shown);
    }
}
