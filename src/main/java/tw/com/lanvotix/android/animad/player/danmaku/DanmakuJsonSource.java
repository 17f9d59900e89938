/*
 * Wraps a Gson JsonElement as a danmaku parser data source; data() returns the same element it was
 * given, and release() does nothing.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import com.google.gson.JsonElement;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuJsonSource implements IDataSource<JsonElement> {

    private JsonElement json;

    public DanmakuJsonSource(JsonElement json) {
        this.json = json;
    }

    @Override
    public JsonElement data() {
        return json;
    }

    @Override
    public void release() {

    }

}
