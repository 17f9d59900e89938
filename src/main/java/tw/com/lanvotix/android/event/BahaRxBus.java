package tw.com.lanvotix.android.event;

import androidx.annotation.NonNull;

import unnamed.ClassFunction;
import unnamed.ClassPredicate;
import unnamed.DeferredSubscriber;
import unnamed.DelegateTarget;
import unnamed.EventRelay;
import unnamed.Preconditions;
import unnamed.PublishRelay;
import unnamed.ReplayRelay;
import unnamed.SerializedRelay;

public class BahaRxBus {
    /**
     * post() feeds only mBus and postSticky() only mBusSticky, so an event reaches subscribers of
     * one stream only.
     */
    private final EventRelay mBus;
    private final EventRelay mBusSticky;

    public BahaRxBus() {
        mBus = new SerializedRelay(new PublishRelay());
        mBusSticky = new SerializedRelay(new ReplayRelay());
    }

    /**
     * Every call returns Holder.BUS, so all callers share one bus.
     */
    private static volatile BahaRxBus instance = null;

    @NonNull
    public static BahaRxBus getDefault() {
        if (instance == null) {
            synchronized (BahaRxBus.class) {
                if (instance == null) {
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

    /**
     * Counts mBus subscribers only; sticky ones are reported by hasObserversSticky.
     */
    public boolean hasObservers() {
        return mBus.hasSubscribers();
    }

    public boolean hasObserversSticky() {
        return mBusSticky.hasSubscribers();
    }

    public void post(Object event) {
        mBus.accept(event);
    }

    public void postSticky(Object event) {
        mBusSticky.accept(event);
    }

    @NonNull
    public <T> DelegateTarget toObservable(@NonNull Class<T> eventType) {
        // A null type is rejected here, before any subscription is built.
        Preconditions.requireNonNull(eventType, "clazz is null");
        // keep only events of the requested type, then cast them to it
        return new DeferredSubscriber(new DeferredSubscriber(mBus, new ClassPredicate(eventType, 21), 0),
                new ClassFunction(eventType, 20), 1);
    }

    @NonNull
    public <T> DelegateTarget toObservableSticky(@NonNull Class<T> stickyType) {
        Preconditions.requireNonNull(stickyType, "clazz is null");
        // Same filter-then-cast chain as toObservable, over the sticky stream.
        return new DeferredSubscriber(new DeferredSubscriber(mBusSticky, new ClassPredicate(stickyType, 21), 0),
                new ClassFunction(stickyType, 20), 1);
    }

    /**
     * Untyped stream: subscribers get every posted object and must check its type themselves.
     */
    @NonNull
    public DelegateTarget toObservable() {
        return mBus;
    }

    @NonNull
    public DelegateTarget toObservableSticky() {
        return mBusSticky;
    }
}
