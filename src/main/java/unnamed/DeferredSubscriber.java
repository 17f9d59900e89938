/*
 * Defers subscription. When dispatch runs, it wraps the subscriber and the stored payload in a
 * SubscriptionAdapter and subscribes that adapter to the inherited delegate. Kind 0 treats the
 * payload as a CallbackAdapter with tag 0, and any other kind treats it as a ValueSource with tag
 * 1.
 */
package unnamed;

public final class DeferredSubscriber extends DelegatingBase {
    public final int kind;
    public final Object payload;

    public DeferredSubscriber(final DelegateTarget delegateTarget, final Object o, final int kind) {
        super(delegateTarget);
        this.kind = kind;
        this.payload = o;
    }

    @Override  // unnamed.DelegatingBase
    public void dispatch(final Subscriber subscriber) {
        final int kind = this.kind;
        final Object payload = this.payload;
        final DelegateTarget delegate = this.delegate;
        switch(kind) {
            case 0: 
                delegate.subscribe(new SubscriptionAdapter(subscriber, (CallbackAdapter)payload, 0));
                break;
            default: 
                delegate.subscribe(new SubscriptionAdapter(subscriber, (ValueSource)payload, 1));
        }
    }
}
