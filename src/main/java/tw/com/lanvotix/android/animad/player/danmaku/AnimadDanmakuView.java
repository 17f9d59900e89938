/*
 * Hands each IAnimadDanmakuView call to one AnimadDanmakuDrawHandler that owns the clock and the
 * draw task; the view keeps only the visibility flag, the tap start point and whether it paused
 * itself on detach. Detaching from the window pauses a running clock, and reattaching resumes it.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * The view the players draw danmaku on, over the video. A tap on a danmaku hands it to the click
 * listener; a tap elsewhere is a click on the view.
 */
public class AnimadDanmakuView extends View implements IAnimadDanmakuView {

    /**
     * Created with this view, which the handler invalidates on each frame.
     */
    private final AnimadDanmakuDrawHandler handler = new AnimadDanmakuDrawHandler(this);
    private OnDanmakuClickListener clickListener;
    private boolean danmakuVisible = true;
    private float downX;
    private float downY;
    private boolean pausedOnDetach;

    public AnimadDanmakuView(Context context) {
        super(context);
    }

    public AnimadDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimadDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public DanmakuContext getConfig() {
        return handler.getConfig();
    }

    @Override
    public AnimadDanmakuContext getConfig_2() {
        DanmakuContext config = handler.getConfig();
        // Null when no config was given yet or it was a plain DanmakuContext.
        return config instanceof AnimadDanmakuContext ? (AnimadDanmakuContext) config : null;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Both prepare overloads reach the same handler method; the config's type only matters
        // later to getConfig_2.
        handler.prepare(parser, config);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, AnimadDanmakuContext config) {
        handler.prepare(parser, config);
    }

    @Override
    public void setCallback(AnimadDanmakuDrawHandler.Callback callback) {
        handler.setCallback(callback);
    }

    @Override
    public boolean isPrepared() {
        return handler.isPrepared();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        handler.addDanmaku(item);
    }

    /** The danmaku this view holds, or null before it is prepared. */
    public IDanmakus getDanmakus() {
        AnimadDrawTask task = handler.getDrawTask();
        return task == null ? null : task.getDanmakus();
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long position) {
        handler.start(position);
    }

    @Override
    public void seekTo(long ms) {
        handler.seekTo(ms);
    }

    @Override
    public void pause() {
        handler.pause();
    }

    @Override
    public void resume() {
        handler.resume();
    }

    @Override
    public boolean isPaused() {
        return handler.isPaused();
    }

    @Override
    public void stop() {
        // After quit the draw task is gone, so this redraw leaves the view empty.
        handler.quit();
        invalidate();
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    @Override
    public void hide() {
        // Hiding only skips drawing; the clock keeps running, so showing again picks up at the
        // current time.
        danmakuVisible = false;
        invalidate();
    }

    @Override
    public boolean isShown() {
        // Reports false while hidden even when the view and its parents are visible.
        return danmakuVisible && super.isShown();
    }

    @Override
    public long getCurrentTime() {
        return handler.getCurrentTime();
    }

    @Override
    public void clearDanmakusOnScreen() {
        handler.clearDanmakusOnScreen();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
        // Clickable only with a listener, matching onTouchEvent, which handles taps only then.
        setClickable(listener != null);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While hidden nothing is drawn, though frames still invalidate the view.
        if (danmakuVisible) {
            handler.draw(canvas, getWidth(), getHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a clock this view paused itself, never one the caller had paused.
        if (pausedOnDetach) {
            pausedOnDetach = false;
            handler.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a prepared, running clock is paused and flagged, so a caller's own pause survives a
        // detach and reattach.
        if (handler.isPrepared() && !handler.isPaused()) {
            pausedOnDetach = true;
            handler.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming DOWN is needed to receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A finger that moved past the touch slop on either axis is not a tap; with a slop
                // of 24, down at (100,100) and up at (110,130) moves 30 on y, so false is
                // returned.
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    return false;
                }
                AnimadDrawTask task = handler.getDrawTask();
                // Before preparing or after stop there is no draw task, so each tap falls through
                // to onViewClick.
                IDanmakus hits = task == null ? null : task.danmakusAt(event.getX(), event.getY());
                if (hits != null && !hits.isEmpty()) {
                    // The listener's result decides whether the event counts as consumed.
                    return clickListener.onDanmakuClick(hits);
                }
                return clickListener.onViewClick(this);
            default:
                // Other actions, such as moves, are consumed without effect.
                return true;
        }
    }
}
