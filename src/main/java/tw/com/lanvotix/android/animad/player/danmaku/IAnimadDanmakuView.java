/*
 * Extends the library's view contract with a getter and a prepare method for the app's own context
 * type, plus a draw-handler callback setter.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IAnimadDanmakuView extends IDanmakuView {
    DanmakuContext getConfig();
    AnimadDanmakuContext getConfig_2();
    void prepare(BaseDanmakuParser parser, AnimadDanmakuContext config);
    void setCallback(AnimadDanmakuDrawHandler.Callback callback);
}
