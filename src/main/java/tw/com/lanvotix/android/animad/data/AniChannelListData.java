/*
 * Holds one channel-list entry (date, title and image URL) read from JSON and made parcelable as a
 * BaseListData. Equality looks only at the title.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class AniChannelListData extends BaseListData {

    public String date;
    public String title;
    public String imageUrl;

    public AniChannelListData(JsonObject jsonObject) {
        super();
        //API同時使用uploadtime和uploadTime
        date = jsonObject.get(jsonObject.has("uploadTime") ? "uploadTime" : "uploadtime").getAsString();
        title = jsonObject.get("title").getAsString();
        imageUrl = jsonObject.get("img").getAsString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with the same title but different dates or images count as equal, for
        // example in List.contains or indexOf.
        return obj instanceof AniChannelListData && title.equals(((AniChannelListData) obj).title);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This order has to match the reads in the Parcel constructor.
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(imageUrl);
    }

    public static final Parcelable.Creator<AniChannelListData> CREATOR = new Parcelable.Creator<AniChannelListData>() {
        @Override
        public AniChannelListData createFromParcel(Parcel in) {
            return new AniChannelListData(in);
        }

        @Override
        public AniChannelListData[] newArray(int size) {
            return new AniChannelListData[size];
        }
    };

    /**
     * The fields are read in the order writeToParcel wrote them.
     */
    public AniChannelListData(Parcel in) {
        date = in.readString();
        title = in.readString();
        imageUrl = in.readString();
    }
}
