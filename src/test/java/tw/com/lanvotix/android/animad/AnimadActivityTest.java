package tw.com.lanvotix.android.animad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestServer;
import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.repository.SearchRepository;
import tw.com.lanvotix.android.animad.viewModel.SearchViewModel;

/** The phone home and its tabs, started as LauncherActivity starts them, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnimadActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private AnimadActivity home;
    static android.app.Activity dbg;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        ShadowChoreographer.setPaused(true);
    }

    /** Each test is a new process: the singletons of the app and of Glide go with it. */
    @After
    public void endProcess() throws Exception {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clear(BahamutAccount.class, "bahamut", null);
        clear(SearchRepository.class, "instance", null);
        clear(com.bumptech.glide.request.target.ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    private static void clear(Class<?> holder, String name, Object value) throws Exception {
        java.lang.reflect.Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void launchHome() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = open(Robolectric.buildActivity(AnimadActivity.class, intent));
        dbg = home;
    }

    private <T extends android.app.Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private static void logIn() throws Exception {
        BahamutAccount account = BahamutAccount.getInstance(RuntimeEnvironment.getApplication());
        account.getNormalLoginHandler().start(TestServer.USER, TestServer.USER_PASSWORD, null);
        await(account::isLogged);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (!done.getAsBoolean()) System.out.println("DEBUG-SCREEN\n" + composeText(dbg.getWindow().getDecorView()));
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts the Compose screens under the view show (their semantics). */
    static String composeText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof RootForTest) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) view).getSemanticsOwner(), false, false)) {
                for (Map.Entry<?, ?> entry : node.getConfig()) sb.append(entry.getValue()).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(composeText(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void homeShowsTheBottomNavigationAndTheServersCatalogue() throws Exception {
        launchHome();
        AHBottomNavigation navigation = home.findViewById(R.id.bottom_navigation);
        assertTrue(navigation.getViewAtPosition(3) != null && navigation.getViewAtPosition(4) == null);
        assertEquals(0, navigation.getCurrentItem());
        View content = home.findViewById(R.id.content);
        await(() -> composeText(content).contains("星空下的約定"));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(IndexFragment.TAG).isVisible());
    }

    @Test
    public void searchFindsTheMatchingTitleAndKeepsTheKeywordUntilCleared() throws Exception {
        logIn();
        Intent query = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchManager.QUERY, "星空");
        SearchActivity page = open(Robolectric.buildActivity(SearchActivity.class, query));
        SearchViewModel search = new ViewModelProvider(page).get(SearchViewModel.class);
        await(() -> !search.getSearchResultList().isEmpty());
        List<ScoreAnimeListData> found = search.getSearchResultList();
        assertEquals(1, found.size());
        assertEquals("星空下的約定", ((AnimeListData) found.get(0)).title);

        launchHome();
        shadowOf(home).clickMenuItem(R.id.action_search);
        await(() -> home.findViewById(R.id.recent_search_recycler_view) != null);
        RecyclerView recent = home.findViewById(R.id.recent_search_recycler_view);
        await(() -> recent.getAdapter().getItemCount() == 1 && recent.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.clear_recent_search_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> recent.getAdapter().getItemCount() == 0);
    }
}
