/*
 * Inner subscriber of a flat-map operator: it takes items from one inner source and feeds them to
 * the shared parent, whose atomic counter lets only one thread deliver at a time. It keeps its
 * upstream link in the AtomicReference it extends and may adopt the upstream's own queue through
 * fusion. Without fusion it emits directly while the parent is idle and buffers into its own queue
 * otherwise. Completion and errors set done and ask the parent to drain.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapInnerSubscriber extends AtomicReference
        implements Subscriber
{
    private static final long serialVersionUID = -4606175640614850599L;

    final long id;
    final FlatMapSubscriber parent;
    volatile boolean done;
    volatile SimpleQueue queue;
    /**
     * 0 means no fusion, 1 synchronous and 2 asynchronous; onNext branches on this value.
     */
    int fusionMode;

    public FlatMapInnerSubscriber(FlatMapSubscriber parent,
            long id) {
        this.id = id;
        this.parent = parent;
    }

    @Override
    public final void onSubscribe(Disposable d)
    {
        // The rest runs only when setOnce accepts d.
        if (SubscriptionHelper.setOnce(this, d))
        {
            if (d instanceof QueueSubscription)
            {
                QueueSubscription qs = (QueueSubscription) d;

                int m = qs.requestFusion();
                // synchronous fusion: the queue already holds every item
                if (m == 1)
                {
                    fusionMode = m;
                    queue = qs;
                    done = true;
                    parent.drain();
                    return;
                }
                // asynchronous fusion
                if (m == 2)
                {
                    fusionMode = m;
                    queue = qs;
                }
            }
        }
    }

    @Override
    public final void onNext(Object t)
    {
        // no fusion: emit directly when uncontended, otherwise buffer
        if (fusionMode == 0)
        {
            FlatMapSubscriber p = parent;
            // A parent counter of 0 means no thread is delivering. Winning the swap from 0 to 1
            // lets this thread emit without queuing, and if the counter then drops back to 0,
            // nothing else arrived meanwhile.
            if (p.get() == 0 && p.compareAndSet(0, 1))
            {
                p.downstream.onNext(t);
                if (p.decrementAndGet() == 0)
                {
                    return;
                }
            }
            else
            {
                SimpleQueue q = queue;
                if (q == null)
                {
                    // The queue is created on first contention, sized by the parent's bufferSize.
                    q = new SpscArrayQueue(p.bufferSize);
                    queue = q;
                }

                q.offer(t);
                // A non-zero previous count means another thread is already draining and will take
                // the queued item.
                if (p.getAndIncrement() != 0)
                {
                    return;
                }
            }
            p.drainLoop();
        }
        else
        {
            parent.drain();
        }
    }

    @Override
    public final void onError(Throwable t)
    {
        FlatMapSubscriber p = parent;
        // If addThrowable refuses t, the error goes to Preconditions.reportError instead of
        // downstream.
        if (p.errors.addThrowable(t))
        {
            // Without delayErrors, disposeAll is called on the parent at once, before done is set
            // and the drain runs.
            if (!p.delayErrors)
            {
                p.disposeAll();
            }
            done = true;
            p.drain();
        }
        else
        {
            Preconditions.reportError(t);
        }
    }

    @Override
    public final void onComplete()
    {
        done = true;
        parent.drain();
    }
}
