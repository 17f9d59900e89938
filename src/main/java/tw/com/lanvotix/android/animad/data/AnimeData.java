/*
 * Holds the details of one anime: ids, descriptive text, tags, scores and its episodes grouped by
 * numeric category, read from JSON and made parcelable. Most keys are read directly, and a missing
 * key throws. The JSON constructor turns popular, userReviewId and fanPageId into 0 when they are
 * JSON null, reads its badge fields from an optional highlightTag object and tests a bit of "flag"
 * for serial. writeToParcel and the Parcel constructor handle the same fields in the same order.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnimeData implements Parcelable {

    /**
     * This bit is tested in the JSON "flag" value to set serial.
     */
    private static final int FLAG_IS_SERIES_ANIME = 1;

    public long sn;
    public long acgSn;
    public int c1;
    public int c2;
    public String title;
    public String imageUrl;
    //總集數
    public int totalEpisodes;
    //開始播出時間
    public String seasonStart;
    //結束播出時間
    public String seasonEnd;
    public boolean bilingual;
    public boolean newArrival;
    public boolean favorite;
    //是否為連續劇
    public boolean serial;
    public String edition;
    public String vipTime;
    public String summary;
    public ArrayList<String> tags;
    public String director;
    public String publisher;
    public String maker;
    public float score;
    public int star;
    public int episodeIndex;
    public int popular;
    public long userReviewId;
    public long fanPageId;
    /**
     * Keys are the category numbers parsed from the JSON keys. LinkedHashMap keeps the categories
     * in the order they appear in the JSON.
     */
    public LinkedHashMap<Integer, ArrayList<AnimeEpisode>> episodes;

    public AnimeData(JsonObject jsonObject) {
        sn = jsonObject.get("animeSn").getAsLong();
        acgSn = jsonObject.get("acgSn").getAsLong();
        c1 = jsonObject.get("c1").getAsInt();
        c2 = jsonObject.get("c2").getAsInt();
        title = jsonObject.get("title").getAsString();
        imageUrl = jsonObject.get("cover").getAsString();
        totalEpisodes = jsonObject.get("totalEpisode").getAsInt();
        seasonStart = jsonObject.get("seasonStart").getAsString();
        seasonEnd = jsonObject.get("seasonEnd").getAsString();
        favorite = jsonObject.get("favorite").getAsBoolean();
        // For example, flag 3 gives 3 & 1 = 1, so serial is true. Flag 2 gives 0, so it is false,
        // and a missing flag also gives false.
        serial = jsonObject.has("flag") &&
                (jsonObject.get("flag").getAsInt() & FLAG_IS_SERIES_ANIME) == FLAG_IS_SERIES_ANIME;
        summary = jsonObject.get("contentHtml").getAsString();
        tags = new ArrayList<>();
        for (JsonElement ele : jsonObject.get("tags").getAsJsonArray())
            tags.add(ele.getAsString());
        director = jsonObject.get("director").getAsString();
        publisher = jsonObject.get("publisher").getAsString();
        maker = jsonObject.get("maker").getAsString();
        score = jsonObject.get("score").getAsFloat();
        star = jsonObject.get("star").getAsInt();
        episodeIndex = jsonObject.get("episodeIndex").getAsInt();
        // JSON null gives 0. An absent key makes get return null, so isJsonNull throws a
        // NullPointerException.
        popular = jsonObject.get("popular").isJsonNull() ? 0 : jsonObject.get("popular").getAsInt();
        userReviewId = jsonObject.get("userReviewId").isJsonNull() ? 0 : jsonObject.get("userReviewId").getAsLong();
        fanPageId = jsonObject.get("fanId").isJsonNull() ? 0 : jsonObject.get("fanId").getAsLong();

        // When highlightTag is absent or null, newArrival stays false while edition and vipTime
        // stay null. When highlightTag is present but those keys are null, edition and vipTime
        // become "".
        bilingual = false;
        if (jsonObject.has("highlightTag") && !jsonObject.get("highlightTag").isJsonNull()) {
            JsonObject highlightTag = jsonObject.get("highlightTag").getAsJsonObject();
            // Each badge is true only when its key exists, is not null and holds true.
            bilingual = highlightTag.has("bilingual") &&
                    !highlightTag.get("bilingual").isJsonNull() &&
                    highlightTag.get("bilingual").getAsBoolean();
            newArrival = highlightTag.has("newArrival") &&
                    !highlightTag.get("newArrival").isJsonNull() &&
                    highlightTag.get("newArrival").getAsBoolean();
            edition = highlightTag.has("edition") &&
                    !highlightTag.get("edition").isJsonNull() ?
                    highlightTag.get("edition").getAsString() : "";
            vipTime = highlightTag.has("vipTime") &&
                    !highlightTag.get("vipTime").isJsonNull() ?
                    highlightTag.get("vipTime").getAsString() : "";
        }

        episodes = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> category : jsonObject.get("episodes").getAsJsonObject().entrySet()) {
            // Category keys must be integer strings: "0" becomes 0, while a non-numeric key throws
            // a NumberFormatException.
            int categoryIndex = Integer.parseInt(category.getKey());
            JsonArray episodeArray = category.getValue().getAsJsonArray();
            ArrayList<AnimeEpisode> episodeList = new ArrayList<>();
            // The list goes into the map before it is filled. The map holds the same list object,
            // so it still sees every episode added afterwards.
            episodes.put(categoryIndex, episodeList);
            for (JsonElement ele : episodeArray) {
                JsonObject jo = ele.getAsJsonObject();
                String label = jo.get("episode").getAsString();
                // A missing or null cover gives an empty image URL instead of null.
                String epImageUrl = jo.has("cover") && !jo.get("cover").isJsonNull() ? jo.get("cover").getAsString() : "";
                long videoSn = jo.get("videoSn").getAsLong();
                int state = jo.get("state").getAsInt();
                episodeList.add(new AnimeEpisode(label, epImageUrl, videoSn, state));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(sn);
        dest.writeLong(acgSn);
        dest.writeInt(c1);
        dest.writeInt(c2);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeInt(totalEpisodes);
        dest.writeString(seasonStart);
        dest.writeString(seasonEnd);
        // Each boolean is written as a byte, 1 or 0, and read back with != 0.
        dest.writeByte(bilingual ? (byte) 1 : 0);
        dest.writeByte(newArrival ? (byte) 1 : 0);
        dest.writeByte(favorite ? (byte) 1 : 0);
        dest.writeByte(serial ? (byte) 1 : 0);
        dest.writeString(edition);
        dest.writeString(vipTime);
        dest.writeString(summary);
        // This list is written as a string list and read back with createStringArrayList.
        dest.writeStringList(tags);
        dest.writeString(director);
        dest.writeString(publisher);
        dest.writeString(maker);
        dest.writeFloat(score);
        dest.writeInt(star);
        dest.writeInt(episodeIndex);
        dest.writeInt(popular);
        dest.writeLong(userReviewId);
        dest.writeLong(fanPageId);
        // writeMap writes each Integer key and each episode list generically, and each
        // AnimeEpisode is written through its own writeToParcel.
        dest.writeMap(episodes);
    }

    public static final Creator<AnimeData> CREATOR = new Creator<AnimeData>() {
        @Override
        public AnimeData createFromParcel(Parcel in) {
            return new AnimeData(in);
        }

        @Override
        public AnimeData[] newArray(int size) {
            return new AnimeData[size];
        }
    };

    /**
     * readMap fills the typed map from untyped values, which needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public AnimeData(Parcel in) {
        sn = in.readLong();
        acgSn = in.readLong();
        c1 = in.readInt();
        c2 = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        totalEpisodes = in.readInt();
        seasonStart = in.readString();
        seasonEnd = in.readString();
        bilingual = in.readByte() != 0;
        newArrival = in.readByte() != 0;
        favorite = in.readByte() != 0;
        serial = in.readByte() != 0;
        edition = in.readString();
        vipTime = in.readString();
        summary = in.readString();
        tags = in.createStringArrayList();
        director = in.readString();
        publisher = in.readString();
        maker = in.readString();
        score = in.readFloat();
        star = in.readInt();
        episodeIndex = in.readInt();
        popular = in.readInt();
        userReviewId = in.readLong();
        fanPageId = in.readLong();
        episodes = new LinkedHashMap<>();
        // The class loader passed here lets readMap find AnimeEpisode when it rebuilds the list
        // elements.
        in.readMap(episodes, AnimeEpisode.class.getClassLoader());
    }
}
