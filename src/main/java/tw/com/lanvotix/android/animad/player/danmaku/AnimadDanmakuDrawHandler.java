/*
 * Drives danmaku playback on the main thread: prepare builds an AnimadDrawTask from a parser in a
 * posted message, start, seekTo, pause and resume move a clock based on SystemClock.uptimeMillis,
 * and while running a repeating frame copies that clock into the shared DanmakuTimer and
 * invalidates the view. The view's onDraw calls draw, which renders at the timer's time.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Runs the clock of a danmaku view: prepares the parsed danmaku, then moves the timer on each
 * frame while started and not paused, and redraws the view.
 */
public class AnimadDanmakuDrawHandler extends Handler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private final AnimadDanmakuView view;
    private final DanmakuTimer timer = new DanmakuTimer();
    private Callback callback;
    private DanmakuContext config;
    private AnimadDrawTask drawTask;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    private boolean finished;
    private long startUptime;
    private long startTime;
    private final Runnable frame = this::onFrame;

    public AnimadDanmakuDrawHandler(AnimadDanmakuView view) {
        // Bound to the main looper, so prepare's posted work and every frame run on the UI thread
        // whatever thread calls in.
        super(Looper.getMainLooper());
        this.view = view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public DanmakuContext getConfig() {
        return config;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public AnimadDrawTask getDrawTask() {
        return drawTask;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Stored at once so getConfig returns it before the posted parsing has run.
        this.config = config;
        post(() -> {
            parser.setConfig(config);
            parser.setTimer(timer);
            drawTask = new AnimadDrawTask(config, parser.getDanmakus(), danmaku -> {
                if (callback != null) {
                    callback.danmakuShown(danmaku);
                }
            });
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
            // Covers start or resume called before preparing finished: they only set the flags,
            // and the first frame is scheduled here.
            if (started && !paused) {
                scheduleFrame(0);
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStop() {
        return !started;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getCurrentTime() {
        if (started && !paused) {
            // Running time is the base position plus the uptime elapsed since it was set; for
            // example seekTo(5000) at uptime 100000, read at 100250, gives 5250.
            return startTime + SystemClock.uptimeMillis() - startUptime;
        }
        return timer.currMillisecond;
    }

    public void start(long position) {
        started = true;
        finished = false;
        // Seeking first sets the base; resume then returns early when already running, so start on
        // a running clock just jumps to the position.
        seekTo(position);
        resume();
    }

    public void seekTo(long position) {
        startTime = position;
        startUptime = SystemClock.uptimeMillis();
        timer.update(position);
        if (drawTask != null) {
            drawTask.seek();
        }
        finished = false;
        view.postInvalidate();
    }

    public void pause() {
        // The clock is frozen while still unpaused, because getCurrentTime computes running time
        // only before paused is set.
        timer.update(getCurrentTime());
        paused = true;
        removeCallbacks(frame);
    }

    public void resume() {
        // Returns early when running so the base is not reset mid-play.
        if (!paused) {
            return;
        }
        started = true;
        paused = false;
        startTime = timer.currMillisecond;
        startUptime = SystemClock.uptimeMillis();
        // While unprepared no frame is scheduled; prepare's posted work starts the loop instead.
        if (prepared) {
            scheduleFrame(0);
        }
    }

    public void addDanmaku(BaseDanmaku item) {
        if (drawTask != null) {
            drawTask.addDanmaku(item);
            finished = false;
        }
    }

    public void clearDanmakusOnScreen() {
        if (drawTask != null) {
            drawTask.clearOnScreen(getCurrentTime());
        }
        view.postInvalidate();
    }

    public void quit() {
        // Drops pending frames and any prepare not yet run, so nothing is rebuilt after quitting.
        removeCallbacksAndMessages(null);
        prepared = false;
        started = false;
        paused = true;
        drawTask = null;
        timer.update(0);
    }

    public void draw(Canvas canvas, int width, int height) {
        if (drawTask == null) {
            return;
        }
        boolean more = drawTask.draw(canvas, timer.currMillisecond, width, height);
        // The finished flag makes drawingFinished fire once per run; seekTo, start and addDanmaku
        // clear it.
        if (!more && !finished && started) {
            finished = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }

    private void scheduleFrame(long delay) {
        // Removing first keeps at most one frame pending.
        removeCallbacks(frame);
        postDelayed(frame, delay);
    }

    private void onFrame() {
        // A frame left over after pause or quit ends the loop here.
        if (!prepared || paused) {
            return;
        }
        timer.update(getCurrentTime());
        if (callback != null) {
            callback.updateTimer(timer);
        }
        view.invalidate();
        // With no config the next frame comes after 16 ms.
        scheduleFrame(config != null ? config.frameUpdateRate : 16);
    }
}
