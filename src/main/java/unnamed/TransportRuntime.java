/*
 * Gives the process one shared transport runtime, held through a static component. initialize
 * builds that component at most once, and getInstance then asks the component's provider for the
 * runtime. Calling getInstance before initialize reports "Not initialized!". The constructor
 * stores two clocks, the event store and its holder, and hands a SettleRunnable to the
 * connection's executor. createTransport builds an EncoderFactory from the supported encodings and
 * a "cct" log event whose payload encodes the context's backend and extra.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class TransportRuntime {
    /**
     * Volatile makes the instance written inside initialize's lock visible to the unlocked first
     * check and to getInstance on other threads.
     */
    public static volatile TransportRuntimeComponent instance;
    public final EventStore eventStore;
    public final EventStoreHolder scheduler;
    public final Clock2 uptimeClock;
    public final Clock2 wallClock;

    public TransportRuntime(Clock2 uptimeClock, Clock2 wallClock, EventStore eventStore, EventStoreHolder eventStoreHolder, CustomTabsConnection customTabsConnection) {
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.eventStore = eventStore;
        this.scheduler = eventStoreHolder;
        Executor executor = (Executor) customTabsConnection.executor;
        Runnable settleRunnable = new SettleRunnable(customTabsConnection, 11);
        // Construction submits this work to the connection's own executor, which decides when it
        // runs.
        executor.execute(settleRunnable);
    }

    public static TransportRuntime getInstance() {
        TransportRuntimeComponent transportRuntimeComponent = instance;
        if (transportRuntimeComponent != null) {
            return (TransportRuntime) transportRuntimeComponent.provider.get();
        }
        IllegalStateHelper.throwIllegalState("Not initialized!");
        return null;
    }

    public static void initialize(Context context) {
        // The unlocked check avoids locking once an instance exists. The second check inside the
        // lock stops two threads that both saw null from each building a component.
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    TransportRuntimeBuilder transportRuntimeBuilder = new TransportRuntimeBuilder();
                    // getClass throws NullPointerException for a null context before anything is
                    // stored.
                    context.getClass();
                    transportRuntimeBuilder.context = context;
                    instance = transportRuntimeBuilder.build();
                }
            }
        }
    }

    public final EncoderFactory createTransport(TransportContext transportContext) {
        Set encodings;
        if (transportContext instanceof TransportContext) {
            // An unmodifiable view keeps the factory from changing the shared static encoding set.
            encodings = Collections.unmodifiableSet(TransportContext.supportedEncodings);
        } else {
            encodings = Collections.singleton(new Encoding("proto"));
        }
        LogEventBuilder logEventBuilder = new LogEventBuilder();
        logEventBuilder.priority = RequestPriority.DEFAULT;
        // A null context throws NullPointerException here.
        transportContext.getClass();
        logEventBuilder.transportName = "cct";
        String backend = transportContext.backend;
        String extra = transportContext.extra;
        byte[] bytes = null;
        // A payload is built only when backend or extra is set, and it stays null when both are
        // null. Backend "b" with extra null gives "1$b\". Backend null with extra "x" gives
        // "1$null\x", because appending a null String writes "null".
        if (extra != null || backend != null) {
            StringBuilder sb = new StringBuilder("1$");
            sb.append(backend);
            // The Java literal is a single backslash separating backend from extra.
            sb.append("\\");
            if (extra == null) {
                extra = "";
            }
            sb.append(extra);
            bytes = sb.toString().getBytes(Charset.forName("UTF-8"));
        }
        logEventBuilder.payload = bytes;
        return new EncoderFactory(encodings, logEventBuilder.build(), this);
    }
}
