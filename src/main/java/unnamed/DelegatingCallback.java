package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;

import androidx.compose.runtime.State;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;

import com.bumptech.glide.ListPreloader;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.search.SearchBar;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.unity3d.services.core.webview.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.tasks.TasksKt;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smack.util.Predicate;
import org.jivesoftware.smackx.softwareinfo.form.SoftwareInfoForm;
import org.jivesoftware.smackx.stanza_content_encryption.element.TimestampAffixElement;
import org.jivesoftware.smackx.usertune.element.UserTuneElement;

import tw.com.lanvotix.android.account.SocialLoginHandler;
import tw.com.lanvotix.android.animad.VideoCommentDetailAdapter;
import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;
import tw.com.lanvotix.android.animad.tv.compose.util.TvGlidePreloaderKt;
import tw.com.lanvotix.android.animad.tv.ui.TVAnimadActivity;
import tw.com.lanvotix.android.animad.tv.ui.TVCustomBrowseFrameLayout;
import tw.com.lanvotix.android.animad.tv.ui.TVParentModeSettingFragment;
import tw.com.lanvotix.android.animad.tv.ui.TVRefreshRateSettingFragment;
import tw.com.lanvotix.android.animad.tv.ui.TVSettingFragment;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

/**
 * One object serves many single-method interfaces. Methods with a switch use kind to choose a
 * branch; the others ignore kind and cast target to one fixed type, so a target of the wrong type
 * fails with ClassCastException only when that method is called.
 */
