package stubserver;

import static org.junit.Assert.assertTrue;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Smoke test of the stand-in server itself: drop it once app job tests cover the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerSmokeTest {
    @Test
    public void loginThroughAHostNameOfTheCode() throws Exception {
        TestServer.reset();
        Request request = new Request.Builder().url("https://api.portal.example/mobile_app/user/v4/do_login.php")
                .post(new FormBody.Builder().add("uid", TestServer.USER).add("passwd", TestServer.USER_PASSWORD).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"userid\":\"tester\""));
            assertTrue(response.headers("Set-Cookie").stream().anyMatch(c -> c.startsWith("BAHARUNE=")));
        }
    }
}
