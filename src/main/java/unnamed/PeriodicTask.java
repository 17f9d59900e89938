/*
 * Runs a task at a fixed rate by rescheduling itself on a worker after each run. The next tick is
 * computed from the start time and a run count, so delays do not build up, and rescheduling stops
 * once the holder has been disposed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class PeriodicTask implements Runnable {

    public long count;
    public final Scheduler.Worker worker;
    public final Runnable task;
    public final DisposableHolder holder;
    public final long periodNanos;
    public long lastNowNanos;
    public long startNanos;

    public PeriodicTask(Scheduler.Worker worker, long startNanos, Runnable task, long lastNowNanos, DisposableHolder holder, long periodNanos) {
        this.worker = worker;
        this.task = task;
        this.holder = holder;
        this.periodNanos = periodNanos;
        this.lastNowNanos = lastNowNanos;
        this.startNanos = startNanos;
    }

    @Override
    public final void run() {
        long nextTick;
        this.task.run();
        DisposableHolder disposableHolder = this.holder;
        if ((Disposable) disposableHolder.get() == DisposableStatus.DISPOSED) {
            return;
        }
        Scheduler.Worker worker = this.worker;
        worker.getClass();
        long now = TimeUnit.NANOSECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        long lastNow = this.lastNowNanos;
        long period = this.periodNanos;
        // While the clock stays within tolerance, the next tick is start + count × period; e.g.
        // with start 0 and period 10 ms, the third tick targets 30 ms, however late this run
        // began.
        if (now + Scheduler.toleranceNanos >= lastNow && now < lastNow + period + Scheduler.toleranceNanos) {
            nextTick = (++this.count) * period + this.startNanos;
        } else {
            // the clock jumped beyond the tolerance: restart the schedule from now
            nextTick = now + period;
            this.startNanos = nextTick - period * (++this.count);
        }
        this.lastNowNanos = now;
        // Replacing the holder's disposable keeps disposal able to cancel the newest scheduled
        // run.
        disposableHolder.replace(worker.schedule(this, nextTick - now, TimeUnit.NANOSECONDS));
    }
}
