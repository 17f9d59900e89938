package tw.com.lanvotix.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.TestServer;

/** The account jobs through the library's own screens and handlers, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {
    private BahamutAccount account;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        BahamutAccount.bahamut = null;
        account = BahamutAccount.getInstance(RuntimeEnvironment.getApplication());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void type(MultiLoginActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsIn() throws Exception {
        MultiLoginActivity page = Robolectric.buildActivity(MultiLoginActivity.class).setup().get();
        type(page, R.id.account, TestServer.USER);
        type(page, R.id.password, "wrong");
        page.findViewById(R.id.action).performClick();
        TextView error = page.findViewById(R.id.errorHint);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("帳號或密碼錯誤", error.getText().toString());
        assertFalse(account.isLogged());

        type(page, R.id.password, TestServer.USER_PASSWORD);
        page.findViewById(R.id.action).performClick();
        await(page::isFinishing);
        assertTrue(account.isLogged());
        assertEquals(TestServer.USER, account.getUserId());
    }
}
