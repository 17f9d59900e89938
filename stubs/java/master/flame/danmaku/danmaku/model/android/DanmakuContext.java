// A stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.GlobalFlagValues;
import master.flame.danmaku.danmaku.model.IDisplayer;

/** The settings a danmaku view draws with. */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public final GlobalFlagValues mGlobalFlagValues = new GlobalFlagValues();

    public int danmakuStyle = IDisplayer.DANMAKU_STYLE_SHADOW;
    public float danmakuStyleWidth;
    public boolean duplicateMergingEnabled;
    public float transparency = 1f;
    public float scaleTextSize = 1f;
    public float scrollSpeedFactor = 1f;
    public int frameUpdateRate = 16;
    /**
     * These rules are kept in plain maps here, where the library registers them as filters applied
     * while drawing.
     */
    public final Map<Integer, Boolean> typeVisibility = new HashMap<>();
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    public final Map<Integer, Boolean> overlappingEnabled = new HashMap<>();
    public BaseCacheStuffer cacheStuffer;

    private final Displayer displayer = new Displayer();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }

    public void setDensity(float density) {
        displayer.density = density;
    }

    public boolean isVisible(int type) {
        Boolean visible = typeVisibility.get(type);
        return visible == null || visible;
    }

    public DanmakuContext setDanmakuStyle(int style, float width) {
        danmakuStyle = style;
        danmakuStyleWidth = width;
        return changed();
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return changed();
    }

    public DanmakuContext setDanmakuTransparency(float transparency) {
        this.transparency = transparency;
        return changed();
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return changed();
    }

    public DanmakuContext setFBDanmakuVisibility(boolean visible) {
        typeVisibility.put(BaseDanmaku.TYPE_FIX_BOTTOM, visible);
        return changed();
    }

    public DanmakuContext setFTDanmakuVisibility(boolean visible) {
        typeVisibility.put(BaseDanmaku.TYPE_FIX_TOP, visible);
        return changed();
    }

    public DanmakuContext setR2LDanmakuVisibility(boolean visible) {
        typeVisibility.put(BaseDanmaku.TYPE_SCROLL_RL, visible);
        return changed();
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return changed();
    }

    public DanmakuContext setFrameUpdateRate(int ms) {
        frameUpdateRate = Math.max(1, ms);
        return changed();
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return changed();
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabled) {
        overlappingEnabled.clear();
        if (enabled != null) {
            overlappingEnabled.putAll(enabled);
        }
        return changed();
    }

    /**
     * The proxy argument is ignored here, where the library attaches it to the stuffer.
     */
    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        return changed();
    }

    /**
     * Setters here only store the value and bump this counter, where the library also notifies its
     * registered config-change callbacks.
     */
    private DanmakuContext changed() {
        mGlobalFlagValues.visibleResetFlag++;
        return this;
    }

    private static final class Displayer implements IDisplayer {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;

        @Override
        public float getDensity() {
            return density;
        }
    }
}
