/*
 * Wraps an already parsed JSON element so the danmaku parser can read it through data(). release
 * frees nothing.
 */
package tw.com.lanvotix.android.animad.player;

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
