// A stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the members the app calls.
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {
    private DanmakuUtils() {
    }

    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        if (text != null && text.toString().contains("\n")) {
            danmaku.lines = text.toString().split("\n", -1);
        } else {
            danmaku.lines = null;
        }
    }
}
