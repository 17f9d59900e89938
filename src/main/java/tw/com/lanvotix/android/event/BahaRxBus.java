/*
 * Carries app events over two relays. post hands an event to a PublishRelay that reaches only
 * current subscribers, while postSticky hands it to a ReplayRelay that keeps every event and
 * replays them to each later subscriber. Readers take either stream raw, or a view filtered by
 * class and cast to it.
 */
package tw.com.lanvotix.android.event;

import androidx.annotation.NonNull;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.jakewharton.rxrelay2.ReplayRelay;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;

public class BahaRxBus {
    private final Relay<Object> mBus;
    private final Relay<Object> mBusSticky;

    public BahaRxBus() {
        // toSerialized lets several threads call post at once while subscribers still receive one
        // event at a time.
        mBus = PublishRelay.create().toSerialized();
        // This replay relay has no size limit, so each sticky event stays in memory for the life
        // of the bus.
        mBusSticky = ReplayRelay.create().toSerialized();
    }

    private static volatile BahaRxBus instance = null;

    @NonNull
    public static BahaRxBus getDefault() {
        if (instance == null) {
            synchronized (BahaRxBus.class) {
                if (instance == null) {
                    // Holder.BUS is built once, when Holder is first loaded, so this lock only
                    // guards copying that reference.
                    instance = Holder.BUS;
                }
            }
        }
        return instance;
    }

    public static class Holder {
        private static final BahaRxBus BUS = new BahaRxBus();

        private Holder() {
        }
    }

    public boolean hasObservers() {
        return mBus.hasObservers();
    }

    public boolean hasObserversSticky() {
        return mBusSticky.hasObservers();
    }

    public void post(Object event) {
        mBus.accept(event);
    }

    public void postSticky(Object event) {
        mBusSticky.accept(event);
    }

    @NonNull
    public <T> Observable<T> toObservable(@NonNull Class<T> eventType) {
        ObjectHelper.requireNonNull(eventType, "clazz is null");
        // keep only events of the requested type, then cast them to it
        return new ObservableMap<>(new ObservableFilter<>(mBus, Functions.isInstanceOf(eventType)),
                Functions.castFunction(eventType));
    }

    @NonNull
    public <T> Observable<T> toObservableSticky(@NonNull Class<T> stickyType) {
        ObjectHelper.requireNonNull(stickyType, "clazz is null");
        // This applies the same filter and cast as toObservable, but over the sticky relay;
        // Class.isInstance also passes subclasses of stickyType.
        return new ObservableMap<>(new ObservableFilter<>(mBusSticky, Functions.isInstanceOf(stickyType)),
                Functions.castFunction(stickyType));
    }

    @NonNull
    public Observable<Object> toObservable() {
        return mBus;
    }

    @NonNull
    public Observable<Object> toObservableSticky() {
        return mBusSticky;
    }
}
