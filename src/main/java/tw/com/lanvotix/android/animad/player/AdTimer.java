/*
 * Keeps one process-wide seconds counter that ticks on the main looper, created lazily through
 * double-checked locking in getInstance. start queues a tick one second ahead, and each handled
 * tick increments currentTime and queues the next. stop cancels the pending tick, reset also
 * zeroes the count, and release also drops the shared instance so the next getInstance builds a
 * new timer.
 */
package tw.com.lanvotix.android.animad.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AdTimer extends Handler {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built timer to
     * other threads.
     */
    private static volatile AdTimer instance;

    private static final int MESSAGE_ELAPSE = 1;
    private static final int DELAY = 1000;

    public static final int AD_COUNT_DOWN_THRESHOLD = 25;

    private int currentTime = 0;

    private AdTimer(Looper looper) {
        super(looper);
    }

    public static AdTimer getInstance() {

        if (instance == null) {
            synchronized (AdTimer.class) {
                if (instance == null) {
                    instance = new AdTimer(Looper.getMainLooper());
                }
            }
        }

        return instance;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    @Override
    public void handleMessage(Message msg) {

        // Collapses duplicate ticks: if start ran twice, two ticks are queued, the first one sees
        // the second still waiting and returns without counting, so only one chain keeps
        // incrementing.
        if (hasMessages(MESSAGE_ELAPSE)) {
            return;
        }

        if (msg.what == MESSAGE_ELAPSE) {

            this.currentTime++;
            sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
        }
    }

    /**
     * Removes the pending tick and zeroes the count before clearing the shared instance.
     */
    public void release() {

        if (instance != null) {

            synchronized (AdTimer.class) {

                removeMessages(MESSAGE_ELAPSE);
                this.currentTime = 0;
                instance = null;
            }
        }
    }

    public void reset() {

        stop();
        this.currentTime = 0;
    }

    /**
     * Lets a caller carry a previously reached count back into the timer.
     */
    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void start() {
        sendEmptyMessageDelayed(MESSAGE_ELAPSE, DELAY);
    }

    public void stop() {
        removeMessages(MESSAGE_ELAPSE);
    }
}
