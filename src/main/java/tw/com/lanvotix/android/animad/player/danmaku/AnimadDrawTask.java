/*
 * Keeps its own list of danmaku and, on each draw call, lays out and paints those whose time
 * window covers the given playback time. Scrolling items move right to left over their duration;
 * the other items sit centred, bottom-fixed ones stacked upward from the bottom edge and the rest
 * downward from the top. Line choices are cached per item in lines until seek, and the rectangles
 * from the latest draw in onScreen serve both line allocation for scrolling items and hit testing
 * in danmakusAt. clearOnScreen and seek reset this shared state, and those two, draw and
 * danmakusAt all synchronize on the task.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.renderer.IRenderer;

/**
 * Holds the danmaku of a view and draws those on screen at a time: scrolling ones from right to
 * left, fixed ones at the top or the bottom, each in a line of its own, with the context's
 * visibility, size, transparency, stroke, speed and line limits.
 */
public class AnimadDrawTask {

    private final DanmakuContext context;
    private final Danmakus danmakus = new Danmakus();
    private final IRenderer.OnDanmakuShownListener shownListener;
    /**
     * Items already reported to shownListener; seek does not empty it, so an item is reported at
     * most once for the life of the task.
     */
    private final Set<BaseDanmaku> shown = new HashSet<>();
    /**
     * Line chosen per item, including -1 for an item that found no line, so an item keeps its line
     * while visible and a hidden one stays hidden until seek.
     */
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    /**
     * Rectangles from the most recent draw only, because draw empties it before laying out.
     */
    private final Map<BaseDanmaku, RectF> onScreen = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Items starting at or before this time are hidden; Long.MIN_VALUE hides none.
     */
    private long clearedUntil = Long.MIN_VALUE;

    public AnimadDrawTask(DanmakuContext context, IDanmakus danmakus, IRenderer.OnDanmakuShownListener shownListener) {
        this.context = context;
        this.shownListener = shownListener;
        // A null collection leaves the task empty; otherwise the items are added into the task's
        // own Danmakus.
        if (danmakus != null) {
            for (BaseDanmaku item : danmakus.getCollection()) {
                this.danmakus.addItem(item);
            }
        }
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
    }

    public IDanmakus getDanmakus() {
        return danmakus;
    }

    public BaseDanmaku last() {
        return danmakus.last();
    }

    /** Takes what is on screen at the given time off the screen; later danmaku still come. */
    public synchronized void clearOnScreen(long time) {
        clearedUntil = time;
        onScreen.clear();
    }

    public synchronized void seek() {
        // Dropping the line cache lets items be placed afresh at the new position, and resetting
        // clearedUntil brings cleared items back.
        lines.clear();
        onScreen.clear();
        clearedUntil = Long.MIN_VALUE;
    }

    private long duration(BaseDanmaku item) {
        // A duration of zero or less falls back to the library default; scrolling items are
        // stretched by scrollSpeedFactor, e.g. 4000 ms at factor 1.5 lasts 6000 ms.
        long base = item.duration > 0 ? item.duration : DanmakuFactory.DEFAULT_DANMAKU_DURATION;
        return item.getType() == BaseDanmaku.TYPE_SCROLL_RL ? (long) (base * context.scrollSpeedFactor) : base;
    }

    private boolean isOnScreen(BaseDanmaku item, long time) {
        // Visible over the half-open span [start, start + duration), and only if the item started
        // after the last clear.
        return item.getTime() <= time && time < item.getTime() + duration(item) && item.getTime() > clearedUntil;
    }

    private float textSize(BaseDanmaku item) {
        // Without its own size, 16 times the display density is used, e.g. 32 px at density 2,
        // then scaled, giving 48 px at scaleTextSize 1.5.
        float size = item.textSize > 0 ? item.textSize : 16 * context.getDisplayer().getDensity();
        return size * context.scaleTextSize;
    }

