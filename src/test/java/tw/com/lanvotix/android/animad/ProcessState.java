package tw.com.lanvotix.android.animad;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import com.bumptech.glide.request.target.ViewTarget;

import kotlin.coroutines.ContinuationInterceptor;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

/**
 * What the app keeps only as long as its process: the singletons (account, repositories, history database, view-model
 * factory), Glide's view tag and the device check. Tests of one class share a JVM; each drops this so the next test's
 * app starts as a new process does.
 */
public final class ProcessState {
    private static final String SINGLETONS = "androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory tw.com.lanvotix.android.account.BahamutAccount"
            + (" iap.MemberRepository sql.SqliteHelper player.AdTimer player.danmaku.DanmakuRepository party.repository.PartyRepository"
            + " party.repository.PartyChatRepository party.repository.PartyChatDanmakuRepository party.repository.PartyVideoDanmakuRepository"
            + (" ConstantRepository AcgQuizRepository VideoRepository FavouriteRepositoryCompat CommentRepository EpisodeRepository"
            + " NotificationRepository MemberRepository AdRepository SearchRepository SeasonInfoRepository HistoryRepositoryCompat"
            + " ProfileRepository ReportRepository IndexRepository AnimeListRepositoryCompat AniChannelRepository").replace(" ", " repository."))
            .replace(" ", " tw.com.lanvotix.android.animad.");

    private ProcessState() {
    }

    public static void forget() throws Exception {
        for (String name : SINGLETONS.split(" ")) {
            Class<?> holder = Class.forName(name);
            for (Field field : holder.getDeclaredFields()) {
                if (field.getType() == holder && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        set(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        set(DeviceHelper.class, "isDeviceTypeChecked", false);
        // Compose's main-thread dispatcher outlives the test's main looper: a dispatch it had scheduled there is gone.
        Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        for (String flag : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
            Field field = AndroidUiDispatcher.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(dispatcher, false);
        }
    }

    private static void set(Class<?> holder, String name, Object value) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
