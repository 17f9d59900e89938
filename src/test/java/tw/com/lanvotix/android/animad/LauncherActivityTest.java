/*
 * Checks which screen the launcher forwards to on a fresh start: the phone home screen by default,
 * and the TV home screen when the UI mode is television or when a stored preference marks the
 * device as a TV. Before each test the device check's static flag and the stored preference are
 * cleared, so the launcher decides anew.
 */
package tw.com.lanvotix.android.animad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import stubserver.TestServer;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

@RunWith(AppTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void newProcess() throws Exception {
        TestServer.start();
        // DeviceHelper keeps its answer in a static flag that outlives a test in this JVM; setting
        // it to false makes the next launch check the device again.
        java.lang.reflect.Field checked = DeviceHelper.class.getDeclaredField("isDeviceTypeChecked");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("prefs_is_tv_device").commit();
    }

    /**
     * Runs the launcher through create, start and resume, then returns the class name of the first
     * activity it started.
     */
    private String launchedActivity() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void phoneGoesToAnimadActivity() {
        assertEquals(AnimadActivity.class.getName(), launchedActivity());
    }

    @Test
    public void tvUiModeGoesToTvHome() {
        UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals(TVAnimadComposeActivity.class.getName(), launchedActivity());
    }

    @Test
    public void storedTvSettingGoesToTvHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The UI mode stays at its default here, so only the stored preference can route to the TV
        // home.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefs_is_tv_device", true).commit();
        assertEquals(TVAnimadComposeActivity.class.getName(), launchedActivity());
    }
}