    private int line(BaseDanmaku item, long time, float lineHeight, int height, float width) {
        Integer line = lines.get(item);
        if (line != null) {
            return line;
        }
        // Lines that fit the height, at least one, e.g. 720 px over 50 px lines gives 14; a
        // positive maximumLines entry for the type lowers it, e.g. to 5.
        int max = Math.max(1, (int) (height / lineHeight));
        Integer limit = context.maximumLines.get(item.getType());
        if (limit != null && limit > 0) {
            max = Math.min(max, limit);
        }
        boolean overlapping = Boolean.TRUE.equals(context.overlappingEnabled.get(item.getType()));
        for (int i = 0; i < max; i++) {
            if (isLineFree(item, i, time, width)) {
                lines.put(item, i);
                return i;
            }
        }
        line = overlapping ? item.index % max : -1;
        lines.put(item, line);
        return line;
    }

    private boolean isLineFree(BaseDanmaku item, int line, long time, float width) {
        for (Map.Entry<BaseDanmaku, Integer> entry : lines.entrySet()) {
            BaseDanmaku other = entry.getKey();
            // Only visible items of the same type on the same line can block it.
            if (entry.getValue() != line || other == item || other.getType() != item.getType() || !isOnScreen(other, time)) {
                continue;
            }
            // Fixed items never share a line.
            if (item.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
                return false;
            }
            RectF rect = onScreen.get(other);
            // A scrolling item may follow another once that one's rectangle from this draw has
            // fully entered past the right edge; with no rectangle yet, the line counts as taken.
            if (rect == null || rect.right > width) {
                return false;
            }
        }
        return true;
    }

    /** Draws the danmaku on screen at time; returns whether danmaku are still to come after it. */
    public synchronized boolean draw(Canvas canvas, long time, int width, int height) {
        onScreen.clear();
        paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, context.transparency))));
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (!isOnScreen(item, time) || !context.isVisible(item.getType())) {
                continue;
            }
            String text = String.valueOf(item.text);
            paint.setTextSize(textSize(item));
            // Width and height both include padding on both sides.
            float textWidth = paint.measureText(text) + 2 * item.padding;
            float lineHeight = paint.getFontSpacing() + 2 * item.padding;
            int line = line(item, time, lineHeight, height, width);
            if (line < 0) {
                continue;
            }
            float x;
            float top;
            if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                // progress runs from 0 to 1 over the duration, moving x from width to -textWidth,
                // so the text enters at the right edge and leaves fully past the left; e.g. width
                // 1000, textWidth 200, progress 0.5 gives x 400.
                float progress = (time - item.getTime()) / (float) duration(item);
                x = width - progress * (width + textWidth);
                top = line * lineHeight;
            } else if (item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
                x = (width - textWidth) / 2;
                top = height - (line + 1) * lineHeight;
            } else {
                x = (width - textWidth) / 2;
                top = line * lineHeight;
            }
            onScreen.put(item, new RectF(x, top, x + textWidth, top + lineHeight));
            // With a null canvas the layout and rectangles are still computed, so hit testing
            // works without painting.
            if (canvas != null) {
                // ascent is negative, so subtracting it puts the baseline below the top padding by
                // the font's ascent.
                float baseline = top + item.padding - paint.ascent();
                // The outline is painted first so the fill lands on top of it.
                if (context.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN && context.danmakuStyleWidth > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(context.danmakuStyleWidth);
                    paint.setColor(item.textShadowColor);
                    paint.setAlpha((int) (255 * context.transparency));
                    canvas.drawText(text, x + item.padding, baseline, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.textColor);
                paint.setAlpha((int) (255 * context.transparency));
                canvas.drawText(text, x + item.padding, baseline, paint);
            }
            // Set.add returns false for an item already present, so the listener fires once per
            // item.
            if (shown.add(item) && shownListener != null) {
                shownListener.onDanmakuShown(item);
            }
        }
        BaseDanmaku last = danmakus.last();
        // True while time is before the end of the item returned by last(); false when the list is
        // empty.
        return last != null && time < last.getTime() + duration(last);
    }

    /** The danmaku drawn last at the point x, y. */
    public synchronized IDanmakus danmakusAt(float x, float y) {
        // Every rectangle containing the point counts, so overlapping items are all returned;
        // after clearOnScreen or seek the result is empty until the next draw.
        Danmakus hits = new Danmakus();
        for (Map.Entry<BaseDanmaku, RectF> entry : onScreen.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                hits.addItem(entry.getKey());
            }
        }
        return hits;
    }
}
