/*
 * Extends AnimeListData for newly released titles with two update-time strings, a volume string
 * and a weekday number. The JSON constructor forces the inherited serial flag to false and gives
 * each extra field a default when its key is absent. equals compares only the video serial number,
 * the favorite and popular values, and upTimeHours, so entries that differ elsewhere still count
 * as equal. The extra fields are parceled after the superclass fields.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.JsonObject;

public class NewAnimeListData extends AnimeListData {

    public String upTime;
    public String upTimeHours;
    public String volume;
    public int updateDay;

    public NewAnimeListData(JsonObject itemData) {
        super(itemData);

        // This is set after super(itemData), so it replaces whatever the superclass assigned, for
        // every JSON-built entry.
        serial = false;
        upTime = itemData.has("upTime") ? itemData.get("upTime").getAsString() : "";
        upTimeHours = itemData.has("upTimeHours") ? itemData.get("upTimeHours").getAsString() : "";
        volume = itemData.has("volume") ? itemData.get("volume").getAsString() : "";
        // Only key presence is checked: a missing "week" gives 0. A key that is present but holds
        // JSON null still makes the getter throw.
        updateDay = itemData.has("week") ? itemData.get("week").getAsInt() : 0;
    }

    /**
     * Only the serial number is passed on. upTime, upTimeHours and volume stay null, and updateDay
     * stays 0.
     */
    public NewAnimeListData(long videoSn) {
        super(videoSn);
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof NewAnimeListData)) {
            return false;
        }

        NewAnimeListData dataAnime = (NewAnimeListData) obj;

        // TextUtils.equals treats two nulls as equal, so entries built by the videoSn constructor
        // can still compare equal on upTimeHours.
        return this.videoSn == dataAnime.videoSn
                && this.favorite == dataAnime.favorite
                && this.popular == dataAnime.popular
                && TextUtils.equals(this.upTimeHours, dataAnime.upTimeHours);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, then the four fields here, in the same order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.upTime);
        dest.writeString(this.upTimeHours);
        dest.writeString(this.volume);
        dest.writeInt(this.updateDay);
    }

    public NewAnimeListData(Parcel in) {
        super(in);
        this.upTime = in.readString();
        this.upTimeHours = in.readString();
        this.volume = in.readString();
        this.updateDay = in.readInt();
    }

    public static final Creator<NewAnimeListData> CREATOR = new Creator<NewAnimeListData>() {
        @Override
        public NewAnimeListData createFromParcel(Parcel source) {
            return new NewAnimeListData(source);
        }

        @Override
        public NewAnimeListData[] newArray(int size) {
            return new NewAnimeListData[size];
        }
    };
}
