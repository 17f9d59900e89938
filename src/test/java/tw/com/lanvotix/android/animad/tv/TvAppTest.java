package tw.com.lanvotix.android.animad.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;

import kotlinx.coroutines.flow.StateFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.TestServer;
import tw.com.lanvotix.android.animad.AppTestRunner;
import tw.com.lanvotix.android.animad.LauncherActivity;
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHomeScreenUiModel;
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState;
import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvHomeViewModel;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

/** The TV app as LauncherActivity starts it on a Leanback device, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvAppTest {

    private TVAnimadComposeActivity activity;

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
        activity = Robolectric.buildActivity(TVAnimadComposeActivity.class, home).setup().get();
        run(3000);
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

    @Test
    public void homeRowsComeFromTheServer() {
        Object model = ((StateFlow<?>) vm(TvHomeViewModel.class).getUiState().getValue().getModel()).getValue();
        TvHomeScreenUiModel home = (TvHomeScreenUiModel) ((RequestState.Success<?>) model).getValue();
        assertTrue(home.toString(), home.toString().contains("星空下的約定"));
    }
}
