/*
 * Static helper that returns the DanmakuContext of a given IAnimadDanmakuView by delegating to
 * that view's own getConfig call.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

@SynthesizedClassV2(kind = 8, versionHash = "ea87655719898b9807d7a88878e9de051d12af172d2fab563c9881b5e404e7d4")
public final class IAnimadDanmakuView$_CC {
    /**
     * There is no null check, so a null view makes the call throw a NullPointerException.
     */
    public static DanmakuContext $default$getConfig(IAnimadDanmakuView iAnimadDanmakuView) {
        return iAnimadDanmakuView.getConfig();
    }
}
