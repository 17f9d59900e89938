/*
 * Describes a video advertisement: a number read from the "schedule" key, the ad video URL, the
 * click-through URL and a type string. It is built from JSON or a Parcel, and the Parcel
 * constructor reads the four fields in the order writeToParcel writes them.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class VideoAdData implements Parcelable {

    /**
     * Possible values of type: "video" marks an in-house ad, and the other value marks an ad from
     * an outside source.
     */
    public static final String AD_TYPE_SELF_OFFER = "video"; //自家
    public static final String AD_TYPE_NON_SELF_OFFER = "facebook"; //非自家，主要是FB廣告

    public long sn;
    public String adUrl;
    public String clickUrl;
    public String type;

    /**
     * Each of the four keys must be present, because get returns null for a missing key and the
     * getAs call then throws.
     */
    public VideoAdData(JsonObject data) {
        this.sn = data.get("schedule").getAsLong();
        this.adUrl = data.get("videoUrl").getAsString();
        this.clickUrl = data.get("clickUrl").getAsString();
        this.type = data.get("type").getAsString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.sn);
        out.writeString(this.adUrl);
        out.writeString(this.clickUrl);
        out.writeString(this.type);
    }

    public VideoAdData(Parcel in) {
        this.sn = in.readLong();
        this.adUrl = in.readString();
        this.clickUrl = in.readString();
        this.type = in.readString();
    }

    public static final Creator<VideoAdData> CREATOR = new Creator<VideoAdData>() {

        @Override
        public VideoAdData createFromParcel(Parcel in) {
            return new VideoAdData(in);
        }

        @Override
        public VideoAdData[] newArray(int size) {
            return new VideoAdData[size];
        }
    };
}