public final class DelegatingCallback implements Deferred.DeferredHandler, EqualsUtil.EqualsComperator, ReadOnlyProperty, InsetsListener,
        ReorderingBufferQueue.OutputConsumer, Continuation, ListenerSet.IterationFinishedEvent, Predicate, Consumer,
        TouchExplorationListener, TVCustomBrowseFrameLayout.OnFocusSearchListener, SimpleApiCallback,
        TVRefreshRateSettingFragment.OnDanmakuRefreshRateChangeListener, OnCompleteListener,
        ListPreloader.PreloadSizeProvider, TransactionTask, EventListener.Factory, VideoCommentDetailAdapter.OnItemTouchListener {
    public final int kind;
    public final Object target;

    /**
     * obj is the target each method casts; i is stored as kind and is never changed afterwards.
     */
    public DelegatingCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public void onSocialLogin(TokenResponse tokenResponse, AuthorizationException authorizationException) {
        SocialLoginHandler.handleTokenResponse((SocialLoginHandler) this.target, tokenResponse, authorizationException);
    }

    @Override
    public void accept(Object obj) {
        // Kind 10 hands the cues to the SubtitleExtractor target; any other kind treats the target
        // as CuesOutput.
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 10:
                SubtitleExtractor.a((SubtitleExtractor) obj2, (CuesWithTiming) obj);
                return;
            default:
                ((CuesOutput) obj2).addCues((CuesWithTiming) obj);
                return;
        }
    }

    @Override
    public void compare(EqualsUtil.Builder builder, Object obj) {
        // Kinds 1, 8 and 17 choose the element type, and any other kind is treated as
        // UserTuneElement. The target and obj are cast to the same type.
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 1:
                RosterPacket.Item.a((RosterPacket.Item) obj2, builder, (RosterPacket.Item) obj);
                return;
            case 8:
                SoftwareInfoForm.a((SoftwareInfoForm) obj2, builder, (SoftwareInfoForm) obj);
                return;
            case 17:
                TimestampAffixElement.a((TimestampAffixElement) obj2, builder, (TimestampAffixElement) obj);
                return;
            default:
                UserTuneElement.a((UserTuneElement) obj2, builder, (UserTuneElement) obj);
                return;
        }
    }

    @Override
    public void consume(long j, ParsableByteArray parsableByteArray) {
        SeiReader.a((SeiReader) this.target, j, parsableByteArray);
    }

    @Override
    public EventListener create(Call call) {
        return Util.a((EventListener) this.target, call);
    }

    @Override
    public Object execute() {
        // Each branch does its database work inside a transaction. The work is committed only if
        // setTransactionSuccessful is reached, and endTransaction runs in finally whether or not
        // an exception was thrown.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 19:
                {
                    EventStore eventStore = (EventStore) ((EventStoreHolder) obj).store;
                    SQLiteDatabase database = eventStore.getDatabase();
                    database.beginTransaction();
                    try {
                        // Clearing the dropped counts and stamping the upload time share one
                        // transaction, so either both take effect or neither does.
                        database.compileStatement("DELETE FROM log_event_dropped").execute();
                        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime())
                                .execute();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return null;
                }
            case 20:
                {
                    EventStore eventStore = (EventStore) (MetricsStore) obj;
                    CustomTabsConnection metricsBuilder = new CustomTabsConnection(1, false);
                    metricsBuilder.first = null;
                    metricsBuilder.second = new ArrayList<>();
                    metricsBuilder.third = null;
                    metricsBuilder.text = "";
                    // The map and the builder start empty and are filled only through the cursor
                    // callback.
                    HashMap map = new HashMap<>();
                    SQLiteDatabase database = eventStore.getDatabase();
                    database.beginTransaction();
                    ClientMetrics metrics;
                    try {
                        metrics = (ClientMetrics) EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                new String[0]), new CursorCallback(16, eventStore, map, metricsBuilder));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return metrics;
                }
            case 21:
                {
                    EventStore eventStore = (EventStore) (EventStorage) obj;
                    // Example: clock time 1,000,000 ms and max age 600,000 ms give a cutoff of
                    // 400,000, so events stamped before that are counted and then deleted.
                    long cutoff = eventStore.clock.getTime() - eventStore.config.maxEventAgeMs;
                    SQLiteDatabase database = eventStore.getDatabase();
                    database.beginTransaction();
                    int deleted;
                    try {
                        String[] args = {String.valueOf(cutoff)};
                        // Counting before the delete, in the same transaction, makes the recorded
                        // drop counts match the rows that are removed.
                        Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                                args);
                        try {
                            while (cursor.moveToNext()) {
                                int count = cursor.getInt(0);
                                String transportName = cursor.getString(1);
                                eventStore.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                            }
                        } finally {
                            // The cursor is closed even if recording a drop throws.
                            cursor.close();
                        }
                        // This uses the same args as the count query, so both statements apply the
                        // same cutoff.
                        deleted = database.delete("events", "timestamp_ms < ?", args);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    // This returns the number of deleted rows, boxed as an Integer.
                    return deleted;
                }
            default:
                {
                    CustomTabsConnection customTabsConnection = (CustomTabsConnection) obj;
                    SQLiteDatabase database = ((EventStore) (EventStorage) customTabsConnection.second).getDatabase();
                    database.beginTransaction();
                    Iterable iterable;
                    try {
                        // distinct returns each transport context once, and only for contexts that
                        // still have at least one event.
                        iterable = (List) EventStore.readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                                new String[0]), new RowMapper(14));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    // Scheduling runs after the transaction has ended, so these calls are not part
                    // of it.
                    for (ContextIdHolder contextIdHolder : (Iterable<ContextIdHolder>) iterable) {
                        ((ResultCache) customTabsConnection.third).schedule(contextIdHolder, 1, false);
                    }
                    return null;
                }
        }
    }

    @Override
    public int[] getPreloadSize(Object obj, int i, int i2) {
        return TvGlidePreloaderKt.preloadSizeOf((State) this.target, obj, i, i2);
    }

    @Override
    public Object getValue(Object obj, KProperty kProperty) {
        return SavedStateHandleSaverKt.d(this.target, obj, kProperty);
    }

    @Override
    public void handle(Provider provider) {
        RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        SimpleBasePlayer.y((SimpleBasePlayer) this.target, (Player.Listener) obj, flagSet);
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 12:
                {
                    InsetsDispatcher dispatcher = (InsetsDispatcher) obj;
                    ArrayList groups = dispatcher.groups;
                    WindowInsetsImpl impl = insets.impl;
                    InsetValues insetValues = InsetValues.combine(impl.getInsets(519), impl.getInsets(64));
                    InsetValues ignoringValues = InsetValues.combine(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64));
                    // Listeners are reached only when either combined value differs from the last
                    // one stored; identical insets are returned at once.
                    if (!insetValues.equals(dispatcher.lastInsets) || !ignoringValues.equals(dispatcher.lastIgnoringInsets)) {
                        // The values are stored before dispatch, so after a throw, a later call
                        // with the same insets does not dispatch again.
                        dispatcher.lastInsets = insetValues;
                        dispatcher.lastIgnoringInsets = ignoringValues;
                        // Groups are walked from last to first, and groups with no callbacks are
                        // skipped.
                        for (int index = groups.size() - 1; index >= 0; index--) {
                            ArrayList callbacks = ((InsetsListenerGroup) groups.get(index)).callbacks;
                            int last = callbacks.size() - 1;
                            // Any registered callback ends the dispatch with an error built from the last one.
                            if (last >= 0) {
                                throw CastErrors.forElement(callbacks, last);
                            }
                        }
                    }
                    // The insets are returned unchanged.
                    return insets;
                }
            default:
                // Any kind other than 12 delegates to the WebView target.
                return WebView.a((WebView) obj, view, insets);
        }
    }

    @Override
    public void onComplete(Task task) {
        TasksKt.b((CompletableDeferred) this.target, task);
    }

    @Override
    public void onDanmakuRefreshRateChanged(int i) {
        TVSettingFragment.updateDanmakuRefreshLabel((TVSettingFragment) this.target, i);
    }

    @Override
    public View onFocusSearch(View view, int i) {
        return TVAnimadActivity.findNextFocusOf((TVAnimadActivity) this.target, view, i);
    }

    @Override
    public void onItemTouch(View view, MotionEvent motionEvent) {
        VideoCommentDetailFragment.onTopBarTouch((VideoCommentDetailFragment) this.target, view, motionEvent);
    }

    @Override
    public void onResult(boolean z, Object obj) {
        TVParentModeSettingFragment.onParentModeEnableResult((TVParentModeSettingFragment) this.target, z, obj);
    }

    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        ((SearchBar) this.target).setFocusableInTouchMode(z);
    }

    @Override
    public boolean test(Object obj) {
        return ((StanzaFilter) this.target).accept((Message) obj);
    }

    @Override
    public Object then(Task task) {
        // Kind 5 continues through the SessionReportingCoordinator target; any other kind treats
        // the target as a CountDownLatch.
        switch (this.kind) {
            case 5:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            default:
                return Utils.a((CountDownLatch) this.target, task);
        }
    }
}
