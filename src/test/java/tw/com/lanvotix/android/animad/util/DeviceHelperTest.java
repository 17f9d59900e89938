package tw.com.lanvotix.android.animad.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceHelperTest {

    @Test
    public void leanbackDeviceIsTvAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        assertTrue(DeviceHelper.isTVDevice(app));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("prefs_is_tv_device", false));
    }
}
