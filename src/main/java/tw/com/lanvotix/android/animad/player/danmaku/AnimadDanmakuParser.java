/*
 * Turns JSON comment records from the player's data source into DanmakuFlameMaster comment items.
 * parse reads the source element and wraps a lone object into an array. It hands each record to
 * parseDanmaku, which maps the position and size codes, scales time by play speed and sizes by
 * screen density, and stores sn, user id and the report flag in a Bundle tag. parse then overrides
 * some of those fields, marking each item as a guest with its array index and binding it to the
 * parser's timer.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.graphics.Color;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

public class AnimadDanmakuParser extends BaseDanmakuParser {

    private float playSpeed;


    public AnimadDanmakuParser(AnimadDanmakuContext context, float playSpeed) {
        mContext = context;
        this.playSpeed = playSpeed;
    }

    /**
     * Size code 0 gives 12 and 2 gives 20; code 1 and any unknown code give 16, because default
     * falls through into case 1.
     */
    private static float getTextSize(JsonObject json) {
        int size = json.get("size").getAsInt();
        switch (size) {
            case 0:
                return 12f;
            default:
            case 1:
                return 16f;
            case 2:
                return 20f;
        }
    }

    /**
     * Position 1 pins to the top and 2 to the bottom; 0 and any unknown code scroll right to left.
     */
    private static int getType(JsonObject json) {
        int type = json.get("position").getAsInt();
        switch (type) {
            case 0:
                return BaseDanmaku.TYPE_SCROLL_RL;
            case 1:
                return BaseDanmaku.TYPE_FIX_TOP;
            case 2:
                return BaseDanmaku.TYPE_FIX_BOTTOM;
            default:
                return BaseDanmaku.TYPE_SCROLL_RL;
        }
    }

    public static BaseDanmaku parseDanmaku(DanmakuContext context, JsonObject json, float playSpeed) {
        int type = getType(json);
        BaseDanmaku item = context.mDanmakuFactory.createDanmaku(type, context);

        if (item != null) {

            // The time field is multiplied by 100 as a long, then divided by play speed; e.g. time
            // 25 at speed 2.0 gives 2500 / 2.0 = 1250.
            long time = (long) (json.get("time").getAsLong() * 100 / playSpeed);
            int color = Color.parseColor(json.get("color").getAsString());
            item.setTime(time);
            item.text = json.get("text").getAsString();
            float textSize = getTextSize(json);
            // Adding 0.5 makes the later truncation round; e.g. size 16 at density 2.0 gives 32.5.
            item.textSize = textSize * (context.getDisplayer().getDensity()) + 0.5f;
            item.textColor = color;
            item.textShadowColor = Color.DKGRAY;
            item.padding = (int) (4 * context.getDisplayer().getDensity() + 0.5f);
            item.priority = 1;
            item.isGuest = false;
            item.flags = context.mGlobalFlagValues;

            Bundle bundle = new Bundle();
            bundle.putLong("sn", json.get("sn").getAsLong());
            bundle.putString("user_id", json.get("userid").getAsString());
            // A record without isReported counts as not reported.
            bundle.putBoolean("isReported", json.has("isReported") && json.get("isReported").getAsBoolean());

            item.tag = bundle;
        }

        return item;
    }

    @Override
    public IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        // Starts empty so a lone object can be added; it is replaced when the source holds an
        // array.
        JsonArray danmuarr = new JsonArray();
        // With no data source, an empty collection is returned.
        if (mDataSource != null) {
            JsonElement el = (JsonElement) mDataSource.data();
            if (el.isJsonObject()) {
                danmuarr.add(el);
            } else {
                danmuarr = el.getAsJsonArray();
            }
            for (int i = 0; i < danmuarr.size(); i++) {
                JsonElement item = danmuarr.get(i);
                JsonObject json = item.getAsJsonObject();

                BaseDanmaku danmaku = parseDanmaku(mContext, json, playSpeed);
                if (danmaku != null) {
                    // These values override the priority and guest flag set in parseDanmaku, so
                    // only bulk-parsed items get them; index is the record's position in the
                    // source array.
                    danmaku.priority = 0;
                    danmaku.index = i;
                    danmaku.isGuest = true;
                    danmaku.setTimer(mTimer);
                    DanmakuUtils.fillText(danmaku, json.get("text").getAsString());
                    danmakus.addItem(danmaku);
                }
            }
        }
        return danmakus;
    }
}
