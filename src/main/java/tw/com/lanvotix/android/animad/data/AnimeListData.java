/*
 * Maps one anime entry from a JSON object into public fields that list code reads directly,
 * accepting either camelCase or snake_case keys for several ids. Optional keys fall back to 0, ""
 * or false, while title, favorite, cover and popular must be present. Identity for equals and
 * getId is animeSn alone, so an instance built from that id alone is enough to compare against.
 * Instances travel between components as Parcelables, written and read back field by field in one
 * fixed order.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.JsonObject;

public class AnimeListData extends BaseListData {
    /**
     * Bit 0 of the "flag" value; when it is set, the entry is a series.
     */
    private static final int FLAG_IS_SERIES_ANIME = 1;
    public long acgSn;
    public long animeSn;
    public long videoSn;
    public String title;
    public int c1;
    public int c2;
    public boolean bilingual;
    public boolean newArrival;
    public boolean favorite;
    public boolean serial;
    public String imageUrl;
    public String dateInfo;
    public String info;
    public String edition;
    public String vipTime;
    public int totalEpisode;
    public int popular;

    public AnimeListData(JsonObject jsonObject) {
        // Takes "acgSn" when present, otherwise "acg_sn"; one of the two keys must exist.
        acgSn = jsonObject.get(!jsonObject.has("acgSn") ? "acg_sn" : "acgSn").getAsLong();
        animeSn = jsonObject.has("animeSn") ? jsonObject.get("animeSn").getAsLong() : (jsonObject.has("anime_sn") ? jsonObject.get("anime_sn").getAsLong() : 0);
        // The video id is read as text so that an absent key can become "" and then 0. For
        // example, "1234" parses to 1234, while non-numeric text makes Long.parseLong throw.
        String videoSnString = jsonObject.has("videoSn") ? jsonObject.get("videoSn").getAsString() : (jsonObject.has("video_sn") ? jsonObject.get("video_sn").getAsString() : "");
        videoSn = !videoSnString.isEmpty() ? Long.parseLong(videoSnString) : 0;
        title = jsonObject.get("title").getAsString();
        c1 = jsonObject.has("c1") ? jsonObject.get("c1").getAsInt() : (jsonObject.has("dcC1") ? jsonObject.get("dcC1").getAsInt() : 0);
        c2 = jsonObject.has("c2") ? jsonObject.get("c2").getAsInt() : (jsonObject.has("dcC2") ? jsonObject.get("dcC2").getAsInt() : 0);
        favorite = jsonObject.get("favorite").getAsBoolean();
        // Tests only the low bit. A flag of 3 gives 3 & 1 = 1, so serial is true; a flag of 2
        // gives 0, so serial is false. An absent flag also means false.
        serial = jsonObject.has("flag") && (jsonObject.get("flag").getAsInt() & FLAG_IS_SERIES_ANIME) == FLAG_IS_SERIES_ANIME;
        imageUrl = jsonObject.get("cover").getAsString();
        dateInfo = jsonObject.has("dateInfo") ? jsonObject.get("dateInfo").getAsString() : "";
        totalEpisode = jsonObject.has("totalEpisode") ? jsonObject.get("totalEpisode").getAsInt() : 0;
        // Uses dateInfo when it is non-empty, adding the episode suffix only when totalEpisode is
        // above 0. With dateInfo "D", 12 episodes gives "D 共 12 集" and 0 episodes gives just "D".
        // An empty dateInfo falls back to the "info" key, then to "".
        info = (TextUtils.isEmpty(dateInfo)) ? (jsonObject.has("info") ? jsonObject.get("info").getAsString() : "") : dateInfo + (totalEpisode > 0 ? (" 共 " + totalEpisode + " 集") : "");
        // A JSON null popularity becomes 0, but the key itself must exist.
        popular = (jsonObject.get("popular").isJsonNull()) ? 0 : jsonObject.get("popular").getAsInt();

        // Only bilingual is reset here. Without a highlightTag, newArrival stays false and edition
        // and vipTime stay null, unlike the "" used for entries missing inside the tag.
        bilingual = false;

        if (jsonObject.has("highlightTag") && !jsonObject.get("highlightTag").isJsonNull()) {
            JsonObject highlightTag = jsonObject.get("highlightTag").getAsJsonObject();

            bilingual = (highlightTag.has("bilingual") && !highlightTag.get("bilingual").isJsonNull()) && highlightTag.get("bilingual").getAsBoolean();
            newArrival = (highlightTag.has("newArrival") && !highlightTag.get("newArrival").isJsonNull()) && highlightTag.get("newArrival").getAsBoolean();

            edition = (highlightTag.has("edition") && !highlightTag.get("edition").isJsonNull()) ? highlightTag.get("edition").getAsString() : "";

            vipTime = (highlightTag.has("vipTime") && !highlightTag.get("vipTime").isJsonNull()) ? highlightTag.get("vipTime").getAsString() : "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AnimeListData)) {
            return false;
        }

        // Compares animeSn only, so two entries for the same anime with different titles or
        // episode counts are equal.
        AnimeListData data = (AnimeListData) obj;
        return animeSn == data.animeSn;
    }

    public long getId() {
        return animeSn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly.
        dest.writeLong(acgSn);
        dest.writeLong(animeSn);
        dest.writeLong(videoSn);
        dest.writeString(title);
        dest.writeInt(c1);
        dest.writeInt(c2);
        dest.writeByte(bilingual ? (byte) 1 : 0);
        dest.writeByte(newArrival ? (byte) 1 : 0);
        dest.writeByte(favorite ? (byte) 1 : 0);
        dest.writeByte(serial ? (byte) 1 : 0);
        dest.writeString(imageUrl);
        dest.writeString(dateInfo);
        dest.writeString(info);
        dest.writeString(edition);
        dest.writeString(vipTime);
        dest.writeInt(totalEpisode);
        dest.writeInt(popular);
    }

    public static final Creator<AnimeListData> CREATOR = new Creator<AnimeListData>() {
        @Override
        public AnimeListData createFromParcel(Parcel source) {
            return new AnimeListData(source);
        }

        @Override
        public AnimeListData[] newArray(int size) {
            return new AnimeListData[size];
        }
    };

    /**
     * Sets only animeSn, which is all that equals and getId read; every other field keeps its Java
     * default.
     */
    public AnimeListData(long animeSn) {
        this.animeSn = animeSn;
    }

    /**
     * Each boolean is restored from a single byte, and any non-zero byte counts as true.
     */
    public AnimeListData(Parcel in) {
        acgSn = in.readLong();
        animeSn = in.readLong();
        videoSn = in.readLong();
        title = in.readString();
        c1 = in.readInt();
        c2 = in.readInt();
        bilingual = in.readByte() != 0;
        newArrival = in.readByte() != 0;
        favorite = in.readByte() != 0;
        serial = in.readByte() != 0;
        imageUrl = in.readString();
        dateInfo = in.readString();
        info = in.readString();
        edition = in.readString();
        vipTime = in.readString();
        totalEpisode = in.readInt();
        popular = in.readInt();
    }
}
