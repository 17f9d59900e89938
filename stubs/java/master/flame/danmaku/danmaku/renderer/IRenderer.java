// A stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the members the app calls.
package master.flame.danmaku.danmaku.renderer;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IRenderer {
    interface OnDanmakuShownListener {
        void onDanmakuShown(BaseDanmaku danmaku);
    }
}
