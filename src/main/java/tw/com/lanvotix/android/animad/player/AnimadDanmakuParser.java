/*
 * Turns a JSON source of bullet comments into the danmaku library's collection. parse accepts
 * either a single object or an array. It builds each entry through parseDanmaku, which maps
 * position, size, time, color and text, then marks the entry as a low-priority guest item tied to
 * the parser's timer before adding it.
 */
package tw.com.lanvotix.android.animad.player;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import tw.com.lanvotix.android.animad.Static;

public class AnimadDanmakuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        JsonElement data = (JsonElement) mDataSource.data();
        JsonArray array = new JsonArray();
        // A lone object is wrapped in a one-element array, so the loop below handles both shapes.
        if (data.isJsonObject()) {
            array.add(data);
        } else {
            array = data.getAsJsonArray();
        }

        for (int i = 0; i < array.size(); i++) {
            JsonObject obj = array.get(i).getAsJsonObject();
            BaseDanmaku danmaku = parseDanmaku(mContext, obj);

            // The factory can return null, and such entries are skipped.
            if (null == danmaku) continue;

            // These overwrite the priority 1 and isGuest false set in parseDanmaku. index records
            // the entry's position in the source array.
            danmaku.priority = 0;
            danmaku.index = i;
            danmaku.isGuest = true;
            danmaku.setTimer(mTimer);
            DanmakuUtils.fillText(danmaku, obj.get("text").getAsString());
            danmakus.addItem(danmaku);
        }

        return danmakus;
    }

    private static int getType(JsonObject jsonObject) {
        int pos = jsonObject.get("position").getAsInt();
        int type = BaseDanmaku.TYPE_SCROLL_RL;

        // Position 1 is fixed at the top and 2 fixed at the bottom. 0 and any unknown value scroll
        // right to left.
        switch (pos) {
            default:
            case 0:
                type = BaseDanmaku.TYPE_SCROLL_RL;
                break;
            case 1:
                type = BaseDanmaku.TYPE_FIX_TOP;
                break;
            case 2:
                type = BaseDanmaku.TYPE_FIX_BOTTOM;
                break;
        }

        return type;
    }

    private static float getTextSize(JsonObject jsonObject) {
        int size = jsonObject.get("size").getAsInt();
        // Size 0 gives 12 and 2 gives 20. 1 and any other value give 16, before density scaling.
        switch (size) {
            case 0:
                return 12;
            default:
            case 1:
                return 16;
            case 2:
                return 20;
        }
    }

    public static BaseDanmaku parseDanmaku(DanmakuContext context, JsonObject jsonObject) {
        BaseDanmaku danmaku = context.mDanmakuFactory.createDanmaku(getType(jsonObject), context);

        if (danmaku != null) {
            // The JSON time is multiplied by 100, so a value of 35 becomes 3500.
            long time = (long) jsonObject.get("time").getAsLong() * 100;
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, for
            // example one without a leading '#'.
            int color = Color.parseColor(jsonObject.get("color").getAsString());
            danmaku.setTime(time);
            float size = getTextSize(jsonObject);
            // Scales by screen density and adds 0.5 for rounding. Size 16 at density 2 gives 32.5.
            danmaku.textSize = size * context.getDisplayer().getDensity() + 0.5f;
            danmaku.textColor = color;
            danmaku.priority = 1;
            danmaku.isGuest = false;
            danmaku.text = jsonObject.get("text").getAsString();
            // 4 dp of padding, rounded: at density 1.5, 6.5 truncates to 6 px.
            danmaku.padding = (int) (4 * context.getDisplayer().getDensity() + 0.5f);
            // The shadow contrasts with the text, white behind dark colors and black behind light
            // ones.
            danmaku.textShadowColor = Static.isColorDark(color) ? Color.WHITE : Color.BLACK;
            return danmaku;
        }

        return null;
    }
}
