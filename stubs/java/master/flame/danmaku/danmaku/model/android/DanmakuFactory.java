// A stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public static final long DEFAULT_DANMAKU_DURATION = 3800;

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                BaseDanmaku item = new BaseDanmaku(type);
                // The duration is fixed here for every type, where the library scales scrolling
                // durations to the view width.
                item.duration = DEFAULT_DANMAKU_DURATION;
                return item;
            default:
                return null;
        }
    }
}
