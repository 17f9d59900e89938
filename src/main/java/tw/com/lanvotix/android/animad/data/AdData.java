/*
 * Holds one ad's schedule number, media URL and click URL, built from a JSON object or from an Ad
 * model, and passed between components as a Parcelable. Writing to and reading from a Parcel use
 * the same order: sn, adUrl, clickUrl.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import tw.com.lanvotix.android.animad.model.ui.other.Ad;

public class AdData implements Parcelable {

    public long sn;
    public String adUrl;
    public String clickUrl;

    public AdData(JsonObject data) {
        this.sn = data.get("schedule").getAsLong();
        // The videoUrl key wins over imageUrl; with neither key present, getAsString is called on
        // null and throws, as happens when schedule or clickUrl is missing.
        this.adUrl = data.has("videoUrl") ? data.get("videoUrl").getAsString() : data.get("imageUrl").getAsString();
        this.clickUrl = data.get("clickUrl").getAsString();
    }

    public AdData(Ad ad) {
        this.sn = ad.getSn();
        this.adUrl = ad.getAdUrl();
        this.clickUrl = ad.getClickUrl();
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
    }

    public AdData(Parcel in) {
        this.sn = in.readLong();
        this.adUrl = in.readString();
        this.clickUrl = in.readString();
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {

        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
