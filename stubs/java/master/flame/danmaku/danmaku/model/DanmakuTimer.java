// A stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the members the app calls.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
