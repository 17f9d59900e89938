/*
 * Builds a publish list entry (upload date, title, image URL) from a Gson JsonObject. It writes
 * itself to a Parcel and reads itself back. Two entries count as equal when their titles match.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

public class PublishListData extends BaseListData {
    public String date;
    public String title;
    public String imageUrl;

    public PublishListData(JsonObject json) {
        // The upload time may come under "uploadTime" or "uploadtime". If neither key is present,
        // json.get returns null and getAsString throws.
        String timeKey = json.has("uploadTime") ? "uploadTime" : "uploadtime";
        // Each value must be a JSON primitive; a missing "title" or "img" member also throws here.
        date = json.get(timeKey).getAsString();
        title = json.get("title").getAsString();
        imageUrl = json.get("img").getAsString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings are written in the order date, title, imageUrl, matching the reads in the
        // Parcel constructor.
        dest.writeString(this.date);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
    }

    protected PublishListData(Parcel in) {
        this.date = in.readString();
        this.title = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<PublishListData> CREATOR = new Parcelable.Creator<PublishListData>() {
        @Override
        public PublishListData createFromParcel(Parcel source) {
            return new PublishListData(source);
        }

        @Override
        public PublishListData[] newArray(int size) {
            return new PublishListData[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only the title is compared, so two entries with different dates but the same title are
        // treated as the same item.
        if (obj instanceof PublishListData) {
            PublishListData data = (PublishListData) obj;
            return this.title.equals(data.title);
        }

        return false;
    }
}
