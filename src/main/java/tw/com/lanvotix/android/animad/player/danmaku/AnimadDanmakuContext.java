/*
 * Narrows each DanmakuContext setter the players use so that it returns AnimadDanmakuContext:
 * every override calls the parent setter unchanged and returns the same object.
 * AnimadDanmakuView.getConfig_2 gives this type back only when the context handed to prepare was
 * one, so building it through create() keeps that path open.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import java.util.Map;

import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * The danmaku settings of the app's players; each setter returns this context typed as the app's
 * own, so that a chain of settings can be kept as an AnimadDanmakuContext.
 */
public class AnimadDanmakuContext extends DanmakuContext {

    /**
     * No setting is applied here; values stay as the parent class sets them until a setter runs.
     */
    public static AnimadDanmakuContext create() {
        return new AnimadDanmakuContext();
    }

    @Override
    public AnimadDanmakuContext setDanmakuStyle(int style, float width) {
        // The call is passed on before this is returned, so the parent's behaviour is kept; for
        // example create().setScaleTextSize(1.2f).setMaximumLines(lines) stays typed
        // AnimadDanmakuContext and can go straight to prepare(parser, AnimadDanmakuContext).
        super.setDanmakuStyle(style, width);
        return this;
    }

    @Override
    public AnimadDanmakuContext setDuplicateMergingEnabled(boolean enable) {
        super.setDuplicateMergingEnabled(enable);
        return this;
    }

    @Override
    public AnimadDanmakuContext setDanmakuTransparency(float transparency) {
        super.setDanmakuTransparency(transparency);
        return this;
    }

    @Override
    public AnimadDanmakuContext setScaleTextSize(float scale) {
        super.setScaleTextSize(scale);
        return this;
    }

    @Override
    public AnimadDanmakuContext setFBDanmakuVisibility(boolean visible) {
        super.setFBDanmakuVisibility(visible);
        return this;
    }

    @Override
    public AnimadDanmakuContext setFTDanmakuVisibility(boolean visible) {
        super.setFTDanmakuVisibility(visible);
        return this;
    }

    @Override
    public AnimadDanmakuContext setR2LDanmakuVisibility(boolean visible) {
        super.setR2LDanmakuVisibility(visible);
        return this;
    }

    @Override
    public AnimadDanmakuContext setScrollSpeedFactor(float factor) {
        super.setScrollSpeedFactor(factor);
        return this;
    }

    @Override
    public AnimadDanmakuContext setFrameUpdateRate(int ms) {
        super.setFrameUpdateRate(ms);
        return this;
    }

    @Override
    public AnimadDanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        super.setMaximumLines(lines);
        return this;
    }

    @Override
    public AnimadDanmakuContext preventOverlapping(Map<Integer, Boolean> enabled) {
        super.preventOverlapping(enabled);
        return this;
    }

    @Override
    public AnimadDanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        super.setCacheStuffer(stuffer, proxy);
        return this;
    }
}
