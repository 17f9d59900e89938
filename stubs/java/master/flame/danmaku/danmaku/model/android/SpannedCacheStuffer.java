// A stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: the members the app calls.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
