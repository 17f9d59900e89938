/*
 * Checks how DeviceHelper.isTVDevice decides under Robolectric. A leanback feature must make it
 * answer true and store true under "prefs_is_tv_device", while a stored false must win over a
 * television UI mode. Before each test, a static DeviceHelper flag is reset by reflection so state
 * from an earlier call does not carry into the next test.
 */
package tw.com.lanvotix.android.animad.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceHelperTest {

    @Before
    public void newProcess() throws Exception {
        // Renaming this private field makes getDeclaredField throw NoSuchFieldException, which
        // fails every test here.
        java.lang.reflect.Field checked = DeviceHelper.class.getDeclaredField("isDeviceTypeChecked");
        checked.setAccessible(true);
        // The null target works only because the field is static.
        checked.setBoolean(null, false);
    }

    @Test
    public void leanbackDeviceIsTvAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        assertTrue(DeviceHelper.isTVDevice(app));
        // With the default false, this passes only if isTVDevice really wrote true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("prefs_is_tv_device", false));
    }

    @Test
    public void storedPhoneSettingWinsOverTvUiMode() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the stored false is in place before isTVDevice reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefs_is_tv_device", false).commit();
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // The false answer shows that the stored preference is consulted ahead of the television
        // UI mode set just above.
        assertFalse(DeviceHelper.isTVDevice(app));
    }
}
