/*
 * Drives the settings screens reached from the home menu, and the player's playback sheet, from
 * end to end. Each test checks that a choice lands where it should: in a stored preference, in the
 * server's member record, or in a started activity and the URL it loads. Every test borrows one
 * AnimadActivityTest instance for login, launching the home and tracking screens through its
 * settingsPage, home and screens fields, so its setUp runs before each test and its endProcess
 * after. Robolectric records a started intent instead of starting the activity. Each test
 * therefore reads the next started intent off the current screen and builds that activity itself
 * with app.open.
 */
package tw.com.lanvotix.android.animad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.lanvotix.android.animad.AnimadActivityTest.await;
import static tw.com.lanvotix.android.animad.AnimadActivityTest.awaitText;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.animad.player.portrait.PlaybackSettingSlidingSheet;

/** The settings pages the home menu opens, against the stand-in server; the home itself is AnimadActivityTest's. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnimadSettingsTest {
    /**
     * A plain instance, not a JUnit rule, so its lifecycle runs only through the two delegating
     * methods below.
     */
    private final AnimadActivityTest app = new AnimadActivityTest();

    @Before
    public void setUp() throws Exception {
        app.setUp();
    }

    /**
     * JUnit runs this even after a failed test, so the helper's teardown always follows its setup.
     */
    @After
    public void endProcess() throws Exception {
        app.endProcess();
    }

    /**
     * Returns the root view of the dialog fragment shown on the settings page under the given tag,
     * waiting until the fragment is both added and inflated. Finding the fragment alone is not
     * enough, because a newly added DialogFragment has no view until its creation runs on the
     * looper.
     */
    private View dialog(String tag) throws InterruptedException {
        await(() -> app.settingsPage.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) app.settingsPage.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) app.settingsPage.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void ageAuthShowsTheGrantAndItsGuideLeadsToTheIssueReport() throws Exception {
        // The test depends on this account's state for the granted text it waits for below.
        AnimadActivityTest.logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        app.launchHome();
        app.tapSetting("prefs_age_authentication");
        awaitText(app.settingsPage.getWindow().getDecorView(), app.home.getString(R.string.prefs_age_authentication_granted));
        // The first clickable span in the info text is the guide link, and clicking the span
        // directly avoids locating its position on screen.
        TextView guide = dialog(AgeAuthFragment.TAG).findViewById(R.id.age_auth_info);
        ((Spanned) guide.getText()).getSpans(0, guide.length(), ClickableSpan.class)[0].onClick(guide);
        Intent report = shadowOf(app.settingsPage).getNextStartedActivity();
        assertEquals(IssueReportActivity.class.getName(), report.getComponent().getClassName());
        // Only the prefix is compared, because the appinfo value that follows carries the app's
        // details.
        assertTrue(report.getStringExtra("url").startsWith("https://user.site.example/help/tellus.php?c1=7&m=T&appinfo="));
    }

    @Test
    public void issueReportOpensTheSupportFormWithTheAppsDetails() throws Exception {
        app.launchHome();
        app.tapSetting("prefs_issue_report");
        // webPage builds the activity from the started intent and returns its WebView, whose last
        // loaded URL is the support form address.
        String form = shadowOf(app.webPage(shadowOf(app.settingsPage).getNextStartedActivity())).getLastLoadedUrl();
        // The message argument prints the whole URL on failure, and the brace right after appinfo=
        // expects a JSON object.
        assertTrue(form, form.startsWith(Static.URL_ISSUE_REPORT + "&appinfo={"));
        assertTrue(form, form.contains("\"ver\":\"1.19.0.2\""));
    }

    @Test
    public void notificationSourceChosenInSettingsIsStoredOnTheServer() throws Exception {
        AnimadActivityTest.logIn();
        app.launchHome();
        // tapSetting returns the tapped preference, which is kept so its summary can be watched
        // after the choice.
        Preference source = app.tapSetting("prefs_notification_source");
        dialog(NotificationSourceSettingFragment.TAG).findViewById(R.id.notification_source_hk).performClick();
        String hk = app.home.getString(R.string.notification_source_hk);
        // String.valueOf turns a not-yet-set summary into "null" instead of throwing, so the wait
        // simply continues.
        await(() -> hk.equals(String.valueOf(source.getSummary())));
        AtomicReference<JsonObject> member = new AtomicReference<>();
        // Reads the member record back through the same account session, which shows the choice
        // was stored on the server and not only locally.
        BahamutAccount.getInstance(app.home).get("https://api.videosite.example/mobile_app/anime/v1/vip_info.php", new RequestParams(),
                AnimadActivityTest.handler(member));
        // The reference lets the reply callback hand its result out of the lambda, and a null
        // value means no reply has arrived yet.
        await(() -> member.get() != null);
        assertEquals("HK", member.get().get("notifyingGeo").getAsString());
    }

    @Test
    public void accountSettingsLeadToTheDeletePageWhichClosesOnReturningHome() throws Exception {
        AnimadActivityTest.logIn();
        app.launchHome();
        app.tapSetting("prefs_account_setting");
        // Account settings arrive as an intent from the settings page, so the activity is built
        // here from that intent.
        AccountSettingActivity account = app.open(Robolectric.buildActivity(AccountSettingActivity.class,
                shadowOf(app.settingsPage).getNextStartedActivity()));
        ((PreferenceFragmentCompat) account.getSupportFragmentManager().findFragmentByTag(AccountSettingFragment.TAG))
                .findPreference("prefs_account_delete").performClick();
        WebView page = app.webPage(shadowOf(account).getNextStartedActivity());
        assertEquals(Static.URL_ACCOUNT_DELETE, shadowOf(page).getLastLoadedUrl());
        // A true return means the client takes over the navigation to the portal address; the page
        // is expected to close itself on that, as the next assertion checks.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.portal.example/"));
        assertTrue(((AccountDeleteActivity) page.getContext()).isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    public void playbackSettingsFromThePlayerAreStored() throws Exception {
        AnimadActivityTest.bindPlayer();
        AnimadActivityTest.logIn(TestServer.VIP, TestServer.VIP_PASSWORD);
        VideoActivity video = app.open(Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("sn", 1001L)));
        View cover = (View) video.findViewById(R.id.cover_image).getParent();
        await(() -> cover.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        cover.performClick();
        // Each button shows only after the previous click, so each one is awaited before it is
        // clicked: the agree button first, then the settings button.
        for (int button : new int[] {R.id.agree_button, R.id.setting_button}) {
            await(() -> video.findViewById(button) != null && video.findViewById(button).isShown());
            video.findViewById(button).performClick();
        }
        // Unpausing the Choreographer lets frames run, so the sliding sheet can be shown and laid
        // out.
        ShadowChoreographer.setPaused(false);
        await(() -> {
            DialogFragment sheet = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag(PlaybackSettingSlidingSheet.TAG);
            return sheet != null && sheet.getView() != null && sheet.getView().findViewById(R.id.auto_play_next_switch) != null;
        });
        View sheet = ((DialogFragment) video.getSupportFragmentManager().findFragmentByTag(PlaybackSettingSlidingSheet.TAG)).getView();
        CompoundButton autoPlayNext = sheet.findViewById(R.id.auto_play_next_switch);
        assertTrue(autoPlayNext.isChecked());
        autoPlayNext.performClick();
        ((CompoundButton) sheet.findViewById(R.id.ui_lock_switch)).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(video);
        // Each default is the opposite of the expected value, so a missing key fails the check:
        // auto-play must be stored as false and the UI lock as true.
        assertTrue(!prefs.getBoolean("prefs_enable_auto_play_next", true) && prefs.getBoolean("prefs_enable_playback_ui_lock", false));
    }

    @Test
    public void darkModeIsStoredAndTheAppRestartsDark() throws Exception {
        app.launchHome();
        shadowOf(app.home).clickMenuItem(R.id.action_setting);
        app.settingsPage = app.open(Robolectric.buildActivity(SettingActivity.class, shadowOf(app.home).getNextStartedActivity()));
        // AppCompat recreates the live screens, and Robolectric's recreate needs a drawn frame, which the home's endless
        // animations would never let end: the home goes as the restart below would take it.
        app.screens.remove(0).pause().stop().destroy();
        // Frames run only while the night-mode tap is handled, and they are paused again
        // afterwards.
        ShadowChoreographer.setPaused(false);
        app.tap("prefs_night_mode");
        AnimadActivityTest.pass(5);
        ShadowChoreographer.setPaused(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app.home).getBoolean("prefs_night_mode", false));
        // The app-wide default night mode has switched, so any activity built from now on starts
        // dark.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent restart = shadowOf(app.settingsPage).getNextStartedActivity();
        assertEquals(AnimadActivity.class.getName(), restart.getComponent().getClassName());
        AnimadActivity restarted = app.open(Robolectric.buildActivity(AnimadActivity.class, restart));
        // uiMode holds both type and night bits, and masking with UI_MODE_NIGHT_MASK keeps only
        // the night bits for the comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, restarted.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
