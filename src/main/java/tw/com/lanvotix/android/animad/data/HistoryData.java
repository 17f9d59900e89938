/*
 * Turns one watch-history JSON entry into plain fields: absent numeric keys become 0, absent or
 * JSON-null text keys become an empty string, and videoSn must be present or the constructor
 * throws.
 */
package tw.com.lanvotix.android.animad.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HistoryData {

    public long animeSn;
    public long videoSn;
    public long nextSn;
    public String title = "";
    public String imageUrl = "";
    public String episode = "";
    public String watchDate = "";
    public int duration;
    public int breakpoint;
    public String breakpointTimeStamp = "";

    /**
     * Leaves every field at its default of zero or an empty string.
     */
    public HistoryData() {
    }

    public HistoryData(JsonObject data) {
        this.animeSn = data.has("animeSn") ? data.get("animeSn").getAsLong() : 0L;
        this.videoSn = data.get("videoSn").getAsLong();
        this.nextSn = data.has("nextVideoSn") ? data.get("nextVideoSn").getAsLong() : 0L;
        this.title = getString(data, "title");
        this.imageUrl = getString(data, "cover");
        this.episode = getString(data, "episode");
        this.watchDate = getString(data, "watchTime");
        this.duration = data.has("duration") ? data.get("duration").getAsInt() : 0;
        if (data.has("breakPoint") && data.get("breakPoint").isJsonObject()) {
            JsonObject breakPoint = data.get("breakPoint").getAsJsonObject();
            JsonElement position = breakPoint.get("breakPoint");
            // The nested value is scaled by 1000, so 95 becomes 95000; a missing or null value
            // gives 0, and a breakPoint that is not an object leaves both breakpoint fields at
            // their defaults.
            this.breakpoint = position == null || position.isJsonNull() ? 0 : position.getAsInt() * 1000;
            this.breakpointTimeStamp = getString(breakPoint, "watchTime");
        }
    }

    private static String getString(JsonObject data, String key) {
        JsonElement element = data.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
