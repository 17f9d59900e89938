/*
 * Stores a kind and four untyped argument slots. When run, it casts the slots and forwards them to
 * one of several handlers: preload manager callbacks, event scheduling on a SchedulingRuntime,
 * fallback indication, IAP tasks, a Perfetto tracing broadcast, or user metadata. The slot types
 * must match what run expects for the kind, otherwise run throws ClassCastException. The tracing
 * constructor fixes kind 6 itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.tracing.perfetto.TracingReceiver;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import kotlin.jvm.functions.Function2;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.fallback_indication.FallbackIndicationManager;
import org.jivesoftware.smackx.fallback_indication.element.FallbackIndicationElement;

import tw.com.lanvotix.android.animad.iap.IapClient;

public final class FourArgDispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Sets kind 6. The receiver argument is not stored, and the other four go into the slots in
     * the order case 6 reads them.
     */
    public FourArgDispatchRunnable(Intent intent, TracingReceiver receiver, String processId, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 6;
        this.first = intent;
        this.second = processId;
        this.third = context;
        this.fourth = pendingResult;
    }

    /**
     * The caller must choose slot types that match the case for kind in run. Kinds outside 0 to 6
     * reach the default branch.
     */
    public FourArgDispatchRunnable(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BasePreloadManager.i((BasePreloadManager) this.first, (MediaItem) this.second, (PreloadListener) this.third, (PreloadException) this.fourth);
                return;
            case 1:
                BasePreloadManager.j((BasePreloadManager) this.first, (MediaSource) this.second, (PreloadListener) this.third, (PreloadException) this.fourth);
                return;
            case 2:
                // Case 2 schedules an event. It resolves the backend named by the holder, builds a
                // record from the payload, and hands a StoreTask to the event store. It then
                // reports the outcome through the callback.
                SchedulingRuntime runtime = (SchedulingRuntime) this.first;
                ContextIdHolder holder = (ContextIdHolder) this.second;
                TaskCallback callback = (TaskCallback) this.third;
                EventData payload = (EventData) this.fourth;
                // getClass throws NullPointerException here, outside the try, if runtime is null,
                // so that failure is not passed to the callback.
                runtime.getClass();
                Logger logger = SchedulingRuntime.LOGGER;
                try {
                    DefaultsComposable backend = runtime.backends.get(holder.getBackendName());
                    // An unknown backend name is logged and reported as an
                    // IllegalArgumentException, and nothing is persisted.
                    if (backend == null) {
                        String message = "Transport backend '" + holder.getBackendName() + "' is not registered";
                        logger.warning(message);
                        callback.complete(new IllegalArgumentException(message));
                    } else {
                        EventRecord record = ((BackendConfig) backend).createBuilder(payload);
                        EventStoreAccess store = runtime.eventStore;
                        StoreTask task = new StoreTask(2, runtime, holder, record);
                        ((PersistingStoreAdapter) store).persist(task);
                        // The callback gets null as soon as persist returns.
                        callback.complete(null);
                    }
                    return;
                } catch (Exception err) {
                    logger.warning("Error scheduling event " + err.getMessage());
                    callback.complete(err);
                    return;
                }
            case 3:
                FallbackIndicationManager.a((FallbackIndicationManager)this.first, (Message)this.second, (FallbackIndicationElement)this.third, (String)this.fourth);
                return;
            case 4:
                // Cases 4 and 5 differ in the second slot, which is a String for a single task and
                // a List for a list task.
                IapClient.runSingleTask((String)this.first, (String)this.second, (IapClient)this.third, (Function2)this.fourth);
                return;
            case 5:
                IapClient.runListTask((String)this.first, (List)this.second, (IapClient)this.third, (Function2)this.fourth);
                return;
            case 6:
                Intent intent = (Intent)this.first;
                String processId = (String)this.second;
                Context context = (Context)this.third;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult)this.fourth;
                int tracing = TracingReceiver.b;

                try {
                    String action = intent.getAction();
                    TraceResult traceResult;
                    // A missing action throws, and the finally block still finishes the pending
                    // result.
                    if (action == null) {
                        throw new IllegalStateException();
                    }

                    // The hash picks a candidate and equals confirms it. An action with a matching
                    // hash but different text breaks out and reaches the throw below.
                    switch (action.hashCode()) {
                        case -190038551:
                            if (action.equals("androidx.tracing.perfetto.action.DISABLE_TRACING_COLD_START")) {
                                traceResult = TracingReceiver.a(context);
                                pendingResult.setResult(traceResult.resultCode, TracingReceiver.d(traceResult), null);
                                return;
                            }
                            break;
                        case -72159468:
                            if (action.equals("androidx.tracing.perfetto.action.ENABLE_TRACING")) {
                                traceResult = TracingReceiver.c(context, processId);
                                pendingResult.setResult(traceResult.resultCode, TracingReceiver.d(traceResult), null);
                                return;
                            }
                            break;
                        case 274599218:
                            if (action.equals("androidx.tracing.perfetto.action.ENABLE_TRACING_COLD_START")) {
                                BaseBundle parameter = intent.getExtras();
                                // Missing extras or a missing "persistent" key give
                                // parseBoolean(null), which is false; only "true", in any case,
                                // gives true.
                                traceResult = TracingReceiver.b(context, processId, Boolean.parseBoolean(parameter != null ? parameter.getString("persistent") : null));
                                pendingResult.setResult(traceResult.resultCode, TracingReceiver.d(traceResult), null);
                                return;
                            }
                    }

                    throw new IllegalStateException();
                } finally {
                    // Runs on every exit from case 6, including the throws, so the pending result
                    // is finished even for unrecognised actions.
                    pendingResult.finish();
                }
            default:
                // Kinds outside 0 to 6 cast the slots to UserMetadata, String, Map and List.
                UserMetadata.c((UserMetadata)this.first, (String)this.second, (Map)this.third, (List)this.fourth);
        }
    }
}
